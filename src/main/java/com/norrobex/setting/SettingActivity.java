/*
 * Hosts the settings screen. It sets the title bar text, finishes when the title bar's back view
 * is clicked, and keeps the SystemSettingView so key presses can reach it first.
 */
package com.norrobex.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norrobex.BaseActivity;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class SettingActivity extends BaseActivity{
	private TitleTopView tv = null;
	private SystemSettingView sysSettingView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		tv = (TitleTopView)findViewById(R.id.topview);
		tv.setTitle("设置");
		tv.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sysSettingView = (SystemSettingView)findViewById(R.id.sysSetting);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press first goes to hideImgDownloadSetting; when that returns true, the key is
		// consumed and the default handling is skipped.
		if(sysSettingView.hideImgDownloadSetting())return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public int getFunid() {
		return -1023;
	}
}
