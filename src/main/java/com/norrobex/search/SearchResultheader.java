/*
 * Shows a recommendation header above the search results: a title, a grid of book covers three to
 * a row, and an optional show-more link. setData filters entries by their rcss value, builds the
 * grid with sizes computed once in initLeftMargin, and gives each cover its own click listener.
 * Covers missing from the memory cache are queued in imgList and requested asynchronously;
 * imageLoaded then rescans that queue. loadRecView separately appends a style-4 recommendation
 * view to this frame.
 */
package com.norrobex.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.recom.BookRecomYiDianItem;
import com.norrobex.recom.RecomOnClickListener;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.Measurement;
import com.jb.book.parse.epub.BytesTool;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchResultheader extends FrameLayout implements
		AbsAsyImageManager.AsyncImageLoadedCallBack {

	private TextView tvTitle = null;
	private int coverhHeight;
	private int itemWidth;
	private int leftMargin1;
	private int leftMargin2;
	private int leftMargin3;
	/**
	 * These are cover views still waiting for a bitmap; each one carries its image URL as its tag.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private List<RecInfo> bookList = new ArrayList<RecInfo>();
	private List<RelativeLayout> rList = new ArrayList<RelativeLayout>();
	private LinearLayout lyItemTable = null;
	private AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	private RecInfo more = null;

	private Context context;

	TextView showmore_text;

	public SearchResultheader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(getContext(), R.layout.book_search_head_layout, this);
		tvTitle = (TextView) findViewById(R.id.title);
		lyItemTable = (LinearLayout) findViewById(R.id.lyItemTable);
		showmore_text = (TextView) findViewById(R.id.search_head_showmore_text);
		
		initLeftMargin();
	}
	public void setData(DCRecList data) {
		String title = data.getTitle();
		tvTitle.setText(title);
		if (title != null && !"".equals(title)) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		bookList.clear();
		imgList.clear();
		rList.clear();
		more = null;

		// The table's parent is only ever shown here, never hidden, so it keeps its earlier
		// visibility when the list is empty.
		if (data.getRecList() != null && data.getRecList().size() > 0) {
			((LinearLayout) lyItemTable.getParent()).setVisibility(View.VISIBLE);
		}
		for (int i = 0; data.getRecList() != null && i < data.getRecList().size(); i++) {
			RecInfo bookInfo = (RecInfo) data.getRecList().get(i);
			// Only rcss 5 entries become covers. An rcss 6 entry becomes the show-more link, and a
			// later one replaces an earlier one. Other values are dropped.
			if (bookInfo.getRcss() == 5) {
				bookList.add(bookInfo);
			} else if (bookInfo.getRcss() == 6) {
				// 查看更多
				more = (RecInfo) bookInfo;
			}
		}
		lyItemTable.removeAllViews();
		int l = 0;
		int j=0;
		for (int i = 0; i < bookList.size(); i++) {
			RecInfo bookInfo = bookList.get(i);
			// Books fill rows of three, so index 4 lands in row 1, column 1. A row or cell is
			// created when the index passes the current child count, and reused otherwise.
			l = i / 3;
			j = i % 3;
			LinearLayout lyLine;
			if (l >= lyItemTable.getChildCount()) {
				lyLine = new LinearLayout(getContext());
				lyLine.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lyItemTable.addView(lyLine, lp);
			} else {
				lyLine = (LinearLayout) lyItemTable.getChildAt(l);
			}
			View item;
			if (j >= lyLine.getChildCount()) {
				item = inflate(getContext(),
						R.layout.book_search_head_bookcovre_layout, null);
				ImageView cover = (ImageView) item
						.findViewById(R.id.book_recom_bookcover);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams cp = cover.getLayoutParams();
				cp.width = (int) itemWidth;
				cp.height = (int) coverhHeight;
				lp.width = (int) itemWidth;
				cover.setLayoutParams(cp);
				lp.bottomMargin = (int) leftMargin1;
				// The margin depends on how many cells the row already has: the first cell gets
				// leftMargin3, the second leftMargin1 and the third leftMargin2.
				if (lyLine.getChildCount() == 1) {
					lp.leftMargin = (int) leftMargin1;
				} else if (lyLine.getChildCount() == 2) {
					lp.leftMargin = (int) leftMargin2;
				} else {
					lp.leftMargin = (int) leftMargin3;
				}
				lyLine.addView(item, lp);
			} else {
				item = lyLine.getChildAt(j);
			}
			ImageView b1Image = (ImageView) item
					.findViewById(R.id.book_recom_bookcover);
			TextView b1Name = (TextView) item
					.findViewById(R.id.bookcoverlayout_bookname);
			TextView b1Author = (TextView) item
					.findViewById(R.id.bookcoverlayout_authorname);
			ImageView html_img = (ImageView) item.findViewById(R.id.book_recom_html);


			b1Name.setText(BytesTool.ToDBC(BookRecomFragment
					.stringFilter(bookInfo.getBookName())));
			b1Author.setText(bookInfo.getAuthor());
			bookInfo.getAllpriceStr();

			// html书籍显示标识
			if ( bookInfo.getIshtml() == 1 ) {
				html_img.setVisibility(View.VISIBLE);
			} else {
				html_img.setVisibility(View.GONE);
			}

			// A cached bitmap is shown at once. Otherwise the URL becomes the view's tag so
			// imageLoaded can match it, and the load is requested with this view as the callback.
			Bitmap bim = imgManager.LoadImgFromMemery(bookInfo.getImgsrc());
			if (bim != null) {
				b1Image.setImageBitmap(bim);
			} else {
				b1Image.setTag(bookInfo.getImgsrc());
				imgList.add(b1Image);
				imgManager.LoadImage(GlobalVar.bookCoverPath,
						bookInfo.getImgsrc(), this, true);
			}

			RelativeLayout r = (RelativeLayout) item
					.findViewById(R.id.book_recom_bookcover_item);
			rList.add(r);

			Static stat = new Static();
			stat.setTabId("901");

			RecomOnClickListener rinfo = new RecomOnClickListener(context, bookInfo, stat);
			r.setOnClickListener(rinfo);
		}
		// After the loop, l and j hold the last book's row and column; rows after l, and cells
		// after j in row l, are removed. With 7 books, l is 2 and j is 0, so three rows remain and
		// the last holds one cell.
		while (l < lyItemTable.getChildCount() - 1) {
			lyItemTable.removeViewAt(lyItemTable.getChildCount() - 1);
		}

		if (lyItemTable.getChildCount() > 0) {
			ViewGroup vg = (ViewGroup) lyItemTable.getChildAt(l);
			while (j < vg.getChildCount() - 1) {
				vg.removeViewAt(vg.getChildCount() - 1);
			}
		}

		// The show-more entry gets rType 13 and a listener with no stat object.
		if (more != null) {
			more.setrType(13);
			showmore_text.setVisibility(View.VISIBLE);
			showmore_text.setOnClickListener(new RecomOnClickListener(context, more, null));
			showmore_text.setText(more.getName());
		} else {
			showmore_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes derive from W, the screen width minus 24dp. A share of 0.115 of W is set aside and
	 * leftMargin1 is a quarter of it. itemWidth is the rest of W divided by three, and
	 * coverhHeight is itemWidth times 1.27. leftMargin2 halves what remains after three items and
	 * two leftMargin1, and leftMargin3 is the remainder after leftMargin2. For W 1000 this gives
	 * leftMargin1 28, itemWidth 295, coverhHeight 374, leftMargin2 29 and leftMargin3 30.
	 * Divisions keep five decimals with half-up rounding, and intValue truncates.
	 */
	protected void initLeftMargin()
	{
		try{
			BigDecimal l = new BigDecimal(0.115);//1/8.7
			BigDecimal cwh = new BigDecimal(1.27f);
			BigDecimal screenWidth = new BigDecimal(Measurement.screenWidth
					- Measurement.dip2px(context,24));
			BigDecimal lastWidth = l.multiply(screenWidth);
			leftMargin1 = lastWidth.divide(new BigDecimal(4), 5, 4).intValue();
			itemWidth = screenWidth.subtract(lastWidth).divide(
					new BigDecimal(3), 5, 4).intValue();
			coverhHeight = new BigDecimal(itemWidth).multiply(cwh).intValue();
			BigDecimal tmp = new BigDecimal(leftMargin1)
			.multiply(new BigDecimal(2));
			tmp = new BigDecimal(itemWidth).multiply(new BigDecimal(3));
			leftMargin2 = screenWidth
			.subtract(
							tmp.add(new BigDecimal(leftMargin1)
									.multiply(new BigDecimal(2))))
					.divide(new BigDecimal(2), 5, 4).intValue();

			leftMargin3 = screenWidth
			.subtract(
							new BigDecimal(leftMargin1)
									.multiply(new BigDecimal(2))
									.add(new BigDecimal(itemWidth)
											.multiply(new BigDecimal(3)))
							.add(new BigDecimal(leftMargin2))).intValue();
		}catch(Exception e){

		}
	}


	/**
	 * Only style 4 adds a view, and each such call appends another child to this frame.
	 */
	public void loadRecView(DCRecList dc) {
		switch (dc.getStyle()) {
		case 4:
			BookRecomYiDianItem yidianItem = new BookRecomYiDianItem(getContext(), null);
			yidianItem.setData(dc);
			this.addView(yidianItem);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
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

}
