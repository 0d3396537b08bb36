/*
 * Inflates a feedback form into itself and, on submit, sends the opinion text joined with the
 * contact text as URL-encoded parameter "cont" in an uncached request 4025. An empty trimmed
 * opinion shows a toast and sends nothing. When the server answers with a toast control, the
 * message is shown on the UI thread and the host activity is finished. setActivity must be called
 * before a reply arrives.
 */
package com.norrobex.help;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.otherControl.OCToast;
import com.norrobex.util.Measurement;
import com.norrobex.util.SystemTool;
import com.evrotia.zeroreader.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HelpFeedbackView extends LinearLayout {
	private EditText opinionContext;
	private EditText contact;
	private Button submit;
	Context context;
	/**
	 * This is set through setActivity. handleData dereferences it, so it must be non-null by the
	 * time a response comes back.
	 */
	Activity ac;
	LayoutInflater inflater = null;

	public HelpFeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// The view forces its own height to the measured screen height, overriding any layout
		// height in XML.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) Measurement.screenHeight);
		setLayoutParams(params);
		inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.help_feedback_layout, this);

		opinionContext = (EditText) layout.findViewById(R.id.opinion_context);
		contact = (EditText) layout.findViewById(R.id.contact);
		submit = (Button) layout.findViewById(R.id.submit);

		submit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) // 提交按钮
			{
				// Whitespace-only input trims to "" and hits the toast branch below.
				String strContext = opinionContext.getText().toString().trim();
				if (!strContext.equals("")) {
					String strContact = contact.getText().toString().trim();

					String feedback = strContext + strContact;
					FeedBackRequest(feedback);
				} else {
					Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public void FeedBackRequest(String feedback) {
		Request request = new Request(4025);
		try {
			// UTF-8 is always supported by the JVM, so in practice the catch does not run and
			// "cont" is always set.
			request.setUrlData("cont", URLEncoder.encode(feedback, "utf-8")); // 反馈内容
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setCache(false);
		request.setRequestCallBack(new IRequstListenser() {

			@Override
			public void notNetConnection(Request request) {
			}

			@Override
			public boolean isRecycle() {
				return false;
			}

			@Override
			public void handleData(Request request, IControl ic) {
				// 30001: toast control returned by the server
				if (ic.getType() == 30001) {

					final OCToast ocToast = (OCToast) ic;
					// The toast and the keyboard close are posted to the UI thread, while finish
					// below is called right after posting, on the callback's thread.
					ac.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context, ocToast.getMsg(),
									ocToast.getShowTime()).show();
							// This cast requires the inflating context to be an Activity.
							SystemTool.closeImm((Activity) context);
						}
					});
					ac.finish();
				}
			}

			@Override
			public void finish(Request request) {

			}

			@Override
			public void error(Request request) {
				// Errors fall through to the empty no-network handler, so a failed submit gives
				// the user no message.
				notNetConnection(request);
			}
		});
		request.postItSelf();
	}

	public void setActivity(Activity ac) {
		this.ac = ac;
	}
}
