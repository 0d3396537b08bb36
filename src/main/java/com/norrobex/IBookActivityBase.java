package com.norrobex;

import android.app.Activity;
import android.view.View;

import com.norrobex.view.dialog.IDialogListener;

/**
 * What every screen offers the code it hosts: its activity, the way back to the main screen's
 * pages, tip dialogs and the statistics of the page. BaseActivity implements it by handing each
 * call to a ConcreteBookActivityBase; it is also the listener of the dialogs it shows.
 */
public interface IBookActivityBase extends IDialogListener {

	Activity getContextActivity();

	void BackToBS();

	void BackToBC();

	void BackToAccount();

	void showExitTipDialog();

	void showTipDialog(int funid, View v, String msg, String title, String leftStr, String rightStr,
			String leftHerf, String rightHerf);

	void showTipDialog(IDialogListener iDialogListener, int funid, View v, String msg, String title,
			String leftStr, String rightStr, String leftHerf, String rightHerf);

	void showTipDialog(int funid, View v, int msgId, int titleId, int leftStrId, int rightStrId,
			String leftHerf, String rightHerf);

	void showTipDialog(IDialogListener iDialogListener, int funid, View v, int msgId, int titleId,
			int leftStrId, int rightStrId, String leftHerf, String rightHerf);

	void showTipDialog(int funid, View v, int msgId, int titleId, int leftStrId, int rightStrId,
			String leftHerf, String rightHerf, boolean touchOutside);

	void closeDialog(int id);

	boolean isDialogShowing(int id);

	int getFunid();

	String getUserDeepData();
}
