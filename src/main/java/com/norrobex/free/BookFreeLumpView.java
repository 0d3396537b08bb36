/*
 * Builds a grid of recommendation tiles, four per row, from a DCRecList and fills in their cover
 * images. setData reuses existing row and cell views where they exist and inflates new ones
 * otherwise. It then trims surplus rows and cells, so a shorter list replaces a longer one
 * cleanly. Covers come from the memory cache when present. Otherwise the ImageView is queued in
 * imgList, tagged with its URL, and filled later by imageLoaded or RefreshImg. Each tile's click
 * listener records statistics and, when the context is an Activity, passes the RecInfo to
 * BookRecomFragment.
 */
package com.norrobex.free;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.recom.IBookRecomItemView;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookFreeLumpView extends FrameLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack, IBookRecomItemView {
	private Context context;
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();
	/**
	 * Image views still waiting for a cover; each carries its image URL as tag so callbacks can
	 * match it.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private float itemWidth;
	private LinearLayout lay;
	private LinearLayout.LayoutParams p;
	private DCRecList mData = null;
	/**
	 * Tiles per row; drives both the row/column index math in setData and the tile width.
	 */
	private int countEveryrRow = 4;
	private RelativeLayout lump_r;
	private RecInfo recInfo;

	public BookFreeLumpView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}
	/**
	 * Inflates the lump layout into this frame and caches the vertical container that holds one
	 * horizontal LinearLayout per row; setData depends on it, so it runs from the constructor.
	 */
	protected void init(){
		inflate(getContext(), R.layout.book_free_lump, this);
		p = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lay = (LinearLayout) findViewById(R.id.book_free_lay);
	}
	protected void initLeftMargin() {
		// Tile width in px is the screen width less 10, split evenly; e.g. a 1080 px screen gives
		// (1080 - 10) / 4 = 267.5, truncated to 267 when applied.
		itemWidth = (Measurement.screenWidth - 10.0f)/countEveryrRow ;

	}

	/**
	 * The added 0.5 makes a later int cast round to nearest rather than truncate.
	 */
	public float dip2px(float dipValue, float scaledDensity) {
		return dipValue * scaledDensity + 0.5f;
	}
	public DCRecList getData() {
		return mData;
	}
	/**
	 * Null input is ignored and leaves the current tiles as they are.
	 */
	public void setData(DCRecList data) {
		if (data != null) {
			mData = data;
			List<RecInfo> list = data.getRecList();
			initLeftMargin();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					LinearLayout ly = null;
					recInfo = list.get(i);
					// Row and column of tile i; e.g. i = 5 gives row 1, column 1.
					int inte = i / countEveryrRow;
					int remin = i % countEveryrRow;
					// A row is created only when the container has fewer rows than needed, so a
					// repeat call reuses the views from the previous one.
					if (inte >= lay.getChildCount()) {
						ly = new LinearLayout(context);
						ly.setOrientation(LinearLayout.HORIZONTAL);
						lay.addView(ly, p);
					} else {
						ly = (LinearLayout) lay.getChildAt(inte);
					}

					View item = null;
					if (remin >= ly.getChildCount()) {
						item = inflate(context, R.layout.book_free_lump_item,
								null);
						RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// Each cell gets the fixed computed width while its height fills the row.
						ip.width = (int)itemWidth;
						ip.height = LayoutParams.FILL_PARENT;
						ly.addView(item, ip);
					} else {
						item = ly.getChildAt(remin);
					}
					ImageView img = (ImageView) item.findViewById(R.id.free_item_img);
					TextView text = (TextView) item.findViewById(R.id.free_item_text);
					lump_r = (RelativeLayout) item.findViewById(R.id.free_item_r);
					// A custom pressed/default background is built only when both color strings
					// are non-empty; '#' is prefixed before parsing, and a null result from
					// newSelector leaves the old background in place.
					if(!"".equals(recInfo.getDefaultcolor()) && !"".equals(recInfo.getClickColor())){
						StateListDrawable bg = newSelector( "#" + recInfo.getClickColor(), "#" +recInfo.getDefaultcolor());
						if(bg != null)
							lump_r.setBackgroundDrawable(bg);
					}
					if(recInfo != null && recInfo.getName() != null && text != null )
						text.setText(recInfo.getName());

					if(recInfo != null && recInfo.getImgsrc() != null && !"".equals(recInfo.getImgsrc()) ){
						// On a memory hit the view is dropped from imgList so RefreshImg and
						// imageLoaded no longer touch a view that already shows its cover.
						Bitmap bim = imgManager.LoadImgFromMemery(recInfo.getImgsrc());
						if (bim != null) {
							img.setTag(recInfo.getImgsrc());
							imgList.remove(img);
							img.setImageBitmap(bim);
						}else{
							//异步加载图片
							img.setTag(recInfo.getImgsrc());
							imgList.add(img);
							// On a miss an async load is started with this view as callback; the
							// queued view receives the bitmap in imageLoaded by tag match.
							imgManager.LoadImage(GlobalVar.bookCoverPath,recInfo.getImgsrc(), this);
						}
					}
					
					// The listener captures this tile's RecInfo and list position; the position
					// selects the per-tile statistic.
					item.setOnClickListener(new FreeLumpOnClickListener(context,recInfo,i));
				}
			}
			int count = list != null ? list.size() : 0;
			// Ceiling division; e.g. 6 items give (6 + 3) / 4 = 2 rows, so a third row left from
			// an earlier, longer list is removed.
			int rows = (count + countEveryrRow - 1) / countEveryrRow;
			if (lay.getChildCount() > rows)
				lay.removeViews(rows, lay.getChildCount() - rows);
			if (rows > 0) {
				LinearLayout last = (LinearLayout) lay.getChildAt(rows - 1);
				// Cells in the last row; for 6 items 6 - 4 = 2, so cells 2 and 3 from a previous
				// call are dropped. With an empty list rows is 0 and every row is removed.
				int cells = count - (rows - 1) * countEveryrRow;
				if (last.getChildCount() > cells)
					last.removeViews(cells, last.getChildCount() - cells);
			}
		}
	}

	/**
	 * 根据点击色和默认色生成背景选择器
	 * @param selectColor 点击及获取焦点时的颜色
	 * @param defulColor 默认颜色
	 * @return 生成失败时返回null
	 */
	private StateListDrawable newSelector( String selectColor, String defulColor ) {
		StateListDrawable  drawable = null ;
		try {
			Resources res = getResources();
			drawable = new StateListDrawable();

			// mutate() gives each copy its own state, so setting a color on one does not recolor
			// other drawables loaded from the same shape resource.
			GradientDrawable pressBackground = (GradientDrawable)res.getDrawable(R.drawable.free_lump_shape).mutate();
			pressBackground.setColor(Color.parseColor(selectColor)) ;


			GradientDrawable focuBackground = (GradientDrawable)res.getDrawable(R.drawable.free_lump_shape).mutate();
			focuBackground.setColor(Color.parseColor(selectColor)) ;

			GradientDrawable selectBackground = (GradientDrawable)res.getDrawable(R.drawable.free_lump_shape).mutate();
			selectBackground.setColor(Color.parseColor(defulColor)) ;
			
			// States are matched in order, so the pressed and focused entries must precede the
			// plain enabled entry, which would otherwise match first.
			drawable.addState(new int [] { android.R.attr.state_pressed,  
					android.R.attr.state_enabled }, pressBackground) ;//添加点击事件的背景色  

			drawable.addState(new int[] { android.R.attr.state_enabled,  
					android.R.attr.state_focused }, focuBackground) ;//添加获取焦点事件的背景色  

			drawable.addState( new int[] { android.R.attr.state_enabled }, selectBackground) ;//添加默认背景色  

			return drawable;
		} catch( Exception e ) {
			e.printStackTrace() ;
			// A bad color string or a shape that is not a GradientDrawable lands here and yields
			// null.
			return null ;
		}
	}
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// A null bitmap is ignored. Matched views are not removed from imgList, so RefreshImg will
		// still visit them.
		if(imageBitmap != null){
			for(int i = 0; i < imgList.size(); i++){
				ImageView v = imgList.get(i);
				if(v.getTag().equals(imgUrl)){
					v.setImageBitmap(imageBitmap);
				}
			}
		}
	}
	@Override
	public boolean isRecycle() {
		return false;
	}
	@Override
	public int getItemType() {
		return 11;
	}

	@Override
	public void RefreshImg() {

		try{
			List<ImageView> tmpList = new ArrayList<ImageView>();
			tmpList.addAll(imgList);
			for(int i = 0; i < tmpList.size(); i++){
				ImageView v = tmpList.get(i);
				String url = (String)v.getTag();
				Bitmap bim = imgManager.LoadImgFromMemery(url);
				if(bim != null){
					v.setImageBitmap(bim);
					imgList.remove(v);
				}else {
					imgManager.LoadImage(GlobalVar.bookCoverPath, url, this,true);
				}

			}
		} catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * 免费块点击事件
	 */
	public class FreeLumpOnClickListener implements OnClickListener {
		private RecInfo recInfo;
		private int pos;
		private  Context context;
		public FreeLumpOnClickListener(Context context, RecInfo rec, int pos) {
			this.context = context;
			recInfo = rec;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {

			// Only the first four positions record a per-tile action; later tiles go straight to
			// the shared statistic and navigation.
			switch(pos){
			case 0:
				NorroBexStat.countAction("free_lump_1");
				break;
			case 1:
				NorroBexStat.countAction("free_lump_2");
				break;
			case 2:
				NorroBexStat.countAction("free_lump_3");
				break;
			case 3:
				NorroBexStat.countAction("free_lump_4");
				break;
			}
			NorroBexStat.sendStaticInfo(context,"", "h000", recInfo.getStatkey()
					+ "", "", "");
			Static stat = new Static();
			stat.setTabId(""+recInfo.getStatkey());

			// Navigation needs an Activity; with any other context the click only records
			// statistics.
			if (context instanceof Activity) {
				BookRecomFragment.handleRecInfoHerf((Activity) context,
						recInfo, stat, false);
			}
		}

	}
}
