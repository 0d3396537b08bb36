/*
 * Shows the About screen. On creation it fills the version label with a resource prefix plus the
 * installed package's versionName. Tapping either email row opens a mail composer addressed to a
 * resource email, with a subject built from GlobalVar values. Tapping the back row closes the
 * screen.
 */
package com.norrobex.help;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.BaseActivity;
import com.norrobex.GlobalVar;
import com.evrotia.zeroreader.R;

public class HelpAboutActivity extends BaseActivity implements View.OnClickListener
{
	private Handler handler = new Handler();
	private RelativeLayout lyback;
	private RelativeLayout email;
	private TextView ver,emailText;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_about_view_layout);

		lyback = (RelativeLayout)findViewById(R.id.lyback);
		lyback.setOnClickListener(this);
		email = (RelativeLayout) findViewById(R.id.help_email);
		ver = (TextView) findViewById(R.id.help_ver);
		emailText = (TextView) findViewById(R.id.help_email_text);
		emailText.setOnClickListener(this);
		email.setOnClickListener(this);
		String vstr = getResources().getString(R.string.help_ver);
		// The label is set only when the prefix string is non-empty. For example, prefix "Version
		// " and versionName "3.2" give "Version 3.2".
		if(ver!=null && vstr!=null && !("".equals(vstr)))
		{
			try {
				ver.setText(vstr + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Any exception, such as no app handling mailto, is caught and its stack trace printed,
		// so the tap does nothing further.
		try{
			int vid = v.getId();
			Intent intent = new Intent();
			if(vid==R.id.help_email||vid==R.id.help_email_text)
			{
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:"+getResources().getString(R.string.zeroreader_email)));
				// The subject is the fixed text, then getGGNum(), then "V" + version, then "C" +
				// channel, all joined with no spaces.
				intent.putExtra(Intent.EXTRA_SUBJECT, "用户反馈"+GlobalVar.getGGNum()+"V"+GlobalVar.version+"C"+GlobalVar.channel);
				startActivity(intent);
			}else if(v==lyback){
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
