/*
 * Shows the static help page with a titled top bar whose back button closes the screen.
 */
package com.norrobex.help;

import android.os.Bundle;
import android.view.View;

import com.norrobex.BaseActivity;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class HelpInfoActivity extends BaseActivity implements
		View.OnClickListener
{
	TitleTopView topview = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info_layout);
		topview = (TitleTopView)findViewById(R.id.topview);
		topview.setTitle("帮助");
		topview.getBack().setOnClickListener(this);
	}

	@Override
	public int getFunid()
	{
		// This returns 0, while the sibling screens return 4025 and -1024.
		return 0;
	}

	@Override
	public void onClick(View v)
	{
		// The back view is compared by reference, since getBack() returns the same view that was
		// given this listener.
		if(v == topview.getBack()){
			finish();
		}
	}
}
