/*
 * A bottom-anchored tip dialog with a title, a message or custom view, and up to two buttons whose
 * labels and link strings come from the constructor. Clicking a button reports the funid, which
 * button, the matching link and any integer tag on that button to the IDialogListener. Nothing is
 * built without a listener, or without either a view or a message.
 */
package com.norrobex.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

public class TipDialog extends AbsDialog implements View.OnClickListener {
	private int funid;
	private String msg;
	private String title;
	private String leftStr;
	private String rightStr;
	/**
	 * Link strings handed back with a click: leftHerf for button_ok and rightHerf for
	 * button_cancel.
	 */
	private String leftHerf;
	private String rightHerf;
	private View view;
	public TipDialog(Context context, IDialogListener iDialogListener,
			int funid, View view, String msg, String title,
			String leftStr,String rightStr ,String leftHerf,String rightHerf) {
		// The superclass constructor already calls init while these fields are still unset, so
		// view and msg are null and that call builds nothing. The init call after setParam is the
		// one that inflates the layout.
		super(context, R.style.dialog_tran, iDialogListener);
		this.setParam(funid, view, msg, title,
				 leftStr, rightStr, leftHerf, rightHerf);
		this.init(context);
	}

	private void setParam(int funid,View v ,String msg,String title,String leftStr,String rightStr ,String leftHerf,String rightHerf){
		this.funid = funid;
		this.view =v;
		this.msg = msg;
		this.title = title;
		this.leftStr = leftStr;
		this.rightStr = rightStr;
		this.leftHerf = leftHerf;
		this.rightHerf = rightHerf;
	}
	@Override
	protected void init(Context context) {
		View layout = null;
		if (iDialogListener != null) {
			if (view != null || msg != null) {
				layout = LayoutInflater.from(context).inflate(
						R.layout.tip_dialog, null);
					
				LinearLayout layBg = (LinearLayout)layout.findViewById(R.id.bglayout);
				View divider = layout.findViewById(R.id.divider);
				Configuration conf = context.getResources().getConfiguration();
				// In landscape, the panel gets the width from Measurement.screenWidth, truncated
				// to int, and is centered.
				if( conf.orientation == Configuration.ORIENTATION_LANDSCAPE ){
					int width = (int)Measurement.screenWidth;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									width, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER;
					layBg.setLayoutParams(params);
				}
				setData(title, layout, R.id.title, false);
				// A null or empty label hides that button and the divider. The divider is hidden
				// if either button is missing, since it only separates two buttons.
				if(leftStr!=null&&leftStr.length()>0){
					setData(leftStr, layout, R.id.button_ok, true);
				}else{// 如果没有底部按钮，显示话，则要隐藏按钮以及按钮间的间隔线
					((TextView)layout.findViewById(R.id.button_ok)).setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}
				if(rightStr!=null&&rightStr.length()>0){
					setData(rightStr, layout, R.id.button_cancel, true);
				}else{// 如果没有地步按钮的时候，同上
					((TextView)layout.findViewById(R.id.button_cancel)).setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}
				// A custom view takes the message's place; when both are given, msg is ignored.
				if(view!=null){
					ViewGroup container = (ViewGroup) layout.findViewById(R.id.container);
					container.addView(view);
				}else{
					setData(msg, layout, R.id.text, false);
				}

				
				// The title feature must be requested before setContentView.
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.setContentView(layout);
				WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
				winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			}
		}
	}
	/**
	 * Makes the TextView with id resid visible and sets its text, unless o is null or empty, in
	 * which case the layout's text stays. Button views (isBottom) also get this dialog as their
	 * click listener.
	 */
	private void setData(Object o,View layout,int resid,boolean isBottom){
		TextView title = (TextView) layout
				.findViewById(resid);
		title.setVisibility(View.VISIBLE);
		if (o != null && o.toString().length() > 0) {
			title.setText(o.toString());
		} 
		if(isBottom){
			title.setOnClickListener(this);
		}
		
	}
	@Override
	public void onClick(View v) {
		if (iDialogListener != null){
			// A click from any other view reports button id 0 and a null action.
			int buttonId = 0;
			String action = null;
			int id = v.getId();
			if(id == R.id.button_ok){
				buttonId = IDialogListener.BUTTON_ID_LEFT;
				action = (leftHerf==null)?null:leftHerf.toString();
			}else if(id == R.id.button_cancel){
				buttonId = IDialogListener.BUTTON_ID_RIGHT;
				action = (rightHerf==null)?null:rightHerf.toString();
			}
			int statKey = 0;
			// A tag on the button must be an Integer or the cast throws; untagged buttons report
			// 0.
			if(v.getTag()!=null){
				statKey = (Integer)v.getTag();
			}
			iDialogListener.onClick(this, funid, buttonId , action, statKey);
		}
	}
	
	public int getFunid(){
		return funid;
	}
}
