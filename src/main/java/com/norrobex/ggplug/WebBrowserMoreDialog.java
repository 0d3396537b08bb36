/*
 * Bottom-anchored options sheet for a web page: one button opens URL in the system browser, the
 * other copies it to the clipboard and closes the sheet. The caller must set URL before a button
 * is tapped. The context must be an Activity, because it is cast and used to start the intent and
 * reach the clipboard.
 */
package com.norrobex.ggplug;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrotia.zeroreader.R;

public class WebBrowserMoreDialog extends Dialog implements View.OnClickListener {
	
	public String URL;
	
	private Activity mActivity;
	
	public WebBrowserMoreDialog(Context context) {
		super(context, R.style.dialog_tran);
		// The cast throws ClassCastException for a context that is not an Activity.
		mActivity=(Activity) context;
		init();
	}
	
	private void init(){
		View layout=LayoutInflater.from(getContext()).inflate(R.layout.ggplug_browser_dialog, null);
		layout.findViewById(R.id.browser_sysopen).setOnClickListener(this);//系统浏览器打开
		layout.findViewById(R.id.browser_copyurl).setOnClickListener(this);//复制链接
		// Bottom gravity plus full width and wrapped height make the dialog sit as a strip along
		// the bottom edge.
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		WindowManager.LayoutParams winParams = getWindow()
				.getAttributes();
		winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.browser_sysopen){//系统浏览器打开
			Uri uri=Uri.parse(URL);
			Intent intent=new Intent(new Intent(Intent.ACTION_VIEW,uri));
			// The sheet stays open after handing the URL to the browser; only copying closes it.
			mActivity.startActivity(intent);
		}else if(v.getId()==R.id.browser_copyurl){
			ClipboardManager cmb=(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(URL);
			Toast.makeText(mActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			cancel();
		}
	}
}
