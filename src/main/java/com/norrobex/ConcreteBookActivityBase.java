/*
 * Holds the shared behaviour that BaseActivity forwards to, bound to a single activity passed at
 * construction. Creating it starts system initialisation immediately. It builds loading dialogs by
 * id and keeps them in a map so closeDialog can cancel them. Tip dialogs are built from strings or
 * resource ids and skipped when the activity is finishing. Button clicks either exit to the main
 * screen, for funid -2050, or pass the action string to ProtocolPageTool. Navigation restarts
 * BookFragmentActivity with CLEAR_TOP and a side number.
 */
package com.norrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.norrobex.business.FirstInitBussiness;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.search.SearchBookActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;
import com.norrobex.util.Measurement;
import com.norrobex.view.dialog.AbsDialog;
import com.norrobex.view.dialog.IDialogListener;
import com.norrobex.view.dialog.LoadingDialog;
import com.norrobex.view.dialog.ReadingLoadingDialog;
import com.norrobex.view.dialog.TipDialog;
import com.evrotia.zeroreader.R;

import java.util.HashMap;

/**
 * IBookActivityBase的默认实现，由ConcreteBookActivityFactory创建，供BaseActivity委托调用
 */
public class ConcreteBookActivityBase implements IBookActivityBase {

	/**
	 * Holds only the dialogs made by onCreateBookDialog, keyed by id; tip dialogs are never stored
	 * here, so closeDialog cannot reach them.
	 */
	private HashMap<Integer, AbsDialog> dialogs = new HashMap<Integer, AbsDialog>();
	
	protected Activity mContext = null;
	/**
	 * initSystem runs inside the constructor, so each new instance repeats measurement setup and
	 * first-run start-up with the activity's launching intent.
	 */
	public ConcreteBookActivityBase(Activity context) {
		mContext  = context;
		// 系统初始化
		initSystem();
	}
	
	public Object getData(String key) {
		return null;
	}

	/**
	 * Example: the exit tip uses funid -2050. Button 1 starts BookFragmentActivity with
	 * book_exit=true. Any other button falls through to the action check, and the exit tip passes
	 * "" hrefs, so nothing further happens.
	 */
	public void onClick(DialogInterface dialog, int funid, int buttonid, String action, int statKey) {
		// 退出对话框确认：回到主页面并退出
		if (funid == -2050 && buttonid==1)

		{
			Intent i = new Intent(mContext, BookFragmentActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("book_exit", true);
			mContext.startActivity(i);
		}
		else if(action != null && action.length()>0)
		{
			// The statistics tab id is statKey as decimal text; for example, 12 becomes "12".
			Static statistic = new Static();
			statistic.setTabId(""+statKey);
			ProtocolPageTool.handleServerOrder((IBookActivityBase) mContext,dialog, null, action,0,statistic);
		}
		
		// Runs on every path, including when the action is null or empty, so each click closes the
		// dialog.
		dialog.cancel();
	}

	public void onCancel(DialogInterface dialog) {
		
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * 初始化系统
	 */
	public void initSystem()
	{
		Measurement.init(mContext);
		FirstInitBussiness.getInstance(mContext).start(mContext,
				mContext.getIntent());
	}
	
	/**
     * 创建对话框
     */
	public Dialog onCreateBookDialog(int id)
    {
    	AbsDialog d = null;
		// Only 69905 and 69911 produce a dialog; 69906 and unknown ids leave d null, so
		// BaseActivity falls back to the framework.
		switch(id)
		{
			case 69905:
				d = new LoadingDialog(mContext, R.style.dialog_tran); 
				break;
			case 69906:
				break;
			case 69911:
				d = new ReadingLoadingDialog(mContext, R.style.dialog_not_dim);
				break;
		}
		// put replaces any earlier dialog kept under the same id, so closeDialog acts on the
		// latest one created.
		if(d != null)
			dialogs.put(id, d);
		else
			d = null;
		return d;
    }
    
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		boolean r = true;
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// 69910 has no case in onCreateBookDialog, so the framework's dialog creation handles
			// it.
			mContext.showDialog(69910);
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			Intent i = new Intent(mContext, SearchBookActivity.class);
			mContext.startActivity(i);
		}
		else
			r = false;
		return r;
    }
	
	/**
	 * 处理打开主页面的bookshelf侧面
	 */
	public void BackToBS() {
		// CLEAR_TOP brings an existing BookFragmentActivity to the front and finishes the
		// activities above it; side 1 here, 2 in BackToBC, 4 in BackToAccount.
		Intent i = new Intent(mContext, BookFragmentActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("bookFragment_side", 1);
		mContext.startActivity(i);
	}
	
	public void BackToBC() {
		Intent i = new Intent(mContext, BookFragmentActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("bookFragment_side", 2);
		mContext.startActivity(i);
	}
	
	public void BackToAccount() {
		Intent i = new Intent(mContext, BookFragmentActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("bookFragment_side", 4);
		mContext.startActivity(i);
	}
	
	/**
	 * 显示退出对话框
	 */
	public void showExitTipDialog()
	{
		// Every tip-dialog path returns early while the activity is finishing, so no dialog is
		// shown on a closing screen.
		if (mContext.isFinishing())
			return;
		
		// funid -2050 is the value onClick checks to recognise confirming the exit.
		showTipDialog(-2050,
			null, mContext.getString(R.string.question_exit),
			mContext.getString(R.string.tip_title),
			mContext.getString(R.string.sure),
			mContext.getString(R.string.cancel),"","");
	}
	
	public void showTipDialog(int funid,View v,String msg,String title,String leftStr,String rightStr, String leftHerf, String rightHerf) {
		if (mContext.isFinishing())
			return;
		
		// The cast requires the activity to implement IBookActivityBase, which BaseActivity does;
		// the activity then receives the button callbacks.
		TipDialog d = new TipDialog(mContext,(IBookActivityBase)mContext,funid, v, msg, title,leftStr,rightStr, leftHerf, rightHerf);
		d.show();
	}
	
	public void showTipDialog(IDialogListener iDialogListener, int funid,View v,String msg,String title,String leftStr,String rightStr, String leftHerf, String rightHerf) {
		if (mContext.isFinishing())
			return;
		
		TipDialog d = new TipDialog(mContext,iDialogListener, funid, v, msg, title,leftStr,rightStr, leftHerf, rightHerf);
		d.show();
	}
	
	public void showTipDialog(int funid,View v, int msgId,int titleId, int leftStrId,int rightStrId, String leftHerf, String rightHerf) {
		// Uses the activity itself as the listener, then resolves the resource ids in the overload
		// below.
		showTipDialog((IBookActivityBase)mContext, funid,v, msgId,titleId, leftStrId,rightStrId, leftHerf, rightHerf);
		
	}
	
	public void showTipDialog(IDialogListener iDialogListener, int funid,View v, int msgId,int titleId, int leftStrId,int rightStrId, String leftHerf, String rightHerf) {
		if (mContext.isFinishing())
			return;
		
		// A msgId of 0 leaves the message null, but the title and button ids are always resolved,
		// so they must be valid string resources.
		String msg = null;
		if(msgId != 0)
			msg = mContext.getString(msgId);
		String title = mContext.getString(titleId);
		String left = mContext.getString(leftStrId);
		String right = mContext.getString(rightStrId);
		showTipDialog(iDialogListener, funid, v, msg, title, left, right, leftHerf, rightHerf);
	}
	
	public void closeDialog(int id) {
		// An id that was never created, or was created as null, finds nothing and is ignored.
		Dialog d = dialogs.get(id);
		if (d != null)
			d.cancel();
	}

	public void addStatisDeep(int funid) {
		NorroBexStat.addStatisDeep(funid);
	}
	public void appendStaticDeep(int funid, String data) {
		NorroBexStat.appendStaticDeep(funid, data);
	}
	
	public boolean isDialogShowing(int id) {
		return false;
	}

	public int getFunid() {
		return 0;
	}

	public String getUserDeepData() {
		// BaseActivity forwards its getUserDeepData here, so onPause appends "" unless that method
		// is overridden.
		return "";
	}

	public Activity getContextActivity() {
		return mContext;
	}

	public void onResume() {
	}

	public void showTipDialog(int funid, View v, int msgId, int titleId,
			int leftStrId, int rightStrId, String leftHerf, String rightHerf,
			boolean touchOutside) {
		if (mContext.isFinishing())
			return;
		
		String msg = null;
		if(msgId != 0)
			msg = mContext.getString(msgId);
		String title = mContext.getString(titleId);
		String left = mContext.getString(leftStrId);
		String right = mContext.getString(rightStrId);
		TipDialog d = new TipDialog(mContext,(IBookActivityBase)mContext,funid, v, msg, title,left,right, leftHerf, rightHerf);
		// The only variant that sets outside-touch cancelling; it always uses the activity as the
		// listener.
		d.setCanceledOnTouchOutside(touchOutside);
		d.show();
	}
}
