/*
 * Footer for paged lists, driven by onStateChange: 0 hides it, 1 shows the more-text prompt, 2
 * shows the network-failure refresh prompt and 3 shows the loading spinner. A click in state 1 or
 * 2 starts the spinner animation and hands the click to the registered IOnClickRequest.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.datalistcontext.IButtomLoadState;
import com.norrobex.datalistcontext.IOnClickRequest;
import com.evrotia.zeroreader.R;

public class ListViewBottom extends LinearLayout implements IButtomLoadState,View.OnClickListener {

    protected AnimationDrawable animationDrawable; 
	private int state = 0;
	protected ImageView iv = null;
	protected TextView tv = null;
	protected ImageView loading = null;
	IOnClickRequest callback ;
	public ListViewBottom(Context context) {
		super(context);
		init();
	}
	public ListViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.listview_bottom, this);
		iv = (ImageView) findViewById(R.id.iv);
		tv = (TextView) findViewById(R.id.tv);
		loading = (ImageView) findViewById(R.id.loading);
		// The loading image's drawable must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) loading.getDrawable(); 
		setOnClickListener(this);
	}
	
	public int getState() {
		return state;
	}

	@Override
	public void onStateChange(int state) {
		this.state = state;

		if (state == 0) {
			setVisibility(View.GONE);
			animationDrawable.stop();
		} else if (state == 1) {
			// Layout params can be null before the view has a parent, hence the check; the height
			// is forced back to WRAP_CONTENT.
			if(getLayoutParams() != null)
				getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			setVisibility(View.VISIBLE);
			tv.setText(R.string.moretext);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(VISIBLE);
			loading.setVisibility(View.GONE);
			animationDrawable.stop();
		} else if (state == 2) {
			if(getLayoutParams() != null)
				getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			setVisibility(View.VISIBLE);
			tv.setText(R.string.netfail_refresh);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(VISIBLE);
			loading.setVisibility(View.GONE);
			animationDrawable.stop();
		} else if (state == 3) {
			if(getLayoutParams() != null)
				getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			// State 3 leaves the footer's visibility and the animation as they are; onClick starts
			// the animation, not this method.
			iv.setVisibility(View.GONE);
			tv.setVisibility(GONE);
			loading.setVisibility(View.VISIBLE);
		}
	}

	public void setOnClickReuqest(IOnClickRequest listener) {
		callback = listener;
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are ignored while hidden or loading (states 0 and 3) and when no listener is set.
		if ((state==2 || state==1) && callback!=null) {
			animationDrawable.start();
			callback.onRequestClick(this);
		}
	}

}
