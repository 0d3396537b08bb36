/*
 * Single callback type for dialogs. It receives cancel and key events, button clicks carrying the
 * dialog's function id, the button id, a link string and an extra integer, and lets a dialog query
 * data by key.
 */
package com.norrobex.view.dialog;

import android.content.DialogInterface;

/**
 * 对话框回调接口类型
 *
 */
public interface IDialogListener
	extends
		DialogInterface.OnCancelListener,
		DialogInterface.OnKeyListener {
	public final static int BUTTON_ID_LEFT = 1;
	public final static int BUTTON_ID_RIGHT = 2;

	public void onClick(DialogInterface dialog,int funid, int buttonId,String href, int params);

	public Object getData(String key);

}
