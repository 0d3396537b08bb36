/*
 * A full-size placeholder shown for network failures, inflated from netfailview_layout, with a
 * message TextView and an image. A tap anywhere on the inflated content is forwarded to the
 * OnTryAgainClickListener when one has been set.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

public class NetFailShowView extends LinearLayout {
	
	private LayoutInflater inflater;
	private ImageView owe = null;
	TextView textShow;//显示文字
	Context context;
	public NetFailShowView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	public NetFailShowView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	public void initView(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// These params apply only until a parent adds this view with its own params.
		setLayoutParams(params);
		inflater = LayoutInflater.from(context);
		// Inflating with this as root returns this view itself, so the click listener below covers
		// the whole placeholder.
		View view = inflater.inflate(R.layout.netfailview_layout, this);
	    textShow=(TextView) view.findViewById(R.id.textshow);
	    owe = (ImageView) findViewById(R.id.owe);
	    	//点击事件
	    view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Taps made before a listener is set are ignored.
			    if(listener!=null){
			    	listener.tryAgainClickListener(v);
			    }
				
			}
		});
	}
	
    /**
     * 设置显示文字
     */
	public void setTextShowString(String txtShow){
		textShow.setText(txtShow);
	}
	
	

	
	/**
	 * Read at click time, so it can be set after construction.
	 */
	OnTryAgainClickListener listener;	
	public void setOnTryAgainClickListener(OnTryAgainClickListener listener){
		this.listener=listener;
	}
	/**
	 * 点击父层事件
	 *
	 */
	public interface OnTryAgainClickListener{
		public void tryAgainClickListener(View v);
	}
	
	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int color){
		textShow.setTextColor(color);
	}
	
	/**
	 * Exposes the image so callers can change it.
	 */
	public ImageView getImg(){
		return owe;
	}
}
