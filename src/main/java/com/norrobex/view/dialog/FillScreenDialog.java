/*
 * A title-less dialog that uses the dialog_tran style unless another theme is given. In onCreate
 * it builds its content through createContentView, which subclasses override. It then sets width
 * and height to MATCH_PARENT on the window's attribute object.
 */
package com.norrobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.zeroreader.R;

public class FillScreenDialog
	/*
	 * full-screen dialog
	 */
	extends Dialog {

	
	public FillScreenDialog(Context context) {
		this(context, R.style.dialog_tran);
	}
	

	public FillScreenDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	/**
	 * Base returns null; subclasses supply the content view here.
	 */
	protected View createContentView() {
		return null;
	}

	protected void init() {
		// requestWindowFeature must come before setContentView, so the title is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = this.createContentView();
		this.setContentView(contentView);

		WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
		winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		winParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	
}
