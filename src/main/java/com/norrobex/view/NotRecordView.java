/*
 * An empty-state placeholder that inflates empty_record_layout into this FrameLayout and exposes
 * its image and message text so callers can restyle them.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

public class NotRecordView extends FrameLayout {

	private LayoutInflater inflater;
	private TextView text_norecord=null;
	private ImageView norecord=null;
	
	public NotRecordView(Context context) {
		super(context);
		init();
		
	}
	
	public NotRecordView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	
	}
	protected void init() {
		// LinearLayout params are used here; a parent that adds the view with its own params
		// replaces them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(params);
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.empty_record_layout, this);
		text_norecord = (TextView)findViewById(R.id.text_norecord);
		norecord = (ImageView)findViewById(R.id.norecord);
	}
	
	public ImageView getImg(){
		return norecord;
	}
	
	public void setImgDrawable(Drawable drawable){
		// This sets the ImageView's background rather than its image source, so the drawable is
		// stretched to the view's bounds.
		norecord.setBackgroundDrawable(drawable);
	}
	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int color){
		text_norecord.setTextColor(color);
	}
}
