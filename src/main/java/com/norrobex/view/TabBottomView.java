/*
 * A four-tab bottom bar. It inflates its tab layout, makes each direct child of the tab container
 * a clickable item, and maps the clicked item's position to a tab index. select() restyles the
 * labels and icons so that only the chosen tab shows its selected color and drawable. It then
 * records an action count and notifies the listener on a later turn of the message loop through
 * the shared Handler. curIndex starts at SHELF, so calling select(SHELF) before any other tab has
 * been chosen changes nothing.
 */
package com.norrobex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.stat.NorroBexStat;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class TabBottomView extends LinearLayout implements View.OnClickListener {
	/**
	 * Child items of the tab container in layout order; onClick maps their positions 0 to 3 to
	 * SHELF, RECOM, FOUND and PERSONCENTER.
	 */
	private List<LinearLayout> items = new ArrayList<LinearLayout>();
	private OnTabItemClickListener ontabItemClickListener = null;
	private INDEXS curIndex =INDEXS.SHELF;
    private TextView shelf;
    private TextView recom;
    private TextView found;
    private TextView personcenter;
    /**
     * Created on the thread that constructs the view; used to post listener callbacks after the
     * restyling is done.
     */
    private Handler mHandler = new Handler();
    private ImageView shelfIcon =null;
    private ImageView recomIcon =null;
    private ImageView foundIcon =null;
    private ImageView personIcon =null;
    /**
     * Selected and unselected label colors, resolved once in the constructor before init runs.
     */
    private int textColorSel = 0;
    private int textColorUnSel = 0; 
	public enum INDEXS {
		SHELF, RECOM, FOUND, PERSONCENTER
	}

	public TabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColorSel= getContext().getResources().getColor(R.color.tab_bottom_text_sel);
		textColorUnSel = getContext().getResources().getColor(R.color.tab_bottom_text_unsel);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.tab_bottom_view, this);
		ViewGroup vg = (ViewGroup) findViewById(R.id.tab);
		// Every direct child must be a LinearLayout or the cast throws, and the order here fixes
		// each tab's position.
		for (int i = 0; i < vg.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) vg.getChildAt(i);
			v.setOnClickListener(this);
			items.add(v);
		}
		shelf = (TextView)vg.findViewById(R.id.textview_shelf);
		recom = (TextView)vg.findViewById(R.id.textview_recom);
		found = (TextView)vg.findViewById(R.id.textview_found);
		personcenter = (TextView)vg.findViewById(R.id.textview_person);
		
		shelfIcon = (ImageView)vg.findViewById(R.id.shelficon);
		recomIcon = (ImageView)vg.findViewById(R.id.recomicon);
		foundIcon = (ImageView)vg.findViewById(R.id.foundicon);
		personIcon = (ImageView)vg.findViewById(R.id.personicon);
		
	}

	@Override
	public void onClick(View v) {
		// If v is not one of the items, index stays 0 and the click selects SHELF.
		int index = 0;
		for (int i = 0; i < items.size(); i++) {
			if (v == items.get(i)) {
				index = i;
				break;
			}
		}

		switch (index) {
		case 0:
			select(INDEXS.SHELF);
			break;
		case 1:
			select(INDEXS.RECOM);
			break;
		case 2:
			select(INDEXS.FOUND);
			break;
		case 3:
			select(INDEXS.PERSONCENTER);
			break;
		}
	}
	
	
	public void select(final INDEXS index){
		// Reselecting the current tab is ignored: no restyle, no count and no listener call.
		if( curIndex !=index ){
			if(index==INDEXS.SHELF){
				curIndex = index;
				selectshelf();
				NorroBexStat.countAction("to_bs");
			}else if(index==INDEXS.RECOM){
				curIndex = index;
				selectRecom();
				NorroBexStat.countAction("to_bc");
			}else if(index==INDEXS.FOUND){
				curIndex = index;
				selectfound();
				NorroBexStat.countAction("to_bf");
			}else if(index==INDEXS.PERSONCENTER){
				curIndex = index;
				selectPerson();
				NorroBexStat.countAction("to_my");
			}
			// Posting defers the callback until after select returns, so the listener sees
			// curIndex already updated. The listener field is read when the runnable runs, so a
			// listener set in between is the one called.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (ontabItemClickListener != null)
						ontabItemClickListener.onTabClick(index);
				}
			});
		}
	}

	public void setOntabItemClickListener(
			OnTabItemClickListener ontabItemClickListener) {
		this.ontabItemClickListener = ontabItemClickListener;
	}

	public static interface OnTabItemClickListener {
		void onTabClick(INDEXS index);
	}

	public INDEXS getCurIndex() {
		return curIndex;
	}
	
	/**
	 * Each select method gives its own tab the selected color and drawable and resets the other
	 * three, so the bar stays consistent whichever tab was selected before.
	 */
	private void selectshelf(){
    	shelf.setTextColor(textColorSel);
    	shelfIcon.setBackgroundResource(R.drawable.bottom_shelf_select);
    	
    	personcenter.setTextColor(textColorUnSel);
    	recom.setTextColor(textColorUnSel);
    	found.setTextColor(textColorUnSel);
    	
    	recomIcon.setBackgroundResource(R.drawable.bottom_recom_unselect);
    	foundIcon.setBackgroundResource(R.drawable.bottom_found_unselect);
    	personIcon.setBackgroundResource(R.drawable.bottom_person_unselect);
    	
    }
    
    private void selectRecom(){
    	recom.setTextColor(textColorSel);
    	recomIcon.setBackgroundResource(R.drawable.bottom_recom_select);
    	
    	shelf.setTextColor(textColorUnSel);
    	found.setTextColor(textColorUnSel);
    	personcenter.setTextColor(textColorUnSel);
    	
    	shelfIcon.setBackgroundResource(R.drawable.bottom_shelf_unselect);
    	foundIcon.setBackgroundResource(R.drawable.bottom_found_unselect);
    	personIcon.setBackgroundResource(R.drawable.bottom_person_unselect);
    }
    
    private void selectfound(){
    	found.setTextColor(textColorSel);
    	foundIcon.setBackgroundResource(R.drawable.bottom_found_select);
    	
    	shelf.setTextColor(textColorUnSel);
    	recom.setTextColor(textColorUnSel);
    	personcenter.setTextColor(textColorUnSel);
    	
    	shelfIcon.setBackgroundResource(R.drawable.bottom_shelf_unselect);
    	recomIcon.setBackgroundResource(R.drawable.bottom_recom_unselect);
    	personIcon.setBackgroundResource(R.drawable.bottom_person_unselect);
    }
    
    private void selectPerson(){
    	personcenter.setTextColor(textColorSel);
    	personIcon.setBackgroundResource(R.drawable.bottom_person_select);
    	
    	shelf.setTextColor(textColorUnSel);
    	recom.setTextColor(textColorUnSel);
    	found.setTextColor(textColorUnSel);
    	
    	shelfIcon.setBackgroundResource(R.drawable.bottom_shelf_unselect);
    	recomIcon.setBackgroundResource(R.drawable.bottom_recom_unselect);
    	foundIcon.setBackgroundResource(R.drawable.bottom_found_unselect);
    }
}
