/*
 * Bottom-anchored dialog that confirms deleting a local book, with a tappable image acting as a
 * checkbox for also deleting the book file. The checkbox starts from the stored preference. OK
 * saves the preference only if the choice changed, passes the choice to onOKClick and dismisses.
 * The Cancel button calls onCancelClick. An outside touch or back press calls it only after
 * setClickOverIsCancel(true). Subclasses override the two empty hooks.
 */
package com.norrobex.bookshelf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

/**
 * 
 * 本地化书籍删除Dialog处理
 * 
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {
	Button btnOk = null;
	Button btnCancel = null;
	View divider;

	private ImageView ischeck = null;
	private boolean isSelect = false;
	/**
	 * Preference value read at construction, kept so onClick can tell whether the user changed the
	 * checkbox.
	 */
	private boolean lsDelete = false;

	/**
	 * False by default, so an outside touch or back press only closes the dialog without calling
	 * onCancelClick.
	 */
	boolean clickOverIsCancel = false;
	private String left;
	private String right;

	public DeleteDialog(Context context, String left, String right) {
		super(context, R.style.dialog_tran);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		this.left = left;
		this.right = right;
		lsDelete = LocalSettingPreference.getInstance().isDeleteBookFile();
		this.isSelect = lsDelete;
		// isSelect must already be set here, because init picks the checkbox image from it.
		init();
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (clickOverIsCancel) {
					onCancelClick();
				}
			}
		});
	}

	public void init() {
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.delete_dialog, null);
		LinearLayout layBg = (LinearLayout) layout.findViewById(R.id.bglayout);
		Configuration conf = getContext().getResources().getConfiguration();
		// In landscape the background layout takes the full screen width and is centered in its
		// frame.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = (int) Measurement.screenWidth;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			layBg.setLayoutParams(params);
		}

		// The title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(layout);
		WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
		winParams.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		winParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		btnOk = (Button) this.findViewById(R.id.button_ok);
		btnCancel = (Button) this.findViewById(R.id.button_cancel);
		divider = this.findViewById(R.id.divider);

		// The labels given to the constructor: left is the cancel button, right the OK button; a
		// null label keeps the layout's.
		if (left != null)
			btnCancel.setText(left);
		if (right != null)
			btnOk.setText(right);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		ischeck = (ImageView) this.findViewById(R.id.ischeck);
		ischeck.setOnClickListener(this);
		ischeck.setImageResource(isSelect ? R.drawable.ischeck
				: R.drawable.uncheck);
	}

	public void setClickOverIsCancel(boolean can) {
		this.clickOverIsCancel = can;
	}

	protected void onOKClick(boolean isDelete) {

	}

	protected void onCancelClick() {

	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// Saves only a real change: stored false and toggled once saves true, while toggled
			// twice saves nothing.
			if (isSelect != lsDelete)
				LocalSettingPreference.getInstance().editLocalSettingDeleteBookFile(isSelect);
			onOKClick(isSelect);
			this.dismiss();
		} else if (v == btnCancel) {
			onCancelClick();
			this.dismiss();
		} else if (v == ischeck) {
			isSelect = !isSelect;
			ischeck.setImageResource(isSelect ? R.drawable.ischeck
					: R.drawable.uncheck);
		}

	}
}
