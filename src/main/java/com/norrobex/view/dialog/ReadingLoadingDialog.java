/*
 * A loading dialog that consumes both presses and releases of the volume keys while
 * GlobalVar.volumeSwitch is set, so they skip the default handling. It also swallows search key
 * releases regardless of that flag.
 */
package com.norrobex.view.dialog;

import android.content.Context;
import android.view.KeyEvent;

import com.norrobex.GlobalVar;

public class ReadingLoadingDialog extends LoadingDialog{

	public ReadingLoadingDialog(Context context, int theme) {
		super(context,theme);
	}

	/**
	 * 添加音量键禁用功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && GlobalVar.volumeSwitch) {
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && GlobalVar.volumeSwitch) {
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyUp(keyCode, e);
	}

	
}
