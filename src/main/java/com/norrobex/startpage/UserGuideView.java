/*
 * Builds a guide panel from the updatetip_layout resource. On construction it inflates the layout
 * into itself, starts two decorative arc rotations, sets the title and appends one weighted
 * TextView row per tip string to the tip container. The view with id click_enter is kept and
 * returned by getClickEnter, so the hosting screen can attach its own listener to it.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.util.AnimationUtil;
import com.evrotia.zeroreader.R;

public class UserGuideView extends FrameLayout{

	private ImageView arc1, arc2;
	TextView title = null;
	LinearLayout linear_tip = null;
	
	public UserGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * Runs from the constructor, so all children and click_enter are ready once construction
	 * returns. Only the two arcs are null-checked. title and linear_tip must be found in the
	 * layout, because both are used directly here and in fillTips.
	 */
	protected void init(){
		inflate(this.getContext(), R.layout.updatetip_layout , this);
		
		title = (TextView)this.findViewById(R.id.title);
		linear_tip = (LinearLayout)this.findViewById(R.id.linear_tip);
		
		arc1 = (ImageView)this.findViewById(R.id.updatetip_arc1);
		arc2 = (ImageView)this.findViewById(R.id.updatetip_arc2);
		
		if(arc1 != null)AnimationUtil.setRotation(arc1, -1080 , 20000);
		if(arc2 != null)AnimationUtil.setRotation(arc2, 720 , 15000);
		
		title.setText(this.getContext().getString(R.string.updtata_tilte));
		fillTips(this.getContext().getString(R.string.updtata_string1));
		fillTips(this.getContext().getString(R.string.updtata_string2));
		fillTips(this.getContext().getString(R.string.updtata_string3));
		fillTips(this.getContext().getString(R.string.updtata_string4));
		fillTips(this.getContext().getString(R.string.updtata_string5));
		// This sixth, empty row still gets weight 1, so it takes the same share of height as the
		// five text rows.
		fillTips("");
		
		click_enter = this.findViewById(R.id.click_enter);
	}
	
	private View  click_enter = null;	
	public View getClickEnter(){
		return click_enter;
	}
	
	/**
	 * Each tip gets a new TextView with MATCH_PARENT width and height and weight 1 inside
	 * linear_tip, so all rows split the container's height equally. The bottom margin reuses the
	 * text-size dimension rather than a margin dimension.
	 */
	protected void fillTips(String tip){
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1, 1);
		lp.leftMargin = this.getContext().getResources().
			    getDimensionPixelSize(R.dimen.updatetip_text_margin_left);
		lp.bottomMargin = this.getContext().getResources().
			    getDimensionPixelSize(R.dimen.updatetip_text_size);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setTextColor(0xFF343434);
		tv.getPaint().setTextSize(this.getContext().getResources().
			    getDimensionPixelSize(R.dimen.updatetip_text_size));
		tv.setText(tip);
		linear_tip.addView(tv,lp);
	}
	
}
