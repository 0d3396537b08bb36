/*
 * Shows the start page, waits out a minimum display time on a worker thread, and then hands off to
 * BookFragmentActivity on the main thread. onCreate builds a StartPagerView and keeps the launch
 * extras, and the first onResume starts run(). run() posts the start-display request, may request
 * a launcher shortcut, sleeps out the rest of the display time and posts MSG_TO_CONTENT to the
 * main-thread handler. That message leads through toContent, which posts the score request, to
 * _toContent, which forwards the saved extras and data URI and finishes this activity. Network
 * replies come back through handleData, dispatched by function id.
 */
package com.norrobex.startpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.ConcreteBookActivityFactory;
import com.norrobex.GlobalVar;
import com.norrobex.business.FirstInitBussiness;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCStartDisplayAtTimeList;
import com.norrobex.protocol.control.otherControl.OCToast;
import com.norrobex.protocol.data.StartDisplayItem;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.LogExt;
import com.norrobex.util.MODEL_Utils;
import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

import java.util.List;

public class StartActivity extends Activity implements IRequstListenser, Runnable {
	private static final String tag = StartActivity.class.getSimpleName();
	
	/**
	 * Handled by toContent, which posts the score request before navigating.
	 */
	private static final int MSG_TO_CONTENT = 2;
	
	/**
	 * Goes straight to _toContent and skips the score request; it is sent when the user guide's
	 * timer runs out.
	 */
	private static final int MSG_TO_BOOK_CONTENT = 3;
	
	/**
	 * Delay in milliseconds (5 s) before the user guide moves on by itself.
	 */
	private static final int AT_UPDATETIP_TIME = 5 * 1000;

	/**
	 * Extras of the launching intent, copied onto the intent for BookFragmentActivity.
	 */
	Bundle bundle;
	StartPagerView startView;
	private boolean isNeedUserGuide = false;
	private boolean isUserGuideShowed = false;//用户引导页只有第一次进去才显示
	/**
	 * Stays true after the first onResume, so later resumes do not start a second worker thread.
	 */
	private boolean isHandOffStarted = false;
	
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and the navigation it triggers runs on the UI thread even though run() posts from the
	 * worker.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_TO_CONTENT:
				toContent();
				break;
			case MSG_TO_BOOK_CONTENT:
				_toContent();
				break;
			}
		};
	};
	private Handler downHandler = new Handler();
	/** The looper of the worker thread that run() starts; quit when the page is destroyed. */
	private volatile Looper workerLooper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getApplicationContext();
		FirstInitBussiness.getInstance(context).initOnUIThead(context);
		// Building the view already decides which start image is shown and whether the
		// first-publish artwork is active; run() later reads that through getiIsFirstPub.
		startView = new StartPagerView(this, null);
		setContentView(startView);
		Measurement.init(this);
		// Null when the activity was launched without extras, a case _toContent checks for.
		bundle = getIntent().getExtras();
		LogExt.d(tag, "onCreate");
	}

	/**
	 * 启动业务加载
	 */
	protected void handleOnCreateRequest(){
		//获取启动屏更换信息
		Request requestStartDisplay = new Request(4491);
		// The reply reaches handleData, which routes id 4491 to handleStartDisplayInfo.
		requestStartDisplay.setRequestCallBack(this, true);
		RequestManager.getInstance().PostRequest(requestStartDisplay);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume starts the timed hand-off on a worker thread.
		if(!isHandOffStarted){
			isHandOffStarted = true;
			onImportSuccess();
		}
	}
	
	protected void addShortCut(){
		// No shortcut is requested on MIUI or Flyme devices.
		if(!MODEL_Utils.isMIUI() && !MODEL_Utils.isFlyme()){
			Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
			// 获取应用的名称 
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.norrobex_name)); 
			// 不允许重复创建 
			addShortcutIntent.putExtra("duplicate",false);
			// 创建快捷图标 
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon); 
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
			// The shortcut's target is a main/launcher intent that opens this activity again.
			Intent myIntent = new Intent(Intent.ACTION_MAIN);
			// 添加类别 
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			myIntent.setClass(this, this.getClass());
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);  
			sendBroadcast(addShortcutIntent); 
		}
	}
	
    /**
     * Returning true reports every key press as handled, so the default handling, Back included,
     * does not run while the start page is up.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return true;
    }
    
	/**
	 * Paired with onKeyDown so neither half of a key event reaches the default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return true;
	}
	
	/**
	 * Target of the timed hand-off: the score request goes out first, then the page navigates.
	 */
	protected void toContent(){
		giveUserScore();
		_toContent();
	}

	private void showEditIPDialog(){
		LinearLayout layout = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setLayoutParams(lp);
		text.setTextColor(android.graphics.Color.WHITE);
		text.setText("请输入ip（格式 203.0.113.64:8011）：");
		final EditText editText = new EditText(this);
		editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editText.setTextColor(android.graphics.Color.BLACK);
		editText.setText("testhost.example:8021");
		layout.addView(text);
		layout.addView(editText);
		AlertDialog dialog = new AlertDialog.Builder(this).setIcon(null).setTitle("自定义IP")
		.setView(layout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String ip = editText.getText().toString();
				if(ip.length() != 0){
					Toast.makeText(StartActivity.this, ip, Toast.LENGTH_SHORT).show();
					GlobalVar.host = GlobalVar.http_prex + ip;
				}
				FirstInitBussiness.getInstance(StartActivity.this).checkBusinessRequest(true);
				_toContent();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(StartActivity.this, GlobalVar.host, Toast.LENGTH_SHORT).show();
				_toContent();
			}
		}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	protected void toMidPageContent(){
	}

	/**
	 * Shows the user guide once when it is required; otherwise starts BookFragmentActivity and
	 * closes this page.
	 */
	protected void _toContent(){
		if(isNeedUserGuide && !isUserGuideShowed){
			// Both flags change before the guide is shown, so when the delayed message or the
			// enter button calls back in, the call takes the else branch.
			isUserGuideShowed = true;
			isNeedUserGuide = false;
			UserGuideView userGuideView = new UserGuideView(StartActivity.this, null);
			Message msg = new Message();
			msg.what = MSG_TO_BOOK_CONTENT;
			handler.sendMessageDelayed(msg, AT_UPDATETIP_TIME);
			userGuideView.getClickEnter().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_toContent();
				}
			});
			setContentView(userGuideView);
		}else{
			Intent intent = new Intent(this, BookFragmentActivity.class);
			LogExt.d(tag, "bundle:" + bundle);
			if ( null != bundle ) {
				// The launch extras are passed on unchanged to the next screen.
				intent.putExtras(bundle);
			}
			Intent i = getIntent();
			// A data URI on the launching intent is passed on as well.
			if(i != null && i.getData() != null) {
				intent.setData(i.getData());
			}
			startActivity(intent);
			// Finishing takes the start page off the back stack, so Back from the book screen does
			// not return here.
			finish();	
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
	}

	@Override
	public void error(Request request) {
	}

	@Override
	public void handleData(Request request, IControl control) {
		// Each request in this class uses this activity as its callback, so the function id tells
		// which reply arrived; other ids are ignored.
		int funid = request.funId();
		switch (funid) {
		case 4491:
			handleStartDisplayInfo(control);
			break;
		case 4562:
			hanldeGiveScore(request, control);
			break;
		}
	}

	@Override
	public void finish(Request request) {
	}
	

	
	/**
	 * Stores the start-display schedule from a DCStartDisplayAtTimeList reply and prefetches its
	 * images; any other control type is ignored.
	 */
	private void handleStartDisplayInfo(IControl control){
		if(!(control instanceof DCStartDisplayAtTimeList)){
			return;
		}
		
		StringBuffer startTimeStr = new StringBuffer();
		StringBuffer endTimeStr = new StringBuffer();
		StringBuffer imgIdStr = new StringBuffer();
		
		DCStartDisplayAtTimeList dcStartDisplayAtTimeList = (DCStartDisplayAtTimeList) control;
		if(dcStartDisplayAtTimeList != null){
			List<StartDisplayItem> listStartDisplay = dcStartDisplayAtTimeList.getStartDisplaylist();
			if(listStartDisplay != null){
				int listSize = listStartDisplay.size();
				// Each item adds one comma-terminated entry to each of the three lists, so the
				// i-th entries belong together; two items give start times s1,s2, and images
				// i1,i2,.
				for(int i = 0; i < listSize; i++){
					StartDisplayItem startDisplayItem = listStartDisplay.get(i);
					
					startTimeStr.append(startDisplayItem.getStarttime());
					startTimeStr.append(",");
					endTimeStr.append(startDisplayItem.getEndtime());
					endTimeStr.append(",");
					String imgSrcTmp = startDisplayItem.getImgsrc();
					imgIdStr.append(imgSrcTmp);
					imgIdStr.append(",");
					
					// Images are fetched into the cover path now so that a later launch can find
					// them on storage.
					if(imgSrcTmp != null && !imgSrcTmp.equals("")){
						AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, imgSrcTmp, null);
					}
				}
				// Also runs for an empty list, which stores empty strings together with the
				// reply's version.
				LocalSettingPreference.getInstance().saveStartDisplayAtTimeInfo(startTimeStr.toString(), endTimeStr.toString(), imgIdStr.toString(), dcStartDisplayAtTimeList.getVersion());
			}
		}
	}
	
	/**
	 * run() goes on its own thread so the setup and the wait do not block the main thread.
	 */
	public void onImportSuccess(){
		Thread t = new Thread(this);
		t.start();
	}
	
	@Override
	public void run() {
		// Gives this worker thread its own looper. The Looper.loop() call at the end then blocks
		// the thread until onDestroy quits that looper.
		Looper.prepare();
		workerLooper = Looper.myLooper();
		// Time spent on the setup below is subtracted from the display time.
		long startTime = System.currentTimeMillis();
		ConcreteBookActivityFactory.getInstance().getConcreteBookActivityBase(this);
		// First-time users also get a shortcut request; the guide flag is cleared for both
		// first-time and updated users.
		if(GlobalVar.isFirstUser){
			isNeedUserGuide = false;
			addShortCut();
		}else if(GlobalVar.isUpdateUser){
			isNeedUserGuide = false;
		}
		//启动业务的加载
		handleOnCreateRequest();
		
		NorroBexStat.initThisStatisDeep();
		//最多显示2500ms的页面
		long delayMillis = 1500;
		if(startView.getiIsFirstPub()){
			delayMillis = 2500;
		}
		long deltaTime = System.currentTimeMillis() - startTime;
		delayMillis = delayMillis - deltaTime;
		if(delayMillis > 0){
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The main-thread handler turns this into a call to toContent.
		handler.sendEmptyMessage(MSG_TO_CONTENT);
		Looper.loop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Measurement.initStateBarHeight(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (workerLooper != null) {
			// Lets Looper.loop() in run() return so the worker thread can end.
			workerLooper.quitSafely();
		}
	}
	
	/** 
	 * 给gg输入GG号领取积分时的请求
	 */
	private void giveUserScore(){
		// Request 4562 goes out only when a GG number is set, and its reply reaches
		// hanldeGiveScore.
		String ggnum = GlobalVar.getGGNum();
		if(ggnum.length() > 0){
			Request giveScore = new Request(4562);
			giveScore.setRequestCallBack(this, true);
			RequestManager.getInstance().PostRequest(giveScore);
		}
	}
	
	/** 
	 * 处理gg输入GG号领取积分的回调 
	 */
	private void hanldeGiveScore(Request request, final IControl control){
		// The work is posted with runOnUiThread so the Toast shows on the main thread, whatever
		// thread delivers the reply.
		if(control != null){
			final int type = control.getType();
			final StartActivity activity = this;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a control of type 30001 is cast to OCToast; an empty message shows
					// nothing, and the control's own show time becomes the Toast duration.
					if(30001 == type){
						OCToast ocToast = (OCToast)control;
						if(ocToast.getMsg().length() > 0){
							Toast.makeText(activity, ocToast.getMsg(), ocToast.getShowTime()).show();
						}
					}
				}
			});
		}
	}
}
