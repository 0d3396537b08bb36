/*
 * Serves as the About/settings hub. Each row starts a help, about or feedback screen and counts
 * the tap through NorroBexStat. The update row clears its red dot, broadcasts that no new version
 * is flagged, and starts a VersionManager check. A static task and a static current instance
 * connect this screen to a download that may outlive it: setTask binds the task to whichever
 * screen is live, and onCreate binds to any task already stored. While bound, download progress,
 * completion and failure replace the version label text.
 */
package com.norrobex.help;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrobex.BaseActivity;
import com.norrobex.download.DownloadTask;
import com.norrobex.download.SoftDownLoadTask;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.version.VersionManager;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener,SoftDownLoadTask.OnViewUpdateCallBack{
	/**
	 * The task is static, so it survives the screen being destroyed and recreated. Only its view
	 * callback is re-pointed at the live instance.
	 */
	private static SoftDownLoadTask mTask=null;
	/**
	 * This holds the most recently created screen and is cleared in onDestroy. setTask reads it to
	 * decide whether to bind right away.
	 */
	private static HelpActivity instance=null;
	private TitleTopView tv = null;
	private View helpInfo = null;
	private View helpAbout = null;
	private View helpFeedback = null;
	private View versionUpdata = null;
	private View help_version_updata_ly = null;
	private View iv_point_update = null;
	private TextView nowVersion ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_software_activity);
		tv = (TitleTopView) findViewById(R.id.topview);
		tv.setTitle("关于");
		
		helpFeedback = findViewById(R.id.helpfeedback);
		helpAbout = findViewById(R.id.helpabout);
		helpInfo = findViewById(R.id.helpinfo);
		versionUpdata = findViewById(R.id.help_version_updata);
		help_version_updata_ly = findViewById(R.id.help_version_updata_ly);
		iv_point_update = findViewById(R.id.iv_point_update);
		nowVersion = (TextView) findViewById(R.id.help_now_version);
		help_version_updata_ly.setVisibility(View.VISIBLE);
		
		helpFeedback.setOnClickListener(this);
		helpAbout.setOnClickListener(this);
		helpInfo.setOnClickListener(this);
		versionUpdata.setOnClickListener(this);
		tv.getBack().setOnClickListener(this);
		// instance must be assigned before setCallBack runs, so that a setTask call arriving later
		// finds this screen.
		instance=this;
		try {
			nowVersion.setText("当前版本 V"+getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		setCallBack();
	}
	
	public static HelpActivity getInstance(){
		return instance;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getFunid()
	{
		return -1024;
	}

	@Override
	public void onClick(View v)
	{
		if(v == helpFeedback)
		{
			Intent intent = new Intent(this,HelpFeedbackActivity.class);
			startActivity(intent);
			//stat
			NorroBexStat.countAction("about_feedback");
		}else if(v == helpAbout)
		{
			Intent intent = new Intent(this,HelpAboutActivity.class);
			startActivity(intent);
			//stat
			NorroBexStat.countAction("about_about");
		}else if(v == helpInfo)
		{
			Intent intent = new Intent(this,HelpInfoActivity.class);
			startActivity(intent);
			//stat
			NorroBexStat.countAction("about_help");
		}else if(v == tv.getBack())
		{
			this.finish();
		}else if(v == versionUpdata){
			//stat
			NorroBexStat.countAction("about_update");
			// The dot is hidden and "isNew"=false is broadcast before the check starts. Listeners
			// therefore drop their update marker even if the check fails.
			iv_point_update.setVisibility(View.GONE);
			Intent isUpdataFinish = new Intent();
			isUpdataFinish.setAction("action_version_update");
			isUpdataFinish.putExtra("isNew", false);
			sendBroadcast(isUpdataFinish);
			
			VersionManager vm = new VersionManager(this, true);
			vm.start();
		}
	}
	
	/**
	 * This does nothing when no task has been stored yet. setTask calls it again once a task
	 * exists.
	 */
	public void setCallBack(){
		if(mTask!=null){
			mTask.setViewUpdateCallBack(this);
		}
	}
	@Override
	public void onProgress(DownloadTask taskObject, int progress) {
		// For example, progress 42 shows the download at 42%. The label's version text is lost
		// until the screen is recreated.
		nowVersion.setText("下载中"+progress+"%");
	}

	@Override
	public void onDownloadFinish(DownloadTask taskObject) {
		nowVersion.setText("下载完成");
	}

	@Override
	public void onDownloadError(DownloadTask taskObject, int type,
			Exception error) {
		nowVersion.setText("下载失败，请重试");
	}

	@Override
	protected void onDestroy() {
		// The callback is detached only if this object is still the registered instance, so the
		// task stops updating a destroyed view.
		if(instance==this && mTask!=null){
			mTask.setViewUpdateCallBack(null);
		}
		instance=null;
		super.onDestroy();
	}	
	/**
	 * If no screen is alive, the task is only stored, and the next onCreate binds it through
	 * setCallBack.
	 */
	public static void setTask(SoftDownLoadTask bean){
		mTask=bean;
		if(instance!=null){
			instance.setCallBack();
		}
		
	}
	
}
