/*
 * Base for dialogs that sit at the bottom of the window and close on an outside touch. Both
 * constructors set this up and then call the subclass's init(context) before the subclass
 * constructor body runs, so init cannot yet see the subclass's own fields.
 */
package com.norrobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public abstract class AbsDialog extends Dialog{

	protected IDialogListener iDialogListener= null;
	
	public AbsDialog(Context context, int theme) {
		super(context, theme);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		this.init(context);
	}

	public AbsDialog(Context context, int theme, IDialogListener iDialogListener) {
		super(context, theme);
		setIDialogListener(iDialogListener);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		this.init(context);
	}
	
	/**
	 * One listener object serves as the cancel listener, the key listener and the click target
	 * that subclasses read from iDialogListener.
	 */
	public void setIDialogListener(IDialogListener iDialogListener){
		this.iDialogListener = iDialogListener;
		this.setOnCancelListener(iDialogListener);
		this.setOnKeyListener(iDialogListener);
	}
	
	protected abstract void init(Context context);

}
