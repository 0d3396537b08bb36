/*
 * Recommendation block showing a title, an icon, a tinted background and a grid of books, three
 * per row. setData keeps the DCRecList and shows its title. It takes the icon from the memory
 * cache or starts an async load, tagging the ImageView with its URL and queuing it in imgList. It
 * then tints the background from defaultcolor and rebuilds the grid through updateBookList.
 * imageLoaded animates queued views whose tag matches the loaded URL. RefreshImg retries queued
 * views from the cache, reloading any still missing.
 */
package com.norrobex.category;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.IBookRecomItemView;
import com.norrobex.recom.RecomOnClickListener;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书大分类~大板块推荐图书组件
 * 
 * @category 图书大分类
 * 
 */
public class BookCategoryLargeView extends FrameLayout implements
		AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView {

	private TextView tvTitle = null;
	private LinearLayout lyItemTable = null;
	private ImageView icon;
	private ImageView color_bg;
	/**
	 * Shared image manager; this view registers itself as the load callback.
	 */
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	private Context context;

	// 进行加载图片异步加载的集合
	private List<ImageView> imgList = new ArrayList<ImageView>();
	/** 组件 数据 */
	private List<RecInfo> bookList = new ArrayList<RecInfo>();

	/**
	 * Last data passed to setData, returned by getData; null until then.
	 */
	private DCRecList mData = null;

	/** 组件横向包含的item条数 */
	private int horizontalCount = 3;
	/** 单个图书信息view的宽度(等比分配) */
	private float itemWidth;

	private float density;

	/**
	 * Adding 0.5 rounds the value when it is later cast to int: 16 dip at density 2.0 gives 32.5.
	 */
	public float dip2px(float dipValue, float scaledDensity) {
		return dipValue * scaledDensity + 0.5f;
	}

	public BookCategoryLargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		initLeftMargin();
	}

	/**
	 * 初始化view
	 */
	protected void init() {
		inflate(getContext(), R.layout.book_category_largeview, this);
		tvTitle = (TextView) findViewById(R.id.book_category_lagerview_title);
		icon = (ImageView) findViewById(R.id.book_category_lagerview_icon);
		color_bg = (ImageView) findViewById(R.id.aaaa_2);
		lyItemTable = (LinearLayout) findViewById(R.id.book_category_lagerview_ly);
	}

	/**
	 * 初始化单个图书信息view的宽度
	 */
	protected void initLeftMargin() {
		final float screenWidth = Measurement.screenWidth;
		density = Measurement.scaledDensity;
		float leftMargin = dip2px(16, density);
		// For example, a 720 px screen at density 2.0 gives a margin of 32.5 and an item width of
		// (720 - 65) / 3 = 218.33. That width is truncated to 218 when applied.
		itemWidth = (screenWidth - 2 * leftMargin) / horizontalCount;
	}

	@Override
	public DCRecList getData() {
		return mData;
	}

	@Override
	public void setData(DCRecList data) {
		if (null == data)
			return;

		mData = data;
		String title = data.getTitle();
		if (null != title && !"".equals(title)) {
			title = data.getTitle();
		}
		tvTitle.setText(title);

		// Pending loads from earlier data are dropped; only the icon can be queued here.
		imgList.clear();
		String imgSrc = data.getImgsrc();
		Bitmap bim = imgManager.LoadImgFromMemery(imgSrc);
		if (bim != null)
			icon.setImageBitmap(bim);
		else {
			icon.setTag(imgSrc);
			imgList.add(icon);
			imgManager.LoadImage(GlobalVar.bookCoverPath, imgSrc, this, true);
		}

		// The colour is prefixed with '#', so "ff6600" becomes "#ff6600". If it cannot be parsed,
		// newSelector returns null and the background is left unchanged.
		if (!"".equals(data.getDefaultcolor())) {
			StateListDrawable bg = newSelector("#" + data.getDefaultcolor());
			if (bg != null) {
				color_bg.setBackgroundDrawable(bg);
			}
		}

		// The table is emptied first, so updateBookList creates every row and item anew.
		lyItemTable.removeAllViews();
		bookList.clear();

		bookList.addAll(data.getRecList());
		updateBookList();

		if (bookList.size() == 0) {
			lyItemTable.setVisibility(View.GONE);
		} else {
			lyItemTable.setVisibility(View.VISIBLE);
		}
	}

	private StateListDrawable newSelector(String defulColor) {
		Resources res = null;
		StateListDrawable drawable = null;
		try {
			res = this.getResources();
			drawable = new StateListDrawable();
			// mutate gives this view its own drawable, so tinting does not change other users of
			// the same resource.
			GradientDrawable normal = (GradientDrawable) res
					.getDrawable(R.drawable.free_lump_shape).mutate();
			normal.setColor(Color.parseColor(defulColor));
			drawable.addState(new int[] { android.R.attr.state_enabled },
					normal);
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}

	/**
	 * 根据集合数据更新图书信息table
	 */
	private void updateBookList() {
		int lineD;
		int columnD;
		LinearLayout.LayoutParams lp, itemp;
		int count = bookList.size();
		// 布局
		for (int i = 0; i < count; i++) {
			RecInfo bookInfo = bookList.get(i);

			// Three books per row: index 4 lands in row 1, column 1.
			lineD = i / 3;
			columnD = i % 3;

			LinearLayout lyLine = null;
			// A new horizontal row is added once the index passes the existing rows.
			if (lineD >= lyItemTable.getChildCount()) {
				lyLine = new LinearLayout(getContext());
				lyLine.setOrientation(LinearLayout.HORIZONTAL);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lyItemTable.addView(lyLine, lp);
			} else {
				lyLine = (LinearLayout) lyItemTable.getChildAt(lineD);
			}

			View item = null;
			if (columnD >= lyLine.getChildCount()) {
				item = inflate(getContext(),
						R.layout.book_category_itemview, null);
				itemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				itemp.width = (int) itemWidth;
				// The divider is hidden in the last column and on the last book. With five books,
				// indices 2 and 4 lose it.
				if (columnD == 2 || i == bookList.size() - 1) {
					item.findViewById(R.id.book_category_itemview_v)
							.setVisibility(View.GONE);
				}
				lyLine.addView(item, itemp);
			} else {
				item = lyLine.getChildAt(columnD);
			}

			/* 显示书名 */
			TextView nameText = (TextView) item
					.findViewById(R.id.book_category_itemview_name);
			nameText.setText(bookInfo.getName());

			/* item点击事件 */
			Static stat = new Static();
			// The book's statkey becomes the tab id recorded when the item is clicked.
			stat.setTabId(bookInfo.getStatkey() + "");
			item.setOnClickListener(new RecomOnClickListener(context,
					bookInfo, stat));
		}
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageView v = imgList.get(i);
				// Only queued views whose tag equals the loaded URL are animated; a null bitmap
				// changes nothing.
				if (v.getTag().equals(imgUrl)) {
					// 再开启动画
					AnimationUtil.setAntStar(v, imageBitmap);
				}
			}
		}
	}

	@Override
	public int getItemType() {
		return 4;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void RefreshImg() {
		try {
			List<ImageView> tmpList = new ArrayList<ImageView>();
			// Iterates over a copy because views are removed from imgList inside the loop.
			tmpList.addAll(imgList);
			for (int i = 0; i < tmpList.size(); i++) {
				ImageView v = tmpList.get(i);
				String url = (String) v.getTag();

				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if (bim != null) {
					v.setImageBitmap(bim);
					imgList.remove(v);
				} else
					imgManager.LoadImage(GlobalVar.bookCoverPath, url, this,
							true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
