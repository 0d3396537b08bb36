/*
 * Shows a recommendation block with an optional title, up to four tab links and a vertical list of
 * book entries, each with cover, name, author and detail text. setData walks the entries of a
 * DCRecList in order: rcss 8 entries fill the tab slot matching their index, rcss 9 entries each
 * add a list row, and a null entry ends the walk. Every tab and row gets a RecomOnClickListener
 * sharing one Static whose tab id is the data's stat key. Covers missing from the memory cache are
 * tagged with their URL and kept in imgList until imageLoaded or RefreshImg fills them in.
 */
package com.norrobex.recom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookRecomZaiKantem extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView{
	
	private Context context;
	private TextView tvTitle = null;
	/**
	 * Tab labels and their companion views are addressed by the index of the rcss 8 entry in the
	 * list, and this class only ever makes them visible.
	 */
	private TextView tab1 = null;
	private TextView tab2 = null;
	private TextView tab3 = null;
	private TextView tab4 = null;
	private View v1 = null;
	private View v2 = null;
	private View v3 = null;
	private View v4 = null;
	private LinearLayout lyItemTable = null;
	private RelativeLayout tabR;
	private LinearLayout tab_layout;
	private LinearLayout title_ll;
	private int leftMargin = 0;
	private DCRecList mData = null;
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	/**
	 * Cover views still waiting for a bitmap, each tagged with its image URL.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private List<RecInfo> bookList = new ArrayList<RecInfo>();
	/**
	 * Clickable row containers of the list entries, cleared by each setData.
	 */
	private List<LinearLayout> lList = new ArrayList<LinearLayout>();
	private RecInfo more=null;
	public BookRecomZaiKantem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	protected void init(){
		inflate(getContext(), R.layout.book_recom_hotbook_layout, this);
		title_ll = (LinearLayout) findViewById(R.id.book_recom_title_ll);
		tvTitle=(TextView)findViewById(R.id.book_recom_hotbook_title);
		tabR = (RelativeLayout)findViewById(R.id.book_recom_hotbook_tab);
		tab_layout = (LinearLayout)findViewById(R.id.book_recom_hotbook_vt);
		tab1 = (TextView)findViewById(R.id.book_recom_hotbook_text1);
		tab2 = (TextView)findViewById(R.id.book_recom_hotbook_text2);
		tab3 = (TextView)findViewById(R.id.book_recom_hotbook_text3);
		tab4 = (TextView)findViewById(R.id.book_recom_hotbook_text4);
		v1 = findViewById(R.id.book_recom_hotbook_v1);
		v2 = findViewById(R.id.book_recom_hotbook_v2);
		v3 = findViewById(R.id.book_recom_hotbook_v3);
		v4 = findViewById(R.id.book_recom_hotbook_v4);
	}
	/**
	 * Converts dip to pixels and adds 0.5 so that a later int cast rounds to the nearest pixel; 14
	 * dip at density 3.0 gives 42.5.
	 */
	public float dip2px(float dipValue,float scaledDensity) { 
        return dipValue * scaledDensity + 0.5f; 
    } 
	@Override
	public DCRecList getData() {
		return mData;
	}


	@Override
	public void setData(DCRecList data) {
		// imgList is cleared before rebuilding, so covers still loading for the old data are no
		// longer matched in imageLoaded.
		imgList.clear();
		mData = data;
		lList.clear();
		// A null data leaves the previous views in place.
		if (data!=null) {
			String title=data.getTitle();
			if (title!=null&&!"".equals(title)) {
				title_ll.setVisibility(View.VISIBLE);
			}else {
				title_ll.setVisibility(View.GONE);
			}
			tvTitle.setText(title);
			
			// lyItemTable is looked up on each call and emptied, so its rows are rebuilt for every
			// data set.
			lyItemTable=(LinearLayout)findViewById(R.id.book_recom_hotbook_ly);
			lyItemTable.removeAllViews();
			float screenWidth = Measurement.screenWidth;
			float density = Measurement.scaledDensity;
			float lastWidth = dip2px(14, density);
			float f = (screenWidth-lastWidth*2)/4;
			// One Static is shared by every listener created in this pass.
			Static statInfo=new Static();
			statInfo.setTabId(data.getStatkey()+"");
			for (int i = 0; i < data.getRecList().size(); i++) {
				// A null entry ends processing, and entries after it are not shown.
				if (data.getRecList().get(i) == null) {
					break;
				}
				RecInfo recInfo=(RecInfo) data.getRecList().get(i);
				if (8==recInfo.getRcss()) {
					tabR.setVisibility(View.VISIBLE);
					// The tab slot is chosen by the entry's position in the whole list, not by how
					// many tabs came before; entries [8, 9, 8] fill tab1 and tab3. An rcss 8 entry
					// at index 4 or later only reveals tabR.
					if(i == 0){
						tab_layout.setVisibility(View.VISIBLE);
						tab1.setText(recInfo.getName());
						tab1.setVisibility(View.VISIBLE);
						v1.setVisibility(View.VISIBLE);
						// The listener goes on the label's parent layout, so the whole tab cell is
						// clickable.
						LinearLayout t1 = (LinearLayout) tab1.getParent();
						t1.setOnClickListener(new RecomOnClickListener(context, recInfo, statInfo));
					}
					if(1 == i){
						tab_layout.setVisibility(View.VISIBLE);
						tab2.setText(recInfo.getName());
						tab2.setVisibility(View.VISIBLE);
						v2.setVisibility(View.VISIBLE);
						LinearLayout t2 = (LinearLayout) tab2.getParent();
						t2.setOnClickListener(new RecomOnClickListener(context, recInfo, statInfo));
					}
					if(2 == i){
						tab_layout.setVisibility(View.VISIBLE);
						tab3.setText(recInfo.getName());
						tab3.setVisibility(View.VISIBLE);
						v3.setVisibility(View.VISIBLE);
						LinearLayout t3 = (LinearLayout) tab3.getParent();
						t3.setOnClickListener(new RecomOnClickListener(context, recInfo, statInfo));
					}
					if(3 == i){
						tab_layout.setVisibility(View.VISIBLE);
						tab4.setText(recInfo.getName());
						tab4.setVisibility(View.VISIBLE);
						v4.setVisibility(View.VISIBLE);
						LinearLayout t4 = (LinearLayout) tab4.getParent();
						t4.setOnClickListener(new RecomOnClickListener(context, recInfo, statInfo));
					}
				} else if (9==recInfo.getRcss()) {
					LinearLayout.LayoutParams lp;
					View item;
					
					// The table was emptied above and gains at most one child per index, so this
					// branch inflates a row for each rcss 9 entry.
					if (i >=lyItemTable.getChildCount()) {
						item = inflate(getContext(), R.layout.book_recom_hotbookcover_layout, null);
						ImageView cover = (ImageView) item.findViewById(R.id.book_recom_hotcover_img);
						TextView bookName = (TextView) item.findViewById(R.id.book_recom_hotcover_bookname);
						TextView bookAuthor = (TextView) item.findViewById(R.id.book_recom_hotcover_author);
						TextView bookInfo = (TextView) item.findViewById(R.id.book_recom_hotcover_info);
						ImageView html_img = (ImageView) item.findViewById(R.id.book_recom_html);
						bookName.setText(com.jb.book.parse.epub.BytesTool.ToDBC(BookRecomFragment.stringFilter(recInfo.getBookName())));
						bookAuthor.setText(recInfo.getAuthor());
						// The detail text always gets "..." appended, whatever its length.
						bookInfo.setText(com.jb.book.parse.epub.BytesTool.ToDBC(BookRecomFragment.stringFilter(recInfo.getDetail()))+"...");
						
						if (recInfo.getIshtml() == 1) {
							html_img.setVisibility(View.VISIBLE);
						}else {
							html_img.setVisibility(View.GONE);
						}
						
						// A cache hit sets the cover directly; a miss tags it with the URL, queues
						// it and starts an async load that reports to imageLoaded.
						Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
						if (bim!=null) {
							cover.setImageBitmap(bim);
						} else {
							cover.setTag(recInfo.getImgsrc());
							imgList.add(cover);
							imgManager.LoadImage(GlobalVar.bookCoverPath, recInfo.getImgsrc(),this,true);
						}
						lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						LinearLayout l = (LinearLayout) item.findViewById(R.id.book_recom_hot_item);
						l.setOnClickListener(new RecomOnClickListener(context,recInfo,statInfo));
						lList.add(l);
						lyItemTable.addView(item,lp);
					} else {
						lyItemTable.getChildAt(i);
					}
				} else if(6 == recInfo.getRcss()){
				}
				
			}
		}
	}


	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// Views without a tag are skipped; each waiting view whose tag equals the URL receives the
		// bitmap through AnimationUtil.
		if (imageBitmap!=null) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageView v = (ImageView) imgList.get(i);
				if (v.getTag() != null && v.getTag().equals(imgUrl)) {
					AnimationUtil.setAntStar(v, imageBitmap);
				}
			}
		}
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
		// The background colour is set from fragment_bg_color after every refresh, even when the
		// refresh threw.
		this.setBackgroundColor(context.getResources().getColor(R.color.fragment_bg_color));
	}

	@Override
	public int getItemType() {
		return 6;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
