/*
 * Hosts the feedback form under a titled top bar and hands this activity to the form view, so the
 * view can close it after the server replies. The back button hides the soft keyboard and then
 * finishes. A dialog button with id 1 empties the feedback text before the base class handles the
 * dialog.
 */
package com.norrobex.help;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrobex.BaseActivity;
import com.norrobex.util.SystemTool;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class HelpFeedbackActivity extends BaseActivity implements View.OnClickListener
{
	TitleTopView topview = null;
	HelpFeedbackView mFeedBackView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_feedback_view);
		topview = (TitleTopView) findViewById(R.id.topview);
		topview.setTitle("意见反馈");
		topview.getBack().setOnClickListener(this);
		mFeedBackView = (HelpFeedbackView) findViewById(R.id.feedback);
		// The view uses this reference for runOnUiThread and finish when a reply arrives, so it
		// has to be set right after inflation.
		mFeedBackView.setActivity(this);
		((TextView) findViewById(R.id.opinion)).setTextSize(0);
	}

	@Override
	public int getFunid()
	{
		return 4025;
	}

	@Override
	public void onClick(View v)
	{
		if (v == topview.getBack())
		{
			// The keyboard is hidden first so it is not left open once the screen closes.
			SystemTool.closeImm(this);
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int funid, int buttonId,
			String action, int statKey)
	{
		// Only button id 1 clears the typed opinion. Every button still reaches the base handler.
		if (buttonId == 1)
		{
			((TextView) this.findViewById(R.id.opinion_context)).setText("");
		}
		super.onClick(dialog, funid, buttonId, action, statKey);
	}
}
