/*
 * Shows recommendation groups from BookShelfAddItemManager in a dialog anchored to the bottom of
 * the screen. The constructor fetches the groups and init adds one item view per group. show hides
 * the last row's divider, caps the height at 80% of the screen, and shows a toast instead when
 * there is nothing to show. itemIndex is a counter shared with the item views and numbers their
 * clickable entries.
 */
package com.norrobex.bookshelf;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.util.Measurement;
import com.norrobex.util.ToastUtil;
import com.evrotia.zeroreader.R;

import java.util.List;

public class BookShelfRecomDialog extends Dialog {

	private LinearLayout bglayout;
	private LinearLayout itemList;
	private List<DCRecList> mDCRecList = null; 
	/**
	 * Starts at -1; every clickable entry in the item views increments it before reading, so the
	 * first gets 0 and numbering continues across groups.
	 */
	public int itemIndex = -1;

	public BookShelfRecomDialog(Context context) {
		super(context,R.style.dialog_tran);	
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);	
		mDCRecList = BookShelfAddItemManager.getInstance().operation(1); 
		init(context);
	}
	
	public void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.bookshlef_recom_dialog, null);		
		bglayout =(LinearLayout) layout.findViewById(R.id.bglayout);
		itemList = (LinearLayout) layout.findViewById(R.id.item_list);
		if(mDCRecList!=null && mDCRecList.size()>0){		
			for (int i = 0; i < mDCRecList.size(); i++) {
				final BookShelfRecomDialogItemView itemView = new BookShelfRecomDialogItemView(context, mDCRecList.get(i),this);
				itemList.addView(itemView);
			}
		}
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(layout);
		final WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
		winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	public void show(){
		if(mDCRecList!=null && mDCRecList.size()>0){
			
			int mTotalHeight =0; 
			// the dialog is limited to 80% of the screen height
			int maxHeight = (int)(Measurement.screenHeight*0.8);
			
			if(itemList!=null){
				// Unconstrained specs measure the list at its natural height.
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				
				itemList.measure(widthSpec, heightSpec);
				mTotalHeight = itemList.getMeasuredHeight();
				
				if(itemList.getChildCount()>0){			
					// The last row's divider is hidden so nothing is drawn below the final entry.
					View v = itemList.getChildAt(itemList.getChildCount()-1);
					if(v instanceof BookShelfRecomDialogItemView){
						((BookShelfRecomDialogItemView)v).divider.setVisibility(View.INVISIBLE);
					}
				}
			}		
			
			// For example, on a 1280 px tall screen the cap is 1024, so a list measuring 1200
			// makes bglayout 1024 high.
			if(mTotalHeight>maxHeight){
				ViewGroup.LayoutParams lp = bglayout.getLayoutParams();
				if(lp!=null){
					lp.height = maxHeight;
				}else{
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
				}		
				bglayout.setLayoutParams(lp);
			}		
		
			super.show();
		}else{
			// With no groups the dialog is never shown; a short toast appears instead.
			ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.direrrorstring));
		}
	}
}
