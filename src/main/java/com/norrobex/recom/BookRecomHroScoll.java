/*
 * Builds a horizontal row of book-cover tiles from a recommendation list. Tile sizes are computed
 * once from the screen width at construction. setData creates one tile per entry whose rcss is 7,
 * sizes it, and wires its click to RecomOnClickListener with a shared Static. Each tile either
 * shows a cached cover or is queued in imgList while an asynchronous load is requested.
 * imageLoaded and RefreshImg then fill the queued views, finding each one by the URL stored in its
 * tag.
 */
package com.norrobex.recom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookRecomHroScoll extends FrameLayout implements
		AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView {
	/**
	 * Tile gap, width and cover height in pixels, set by initLeftMargin; they stay 0 if that
	 * computation throws.
	 */
	private int leftMargin;
	private int itemWidth;
	private int coverhHeight;
	/**
	 * inflate with a non-null root attaches the layout and returns that root, so this ends up
	 * referring to this view itself.
	 */
	ViewGroup layout = null;
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	/**
	 * Cover views still waiting for their bitmap; each carries its image URL as its tag.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();

	private TextView tvTitle = null;
	private DCRecList mData = null;
	private Context context;

	public BookRecomHroScoll(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		layout = (ViewGroup) this.inflate(getContext(),
				R.layout.book_recom_hroscoll_layout, this);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		initLeftMargin();

	}

	protected void initLeftMargin() {

		try {
			BigDecimal l = new BigDecimal(0.115f);
			BigDecimal w = new BigDecimal(2.03f);
			BigDecimal cwh = new BigDecimal(1.28f);

			// Measurement.screenWidth must already be set when this view is constructed; a width
			// of 0 makes every tile size 0.
			BigDecimal screenWidth = new BigDecimal(Measurement.screenWidth);

			// 11.5% of the width goes to gaps and the rest to three tiles. With screenWidth 1080,
			// lastWidth is about 124.2; leftMargin is 124.2/4, truncated to 31; itemWidth is
			// (1080-124.2)/3 = 318.6, truncated to 318; coverhHeight is 318*1.28 = 407.04,
			// truncated to 407.
			BigDecimal lastWidth = l.multiply(screenWidth);

			// Division keeps 5 decimals with rounding mode 4 (ROUND_HALF_UP), and intValue then
			// drops the fraction.
			leftMargin = lastWidth.divide(new BigDecimal(4), 5, 4).intValue();
			itemWidth = screenWidth.subtract(lastWidth)
					.divide(new BigDecimal(3), 5, 4).intValue();
			coverhHeight = (new BigDecimal(itemWidth)).multiply(cwh).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DCRecList getData() {
		return mData;
	}

	public void setData(DCRecList data) {
		mData = data;
		imgList.clear();
		List<RecInfo> recList = data.getRecList();
		String title = data.getTitle();
		// A title of length 0 or 1 leaves the previous text in tvTitle.
		if (data.getTitle().length() > 1) {
			tvTitle.setText(title);
		}
		LinearLayout liner = (LinearLayout) layout
				.findViewById(R.id.book_recom_hroscoll_list);
		// Old tiles are removed, so each call rebuilds the row from the new list.
		liner.removeAllViews();

		// One Static, tagged with the list's statkey, is shared by the click listener of every
		// tile in this row.
		Static stat = new Static();
		stat.setTabId(""+data.getStatkey());
		
		for (int i = 0; i < recList.size(); i++) {
			RecInfo recInfo = recList.get(i);
			// Only rcss 7 entries become tiles and rcss 6 entries get setImagUseable(0), so the
			// row can hold fewer tiles than the list has entries.
			if (7 == recInfo.getRcss()) {
				View item;
				if (i >= liner.getChildCount()) {
					item = this.inflate(getContext(),
							R.layout.book_recom_hroscoll_item, null);
					liner.addView(item);
				} else {
					item = liner.getChildAt(i);
				}
				ImageView image = (ImageView) item
						.findViewById(R.id.book_recom_hroscoll_img);
				ImageView html_img = (ImageView) item
						.findViewById(R.id.book_recom_html);
				
				// The cast works because addView without params gives the item LinearLayout
				// params; the tile gap is applied as a right margin.
				LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) ((LinearLayout) item)
						.getLayoutParams();
				cp.rightMargin = leftMargin;
				cp.width = itemWidth;
				cp.height = coverhHeight;
				item.setLayoutParams(cp);
				//如果是免费，去掉hasFee 的角标
				if (!"0".equals(recInfo.getAllpriceStr())&&1==recInfo.getIsfree()) {
					html_img.setVisibility(View.GONE);
				}
				//如果是html5页面，显示hasHtml的角标
				if (recInfo.getIshtml() == 1) {
					html_img.setVisibility(View.VISIBLE);
				} else {
					html_img.setVisibility(View.GONE);
				}
				// A memory-cache hit shows the cover at once. On a miss, the URL goes into the tag
				// so imageLoaded can find this view when the load reports back.
				Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
				if(null != bim){
					image.setImageBitmap(bim);
				}else{
					image.setTag(recInfo.getImgsrc());
					imgList.add(image);
					imgManager.LoadImage(GlobalVar.bookCoverPath,
							recInfo.getImgsrc(), this, true);
				}
				
				item.setOnClickListener(new RecomOnClickListener(context,recInfo,stat));
				
			} else if (6 == recInfo.getRcss()) {
				recInfo.setImagUseable(0);
			}
		}
	}

	/**
	 * Called by AbsAsyImageManager. Every queued view whose tag equals the loaded URL gets the
	 * bitmap through AnimationUtil, so duplicate covers are all filled; a null bitmap is ignored.
	 */
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if (imageBitmap != null) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageView v = imgList.get(i);
				if (v.getTag().equals(imgUrl)) {
					AnimationUtil.setAntStar(v, imageBitmap);
				}
			}
		}

	}

	/**
	 * Returns the constant 5 as this view's item type.
	 */
	public int getItemType() {
		return 5;
	}

	/**
	 * Iterates over a copy because imgList.remove runs inside the loop. Covers found in memory are
	 * applied and dequeued, and the rest are requested again.
	 */
	public void RefreshImg() {
		try {
			List<ImageView> tmpList = new ArrayList<ImageView>();
			tmpList.addAll(imgList);
			for (int i = 0; i < tmpList.size(); i++) {
				ImageView v = tmpList.get(i);
				String url = (String) v.getTag();
				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if (bim != null) {
					v.setImageBitmap(bim);
					imgList.remove(v);
				} else {
					imgManager.LoadImage(GlobalVar.bookCoverPath, url, this,
							true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
