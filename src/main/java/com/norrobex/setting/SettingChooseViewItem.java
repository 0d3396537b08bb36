/*
 * A row view for SystemSettingChooseView. It inflates the row layout into itself and keeps the
 * parts in package-visible fields, which addChildView reads directly to set the name text, the
 * check icon, the touch handler and the divider visibility.
 */
package com.norrobex.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

public class SettingChooseViewItem extends LinearLayout{
	LayoutInflater inflater;
	ImageView img;  //单选框图标
	TextView textView; //内容
	Context context;
	ImageView devideLine;
	RelativeLayout relative;
	public SettingChooseViewItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	public SettingChooseViewItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public void initView(){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout to this view, so childView is this
		// item and the lookups find the parts inside it.
		View childView = inflater.inflate(R.layout.sys_setting_choose_view_item, this);
		relative = (RelativeLayout)childView.findViewById(R.id.relativeLayout);
		textView = (TextView)childView.findViewById(R.id.settingName);
		img = (ImageView)childView.findViewById(R.id.img);
		devideLine = (ImageView)childView.findViewById(R.id.devideLine);
	}
}
