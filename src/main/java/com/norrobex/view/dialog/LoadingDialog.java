package com.norrobex.view.dialog;

import android.content.Context;
import android.view.Window;

import com.evrotia.zeroreader.R;

/**
 * The modal spinner a screen shows while it waits for the server (dialog 69905; 69911 is its
 * reading-page subclass).
 */
public class LoadingDialog extends AbsDialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void init(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progressbar_layout);
		setCanceledOnTouchOutside(false);
	}
}
