/*
 * Shows a recommendation block as a title over rows of three book covers, with an optional footer
 * that either reshuffles the shown covers or opens a further listing. setData sorts the entries of
 * a DCRecList by their rcss value into the shown books, a larger pool and an optional more entry.
 * It then hands the shown list to updateBookList, which builds or reuses the row and cell views.
 * Cover sizes and gaps come from initLeftMargin, which init runs once, so they are set before any
 * cell is built. Covers missing from the memory cache are tagged with their URL and kept in
 * imgList until imageLoaded or RefreshImg fills them in.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BookRecomYiDianItem extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView{
	
	private Context context;
	private TextView tvTitle = null;
	private LinearLayout lyItemTable = null;
	private LinearLayout book_recom_showmore = null;
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	/**
	 * Cover views still waiting for a bitmap; each carries its image URL as its tag, which
	 * imageLoaded and RefreshImg match against.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	/**
	 * Entries with rcss 5 that are currently laid out; the shuffle click refills it with picks
	 * from allBookList.
	 */
	private List<RecInfo> bookList = new ArrayList<RecInfo>();
	/**
	 * Pool for the shuffle footer: every rcss 5 and rcss 6 entry, in data order.
	 */
	private List<RecInfo> allBookList = new ArrayList<RecInfo>();
	private List<RelativeLayout> rList = new ArrayList<RelativeLayout>();
	/**
	 * Left margins are applied by column: leftMargin3 to the first cell of a row, leftMargin1 to
	 * the second and leftMargin2 to the third.
	 */
	private int leftMargin1;
	private int leftMargin2;
	private int leftMargin3;
	private int itemWidth;
	/**
	 * Cover height, 1.28 times itemWidth.
	 */
	private int coverhHeight;
	/**
	 * Tab id for the Static records attached to each cover click, taken from the most recent
	 * setData.
	 */
	private int statkey;
	private DCRecList mData = null;
	public BookRecomYiDianItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	protected void init(){
		inflate(getContext(), R.layout.book_recom_yidian_layout, this);
		tvTitle=(TextView)findViewById(R.id.title);
		lyItemTable=(LinearLayout)findViewById(R.id.lyItemTable);
		book_recom_showmore = (LinearLayout)findViewById(R.id.book_recom_showmore);
		initLeftMargin();
	}

	// Splits the usable width into three cover columns and the margins between them
	protected void initLeftMargin(){
		try {
			BigDecimal l = new BigDecimal(0.115f);
			BigDecimal m = new BigDecimal(2.03f);
			BigDecimal cwh = new BigDecimal(1.28f);
			// Usable width is the screen width less the dimen_8 inset.
			BigDecimal screenWidth  = new BigDecimal(Measurement.screenWidth-context.getResources().getDimensionPixelSize(R.dimen.dimen_8));
			// About 11.5% of the usable width is reserved for gaps, and the rest is shared by
			// three equal columns.
			BigDecimal lastWidth = l.multiply(screenWidth);
			leftMargin1 = lastWidth.divide(new BigDecimal(4), 5, BigDecimal.ROUND_HALF_UP).intValue();
			itemWidth = screenWidth.subtract(lastWidth).divide(new BigDecimal(3), 5, BigDecimal.ROUND_HALF_UP).intValue();
			coverhHeight = new BigDecimal(itemWidth).multiply(cwh).intValue();
			BigDecimal b = new BigDecimal(leftMargin1).multiply(new BigDecimal(2));
			BigDecimal c = new BigDecimal(itemWidth).multiply(new BigDecimal(3));
			// With a usable width of 1000 px: lastWidth is about 115, leftMargin1 = 28 (28.75
			// truncated by intValue), itemWidth = 295, coverhHeight = 377 and leftMargin2 = (1000
			// - 56 - 885) / 2 = 29. leftMargin3 takes the remaining 30, so 2*leftMargin1 +
			// leftMargin2 + leftMargin3 + 3*itemWidth equals the usable width.
			leftMargin2 = screenWidth.subtract(new BigDecimal(leftMargin1).multiply(new BigDecimal(2)).add(new BigDecimal(itemWidth).multiply(new BigDecimal(3)))).divide(new BigDecimal(2), 5, BigDecimal.ROUND_HALF_UP).intValue();
			leftMargin3 = screenWidth.subtract(new BigDecimal(leftMargin1).multiply(new BigDecimal(2)).add(new BigDecimal(itemWidth).multiply(new BigDecimal(3))).add(new BigDecimal(leftMargin2))).intValue();
		} catch (Exception e) {
			// Any exception is only logged, leaving every size field at 0.
			e.printStackTrace();
		}
	}

	@Override
	public DCRecList getData() {
		return mData;
	}


	@Override
	public void setData(DCRecList data) {
		// Kept for the click records that updateBookList creates.
		final int statKey = data.getStatkey();
		statkey = statKey;
		mData = data;
		String title=data.getTitle();
		tvTitle.setText(title);
		if (title!=null&&!"".equals(title)) {
			tvTitle.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setVisibility(View.GONE);
		}
		// All four lists are rebuilt from scratch, so covers still loading for earlier data are no
		// longer matched in imageLoaded.
		allBookList.clear();
		bookList.clear();
		imgList.clear();
		rList.clear();
		final RecInfo more;
		{
			RecInfo more_temp=null;
			// Sorts entries by rcss: 5 goes to both the shown list and the pool, 6 goes only to
			// the pool, and 7 becomes the more entry (a later 7 replaces an earlier one); any
			// other value is dropped.
			for (int i = 0; i < data.getRecList().size(); i++) {
				RecInfo bookInfo=(RecInfo) data.getRecList().get(i);
				if (bookInfo.getRcss()==5) {
					bookList.add(bookInfo);
					allBookList.add(bookInfo);
				} else if(bookInfo.getRcss()==6){
					allBookList.add(bookInfo);
				} else if (bookInfo.getRcss()==7) {
					more_temp = bookInfo;
				}
			}
			more = more_temp;
		}
		
		// Rows are cleared here, so updateBookList builds fresh rows; only the shuffle click
		// reuses existing cells.
		lyItemTable.removeAllViews();
		boolean isChange = false;
		// Shuffling is offered when there is no more entry and the pool holds at least one rcss 6
		// entry beyond the shown ones; for example, three rcss 5 and two rcss 6 entries give pool
		// size 5 against 3 shown.
		if(allBookList!=null&&allBookList.size()>0&&more==null&&allBookList.size()>bookList.size()){
			isChange = true;
		}
		// With shuffling on and more than two shown books, only the first three are laid out;
		// otherwise every shown book is.
		updateBookList(isChange);
		if(isChange){
			book_recom_showmore.setVisibility(View.VISIBLE);
			book_recom_showmore.findViewById(R.id.na_r).setVisibility(View.GONE);
			((TextView)book_recom_showmore.findViewById(R.id.book_recom_showmore_text)).setText("换一换");
			book_recom_showmore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the click through NorroBexStat before reshuffling.
					NorroBexStat.sendStaticInfo(context, "", "change", "1301", "", "");
					bookList.clear();
					imgList.clear();
					rList.clear();
					List<RecInfo> allList = new ArrayList<RecInfo>();
					allList.addAll(allBookList);
					// With three or more pool entries, draws three distinct ones by removing each
					// pick from a copy of the pool; with fewer, shows the whole pool.
					if(allList.size()>2){
						for (int i = 0; i < 3; i++) {
							int index = new Random().nextInt(allList.size());
							bookList.add(allList.get(index));
							allList.remove(index);
						}
					}else{
						bookList.addAll(allBookList);
					}
					// Reuses the existing row and cells rather than clearing lyItemTable first.
					updateBookList(true);
				}
			});
		}else{
			if (more!=null) {
				book_recom_showmore.setVisibility(View.VISIBLE);
				((TextView)book_recom_showmore.findViewById(R.id.book_recom_showmore_text)).setText("更多");
				book_recom_showmore.findViewById(R.id.na_r).setVisibility(View.VISIBLE);
				book_recom_showmore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Static statInfo = new Static();
						statInfo.setTabId(statKey+"");
						// Opens the more entry through BookRecomFragment, with this data's stat
						// key as tab id.
						BookRecomFragment.handleRecInfoHerf(context, more, statInfo,false);
					}
				});
			} else {
				book_recom_showmore.setVisibility(View.GONE);
			}
		}
		// The grid is hidden when no rcss 5 entry was found, even if the pool has rcss 6 entries.
		if(bookList.size()==0){
			lyItemTable.setVisibility(View.GONE);
		}else{
			lyItemTable.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Lays out the first count entries of bookList in rows of three inside lyItemTable, reusing
	 * the rows and cells already present and inflating only missing ones. It then binds the name,
	 * author, html badge, cover and a click listener to each cell.
	 */
	private void updateBookList(boolean change){
		int l = 0,j=0,count;
		if(change&&bookList.size()>2){
			count = 3;
		}else{
			count = bookList.size();
		}
		for (int i = 0; i < count; i++) {
			RecInfo bookInfo=bookList.get(i);
			// Maps the index to a grid position: i = 4 gives row 1, column 1.
			l=i/3;
			j=i%3;
			LinearLayout lyLine;
			if (l >=lyItemTable.getChildCount()) {
				lyLine = new LinearLayout(getContext());
				lyLine.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lyItemTable.addView(lyLine,lp);
			} else {
				lyLine = (LinearLayout) lyItemTable.getChildAt(l);
			}
			View item;
			// New cells get the computed cover size, and their left margin depends on how many
			// cells the row already holds.
			if (j >=lyLine.getChildCount()) {
				item = inflate(getContext(), R.layout.book_recom_bookcovre_layout, null);
				ImageView cover = (ImageView) item.findViewById(R.id.book_recom_bookcover);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams cp = cover.getLayoutParams();
				cp.width = itemWidth;
				cp.height = coverhHeight;
				lp.width = itemWidth;
				cover.setLayoutParams(cp);
				if(lyLine.getChildCount()==1){
					lp.leftMargin = leftMargin1;
				}else if(lyLine.getChildCount()==2){
					lp.leftMargin = leftMargin2;
				}else{
					lp.leftMargin = leftMargin3;
				}
				lyLine.addView(item,lp);
			} else {
				item = lyLine.getChildAt(j);
			}
			ImageView b1Image = (ImageView) item.findViewById(R.id.book_recom_bookcover);
			TextView b1Name = (TextView) item.findViewById(R.id.bookcoverlayout_bookname);
			TextView b1Author = (TextView) item.findViewById(R.id.bookcoverlayout_authorname);
			ImageView html_img = (ImageView) item.findViewById(R.id.book_recom_html);
			b1Name.setText(com.jb.book.parse.epub.BytesTool.ToDBC(BookRecomFragment.stringFilter(bookInfo.getBookName())));
			b1Author.setText(bookInfo.getAuthor());
			
			if (bookInfo.getIshtml() == 1) {
				html_img.setVisibility(View.VISIBLE);
			}else {
				html_img.setVisibility(View.GONE);
			}
			
			// A cache hit sets the bitmap at once and drops the view from imgList in case a reused
			// cell was still waiting. A miss tags the view with the URL, queues it and starts an
			// async load that reports to imageLoaded.
			Bitmap bim = imgManager.LoadImgFromMemery(bookInfo.getImgsrc());
			if (bim!=null) {
				b1Image.setImageDrawable(Util.newSelector(bim, bim));
				imgList.remove(b1Image);
			} else {
				b1Image.setTag(bookInfo.getImgsrc());
				imgList.add(b1Image);
				imgManager.LoadImage(GlobalVar.bookCoverPath, bookInfo.getImgsrc(),this,true);
			}

			RelativeLayout r=(RelativeLayout) item.findViewById(R.id.book_recom_bookcover_item);
			rList.add(r);
			Static statInfo = new Static();
			statInfo.setTabId(statkey+"");
			r.setOnClickListener(new RecomOnClickListener(context,bookInfo,statInfo));
		}
		// Drops rows past the last one filled; after 4 books l is 1, so any third row is removed.
		while (l<lyItemTable.getChildCount()-1) {
			lyItemTable.removeViewAt(lyItemTable.getChildCount()-1);
		}
		// Removes trailing cells from the last filled row.
		if(lyItemTable.getChildCount()>0){
			ViewGroup vg = (ViewGroup) lyItemTable.getChildAt(l);
			for(;j<vg.getChildCount()-1;j++){
				vg.removeViewAt(vg.getChildCount()-1);
			}
		}
	}
	
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// A null bitmap is ignored; otherwise every waiting view whose tag equals the URL gets the
		// bitmap through AnimationUtil, so one URL can fill several cells. Views are not removed
		// from imgList here.
		if (imageBitmap!=null) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageView v = (ImageView) imgList.get(i);
				if (v.getTag().equals(imgUrl)) {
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
			// Iterates a copy because filled views are removed from imgList inside the loop; views
			// still missing from the memory cache get a new load request.
			List<ImageView> tmpList = new ArrayList<ImageView>();
			tmpList.addAll(imgList);
			for (int i = 0; i < tmpList.size(); i++) {
				ImageView v = (ImageView) tmpList.get(i);
				String url = (String) v.getTag();
				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if (bim!=null) {
					v.setImageBitmap(bim);
					imgList.remove(v);
				} else {
					imgManager.LoadImage(GlobalVar.bookCoverPath, url,this,true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
