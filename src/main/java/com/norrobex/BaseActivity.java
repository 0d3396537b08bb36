/*
 * Gives every screen one shared set of behaviours by forwarding them to a helper object. onCreate
 * gets that helper from ConcreteBookActivityFactory for this activity, and almost every other
 * method hands its work to it. The resume and pause hooks record per-screen statistics under
 * getFunid(). onPause also empties the shared image queue. Dialog creation and key-up handling ask
 * the helper first and fall back to the framework only when it declines.
 */
package com.norrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norrobex.util.ImgQueueMap;
import com.norrobex.view.dialog.IDialogListener;

/**
 * 所有的Activity均需要继承本Activity，都需要实现IBookActivityBase接口
 * 注意：实现IBookActivityBase接口，需要调用ConcreteBookActivityBase方法，避免重复写代码
 * @see com.norrobex.IBookActivityBase , com.norrobex.ConcreteBookActivityBase
 */
public class BaseActivity extends Activity implements IBookActivityBase {

	/**
	 * Assigned only in onCreate and null before that, so every forwarding method needs onCreate to
	 * have run first.
	 */
	private ConcreteBookActivityBase mConcreteBookActivityBase = null;
	public void onChangeSkin() {
		
	}
	
	/**
	 * The helper is told first, then this screen's funid is added to deep statistics; onPause
	 * later appends data under that same funid.
	 */
	protected void onResume() {
		super.onResume();
		mConcreteBookActivityBase.onResume();
		mConcreteBookActivityBase.addStatisDeep(getFunid());
	}
	
	/**
	 * Appends getUserDeepData() under getFunid(), then clears the process-wide ImgQueueMap
	 * singleton on every pause.
	 */
	protected void onPause() {
		super.onPause();
		mConcreteBookActivityBase.appendStaticDeep(getFunid(),getUserDeepData());
		ImgQueueMap.GetInstance().Clear();
	}
	
	/**
	 * super.onCreate must run before the factory lookup, because the helper's constructor
	 * immediately reads this activity's intent.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConcreteBookActivityBase = ConcreteBookActivityFactory.getInstance().getConcreteBookActivityBase(this);
	}
	
	/**
	 * The helper builds dialogs only for ids it knows, such as 69905. For other ids, such as 69910
	 * requested by the menu key, it returns null and the framework's onCreateDialog is used.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog d = mConcreteBookActivityBase.onCreateBookDialog(id);
    	if (d == null) 
    		d = super.onCreateDialog(id);
    	return d;
    }
	
	/**
	 * Menu and search keys are consumed by the helper and return true; any other key goes to the
	 * framework.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mConcreteBookActivityBase.handleKeyUp(keyCode,event) ? true : super.onKeyUp(keyCode, event);
    }
	
	public void onCancel(DialogInterface dialog) {
		mConcreteBookActivityBase.onCancel(dialog);
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return mConcreteBookActivityBase.onKey(dialog, keyCode, event);
	}

	
	public Activity getContextActivity()
	{
		return this;
	}
	
	public void BackToBS() {
		mConcreteBookActivityBase.BackToBS();
	}
	public void BackToBC() {
		mConcreteBookActivityBase.BackToBC();
	}
	public void BackToAccount() {
		mConcreteBookActivityBase.BackToAccount();
	}
	public void showExitTipDialog() {
		mConcreteBookActivityBase.showExitTipDialog();
	}
	public void showTipDialog(int funid,View v,String msg,String title,String leftStr,String rightStr, String leftHref, String rightHerf) {
		mConcreteBookActivityBase.showTipDialog(funid, v, msg, title, leftStr, rightStr, leftHref, rightHerf);
	}
	public void showTipDialog(IDialogListener iDialogListener,int Funid, View v, String msg, String title,String left,String right, String leftHerf, String rightHerf) {
		mConcreteBookActivityBase.showTipDialog(iDialogListener, Funid, v, msg, title, left, right, leftHerf, rightHerf);
	}
	public void showTipDialog(int funid,View v,int msgId,int titleId,int leftStrId,int rightStrId, String leftHerf, String rightHerf) {
		mConcreteBookActivityBase.showTipDialog(funid, v, msgId, titleId, leftStrId, rightStrId, leftHerf, rightHerf);
	}
	public void showTipDialog(IDialogListener iDialogListener,int Funid, View v, int msgId,int titleId,int leftStrId,int rightStrId, String leftHerf, String rightHerf) {
		mConcreteBookActivityBase.showTipDialog(iDialogListener, Funid, v, msgId, titleId, leftStrId, rightStrId, leftHerf, rightHerf);
	}
	
	public void closeDialog(int id) {
		mConcreteBookActivityBase.closeDialog(id);
	}

	public boolean isDialogShowing(int id) {
		return mConcreteBookActivityBase.isDialogShowing(id);
	}

	/**
	 * Returns 0, so the statistics recorded in onResume and onPause use funid 0 unless a subclass
	 * overrides this.
	 */
	public int getFunid() {
		return 0;
	}

	public String getUserDeepData() {
		return mConcreteBookActivityBase.getUserDeepData();
	}

	public Object getData(String key) {
		return null;
	}

	/**
	 * The helper acts on the button and then cancels the dialog, so callers need not close it
	 * themselves.
	 */
	public void onClick(DialogInterface dialog, int funid, int buttonid, String action, int statKey) {
		mConcreteBookActivityBase.onClick(dialog, funid, buttonid, action, statKey);
	}

	/**
	 * Same as the resource-id variant, but it also sets whether a tap outside the dialog cancels
	 * it.
	 */
	public void showTipDialog(int funid, View v, int msgId, int titleId,
			int leftStrId, int rightStrId, String leftHerf, String rightHerf,
			boolean touchOutside) {
		mConcreteBookActivityBase.showTipDialog(funid, v, msgId, titleId, leftStrId, rightStrId, leftHerf, rightHerf,touchOutside);
	}
	

}
