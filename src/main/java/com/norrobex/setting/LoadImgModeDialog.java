/*
 * A two-option dialog for the image loading mode. onCreate marks the option that matches
 * GlobalVar.isShowImage as selected. A tap on either option writes 0 (mAllLoad) or 1 (mOnlyWifi)
 * to that global, counts a stat action, saves the value through LocalSettingPreference and
 * dismisses the dialog.
 */
package com.norrobex.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.stat.NorroBexStat;
import com.evrotia.zeroreader.R;

public class LoadImgModeDialog extends AlertDialog implements View.OnClickListener{
	private TextView mOnlyWifi,mAllLoad;
	protected LoadImgModeDialog(Context context) {
		super(context);
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loadimgmode_dialog);
		
		mOnlyWifi = (TextView)findViewById(R.id.onlywifi);
		mAllLoad = (TextView)findViewById(R.id.all);
		
		// Any value other than 0 selects mOnlyWifi, so exactly one of the two views is ever
		// selected.
		if(GlobalVar.isShowImage == 0){
			mAllLoad.setSelected(true);
			mOnlyWifi.setSelected(false);
		}else{
			mAllLoad.setSelected(false);
			mOnlyWifi.setSelected(true);
		}
		
		mOnlyWifi.setOnClickListener(this);
		mAllLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==mAllLoad){
			mAllLoad.setSelected(true);
			mOnlyWifi.setSelected(false);
			// The global is set before the save call, which then persists that same value.
			GlobalVar.isShowImage = 0;
			NorroBexStat.countAction("setting_wifi_down_img");
			LocalSettingPreference.getInstance().editLocalSettingGetImgInWifi(GlobalVar.isShowImage);
			dismiss();
		}else if(v==mOnlyWifi){
			mOnlyWifi.setSelected(true);
			mAllLoad.setSelected(false);
			GlobalVar.isShowImage = 1;
			NorroBexStat.countAction("setting_all_down_img");
			LocalSettingPreference.getInstance().editLocalSettingGetImgInWifi(GlobalVar.isShowImage);
			dismiss();
		}
	}
}
