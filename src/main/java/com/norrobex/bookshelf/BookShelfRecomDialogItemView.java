/*
 * One row of the recommendation dialog: a title, up to four cover thumbnails, and possibly a click
 * target covering the whole row. Style 5 entries get an ImageView showing a cached bitmap, or a
 * placeholder while the image loads; imageLoaded later swaps in images matched by URL tag. Each
 * clickable entry takes the dialog's next itemIndex, which its listener uses to pick a statistics
 * counter before the base click handling and dismissing the dialog.
 */
package com.norrobex.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.RecomOnClickListener;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookShelfRecomDialogItemView extends LinearLayout implements AbsAsyImageManager.AsyncImageLoadedCallBack{
	
	private Context context;
	private LinearLayout bookLayout;
	private LinearLayout bgLayout;
	private Drawable clickSelDrawable;
	
	public ImageView icon;
	public TextView title;
	public View divider;
	
	private List<ImageView> imgList = new ArrayList<ImageView>();
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance(); 
	private BookShelfRecomDialog dialog = null;
	
	private DCRecList mDCRecList = null;

	
	public BookShelfRecomDialogItemView(Context context, DCRecList data, BookShelfRecomDialog dialog) {
		super(context);
		this.context=context;
		this.dialog=dialog;
		mDCRecList = data;
		init();
	}
	
	private void init(){
		clickSelDrawable = this.getContext().getResources().getDrawable(R.drawable.book_recom_zaikan_book_selor);
		// Thumbnails are square: the screen width less 4 × 7dp, split four ways. For example, 1080
		// px at density 3 gives (1080 − 84) / 4 = 249 px.
		int allIvWidth = (int)Measurement.screenWidth- Measurement.dip2px(this.getContext(), 7)*4;
		int imgWidth=allIvWidth/4;
		
		inflate(getContext(), R.layout.bookshlef_recom_dialog_item, this);
		bookLayout=(LinearLayout)findViewById(R.id.rd_book);
		bgLayout=(LinearLayout)findViewById(R.id.rd_bg);
		title=(TextView)findViewById(R.id.rd_title);
		icon=(ImageView)findViewById(R.id.rd_icon);
		divider = findViewById(R.id.divider);

		if (mDCRecList != null) {
			title.setText(mDCRecList.getTitle());
			int index=0;	
			Static stat = new Static();
			stat.setTabId("106");
			// at most four entries; style 5 is a book cover, style 6 makes the whole row clickable
			for (RecInfo reInfo:mDCRecList.getRecList()){
				// index counts every entry of any style, so entries after the fourth are skipped
				// whatever their style.
				if(index>=4)
					break;
				if (reInfo.getRcss() == 5) {
					bookLayout.setVisibility(View.VISIBLE);
					ImageView iv = new ImageView(context);
					ViewGroup.LayoutParams ivParams = new ViewGroup.LayoutParams(imgWidth, imgWidth);
					iv.setPadding(Measurement.dip2px(context, 5), 0, Measurement.dip2px(context, 5), 0);
					iv.setLayoutParams(ivParams);
					dialog.itemIndex++;
					iv.setOnClickListener(new SubItemOnClickListener(context,reInfo,dialog.itemIndex,stat));
					
					// On a memory-cache miss the placeholder is shown, the URL is stored as the
					// tag, and the view is queued for imageLoaded.
					Bitmap bim= imgManager.LoadImgFromMemery(reInfo.getImgsrc());
					if(bim!=null){
						iv.setImageBitmap(bim);
					}else{
						 iv.setImageDrawable(context.getResources().getDrawable(R.drawable.default_norrobex_cover));
						 iv.setTag(reInfo.getImgsrc());
						 imgList.add(iv);
						 imgManager.LoadImage(GlobalVar.bookCoverPath, reInfo.getImgsrc(), this, true);
					}
					bookLayout.addView(iv);
				}else if(reInfo.getRcss() == 6){
					icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookshlef_recomdialog_icon03));
					dialog.itemIndex++;
					setItemClickListener(new SubItemOnClickListener(context,reInfo,dialog.itemIndex,stat));
				}			
				index++;
			}			
		}
	}

	public boolean isRecycle() {
		return false;
	}

	/**
	 * Pending views are matched by their URL tag; each match gets the bitmap through an animation
	 * and leaves the pending list. A null bitmap leaves the placeholders in place.
	 */
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		if(imageBitmap!= null){
			for (int i = 0; i < imgList.size(); i++) {
				ImageView v =imgList.get(i);
				if(v.getTag().equals(imgUrl)){
					AnimationUtil.setAntStar(v, imageBitmap);
					imgList.remove(v);
				}
			}
		}
	}
	
	/**
	 * The row background becomes a selector drawable only when a listener is set.
	 */
	public void setItemClickListener(View.OnClickListener l){
		if(bgLayout!=null){
			bgLayout.setOnClickListener(l);
			bgLayout.setBackgroundDrawable(clickSelDrawable);
		}
	}
	
	private class SubItemOnClickListener extends RecomOnClickListener{
		private int mIndex = -1;
		public SubItemOnClickListener(Context context,RecInfo rec,int index,Static stat){
			super(context,rec,stat);
			mIndex = index;
		}
		
		public void onClick(View v) {
			// Indexes 0 to 5 map to six counters; any higher index records nothing, but the click
			// is still handled.
			switch (mIndex) {
			case 0:
				NorroBexStat.countAction("shelf_more_item1");
				break;
			case 1:
				NorroBexStat.countAction("shelf_more_item2");
				break;
			case 2:
				NorroBexStat.countAction("shelf_more_item3");
				break;
			case 3:
				NorroBexStat.countAction("shelf_more_item4");
				break;
			case 4:
				NorroBexStat.countAction("shelf_more_item5");
				break;
			case 5:
				NorroBexStat.countAction("shelf_more_item6");
				break;

			default:
				break;
			}	
			super.onClick(v);
			// The dialog is dismissed after the base listener has handled the click.
			if(BookShelfRecomDialogItemView.this.dialog != null){
				BookShelfRecomDialogItemView.this.dialog.dismiss();
			}
		}
	}
}
