/*
 * Runs the book reading screen. A HorizonScrollLayout holds a help screen at index 0 and a read
 * page frame at index 1, with the read menu laid over that frame. The URL in the "url" extra
 * carries a funid that picks the controller: net reading funids get a NetReadingPageController, -8
 * gets a LocalReadingPageController, and any other funid finishes the activity. The controller is
 * built lazily by start() from onResume. onNewIntent, reOpen and onDestroy recycle it. A broadcast
 * receiver redraws or reloads the page, and the static helpers build reading URLs and launch the
 * screen.
 */
package com.norrobex.readpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norrobex.BaseActivity;
import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.ProtocolConstants;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.dialog.TipDialog;
import com.jb.book.readerui.Theme;
import com.jb.book.util.GlobalValue;
import com.jb.controller.LocalReadingPageController;
import com.jb.controller.NetReadingPageController;
import com.jb.reader.RemarkMgr;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

public class BookReadActivity extends BaseActivity implements HorizonScrollLayout.ScrollListenser, HorizonScrollLayout.OnScrollPositionListenser{
	
	/**
	 * Set at the end of onCreate and cleared by mFinish. onDestroy recycles the controller only
	 * when this is null or points at this activity, so a newer instance's controller is left
	 * alone.
	 */
	private static BookReadActivity mInstance = null;
	
	public static BookReadActivity getInstance(){
		return mInstance;
	}
	
	public static void setInstance(BookReadActivity context) {
		mInstance = context;
	}
	
	/**
	 * Extra key for the reading URL: written by start(Context,String) and read back in onCreate
	 * and onNewIntent.
	 */
	public static final String KEY_URL		= "url";
	public static final String KEY_PID		= "pid";
	
	private static final String KEY_DIS="dis";
	
	public static final String BROADCAST_PID			= "br_pid";
	public static final String BROADCAST_PAGE_MODE		= "broadcast_pagemode_change";
	public static final String BROADCAST_REDA_DATA_CHG	= "broadcast_read_data_chg";
	public static final String BROADCAST_BUY			= "broadcast_buy";

	/**
	 * Keys written by onSaveInstanceState and read in onCreate to restore the reading position
	 * after the activity is recreated.
	 */
	public static final String KEY_LAST_READ_BOOKID="lastReadBookid";
	public static final String KEY_LAST_READ_PK="lastReadBookPK";
	
	public static final String ERROR_CODE_DATA_FORMAT_PARSER="r001";
	public static final String ERROR_CODE_DATA_FORMAT_LOAD="r002";
	
	public static final int READ_DATA_LOCALTYPE	= 0;  //本地书籍
	public static final int READ_DATA_NETTYPE	= 1;  //在线书籍
	
	/**
	 * Child indexes in mMainLayout, matching the order of addView in onCreate: help view first,
	 * read page frame second.
	 */
	public static final int SCREEN_HELPVIEW		= 0;
	public static final int SCREEN_READVIEW		= 1;
	
	public static final int DEFAULT_PID=-1;
	public static final int DEFAULT_SID=-1;
	public static final int DEFAULT_CHARIDX=0;
	/**
	 * Sentinel for "no percent given"; getLocalReadUrl leaves out the percent parameter when it
	 * sees this value.
	 */
	public static final float DEFAULT_PROGRESS=-2;
	
	/**
	 * Values written into the "isbookMark" URL parameter; openNet always passes OPENPOS_DEFAULT.
	 */
	public static final int OPENPOS_LSTREAD = 0;
	public static final int OPENPOS_MARK = 1;
	public static final int OPENPOS_DIR = 2;
	public static final int OPENPOS_READHELPVIEW_DIR = 3;
	public static final int OPENPOS_DEFAULT = -1;
	
	/**
	 * Counts how the tip dialog with funid -2043 was answered (add to bookshelf or not);
	 * getUserDeepData reports both counts.
	 */
	private int DEEP_BTN_ADD2BS=0;
	private int DEEP_BTN_EXIT=0;
	
	protected ViewGroup mReadPageView = null; 
	public ViewGroup getReadPageFrame(){
		return mReadPageView;
	}

	/**
	 * 页面控制器，用来载入，解释，渲染页面数据到View上。通过它可以操作不同阅读页面。
	 */
	private LocalReadingPageController mController = null;
	public LocalReadingPageController getController(){
		return mController;
	}
	
	private String mUrl = null; 
	public String getUrl(){
		return mUrl;
	}
	
	/**
	 * 阅读菜单
	 */
	private ReadMenuViewEx mReadMenuView=null;
	
	/**
	 * 阅读帮助页
	 * */
	private ReadHelpView mReadHelpView = null;
	public ReadHelpView getReadHelpView(){
		return mReadHelpView;
	}
	
	/**
	 * 多个屏幕的布局，用Scroller机制实现切换
	 * */
	private HorizonScrollLayout mMainLayout = null;
	
	/**
	 * Acts only on the read screen, or before the layout exists. Book type 0 shows the download
	 * entry, a positive type hides it, and a negative type leaves it unchanged. Full-screen mode
	 * is left so the system bars show while the menu is open.
	 */
	public void showReadMenu() {
		if ((mMainLayout == null) || (mMainLayout.getCurScreen() == SCREEN_READVIEW)) {
			if (mController != null){
				int type = mController.getBookType();
				if(type == 0){
					mReadMenuView.showDownLoad();
				}else if(type > 0){
					mReadMenuView.hideDownLoad();
				}
			}
			mReadMenuView.setVisibility(View.VISIBLE);
			mReadMenuView.Reset();
			SystemTool.setFullScreenMode(this, false);
		}
	}
	
	public boolean isShowReadMenu(){
		return mReadMenuView.getVisibility() == View.VISIBLE;
	}
	
	public boolean isShowTip(){
		return isDialogShowing(69907);
	}
	
	/**
	 * Always returns false, so callers cannot use the result to tell whether a menu was open.
	 */
	public boolean closeReadMenu(){
		mReadMenuView.setVisibility(View.GONE);
		SystemTool.setFullScreenMode(this, true);
		return false;
	}
	
	/**
	 * Closes the dialog 69911 opened by jump and open, then makes the menu clickable again; always
	 * returns false.
	 */
	public boolean closeOpringTip(boolean isUser){
		
		closeDialog(69911);
		setReadMenuClickable();
		return false;
	}
	
	public boolean closeTip(){
		closeDialog(69907);
		return false;
	}

	
	public int getCurSreen(){
		return (mMainLayout == null) ? (-1):(mMainLayout.getCurScreen());
	}
	/**
	 * Returns true only when the screen really changes; handleBackKeyEvent reads false as "already
	 * on that screen".
	 */
	public boolean setCurScreen(int screen){
		boolean result = false;
		if(mMainLayout != null && mMainLayout.getCurScreen() != screen)
		{
			mMainLayout.SetCurScreen(screen);
			result = true;
		}
		return result;
	}

	/**
	 * The branch is chosen from the funid of the current mUrl, not the new url. A net page keeps
	 * its controller and restarts it on url without updating mUrl; any other page is rebuilt
	 * through reOpen.
	 */
	public boolean jump(String url){
		showDialog(69911);
		int fid = PageBussinessTool.getIntValueFromUrl(mUrl, "funid");
		if(ProtocolConstants.isNetReadPage(fid))
			mController.start(url);
		else
			reOpen(url);
		return true;
	}
	/**
	 * start() picks the new controller from the funid of the new url. If that funid matches
	 * neither case, start() finishes the activity.
	 */
	boolean reOpen(String url){
		mController.recycle();
		mController = null;
		mUrl = url;		
		start();
		setCurScreen(SCREEN_READVIEW);
		return true;
	}
	
	/**
	 * Any horizontal movement closes the menu and any note popup, so neither stays on screen while
	 * the help view slides in.
	 */
	@Override
	public void onScrollPosition(int last, int cur, int lastX, int curX,
			int lastY, int curY) {
		//关闭阅读菜单
		if(lastX != curX){
			if (isShowReadMenu()) {
				closeReadMenu();
			}
			//如果有注释弹框则关闭
			RemarkMgr.closeNotePopup();
			
		}
	}
	
	@Override
	public void onScrollCompleted(int current, int lastScreen) {
		// Help data loads only when the user arrives at the help screen from another screen and a
		// controller exists, because loading reads the controller's current pid.
		if (current != lastScreen && mController != null) {
			// 切换到帮助页时加载帮助页数据
			if(current == SCREEN_HELPVIEW) {
				loadCurReadHelpViewData();
			}
		}
	}
	
	//加载数据到阅读帮助页
	private void loadCurReadHelpViewData() {
		
		if(mReadHelpView != null) {
			String pid = mController.getCurPagePid();
			mReadHelpView.onLoadedNotify(this, pid);
		}
		
	}
	
	/**
	 * A controller of type 4 broadcasts its current pid under BROADCAST_PID. History and word
	 * count are saved only when a reading view exists. The screen-off timeout read in onResume is
	 * then restored; it stays -1 if the read failed.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		if(mController!=null){
			if(mController.getPageControllerType()==4){
				Intent i = new Intent();
				i.setAction(BROADCAST_PID);
				i.putExtra(KEY_PID, mController.getCurPagePid());
				sendBroadcast(i);
			}
			ReadExView readingView = mController.getReadingView();
			if (readingView != null ) {
				readingView.saveHistory();
				mController.addReadWordsum(0, false);
			}
		}
		
		SystemTool.setScreenOffTime(this, screen_timeout);
		NorroBexStat.sendUserActiveStat(true);
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling tip -2043 with a type 4 controller flags it to ask about the bookshelf again.
		// Cancelling any other dialog returns to full screen.
		if((dialog instanceof TipDialog)&&(((TipDialog) dialog).getFunid()==-2043)){
			if(mController.getPageControllerType()==4){
				NetReadingPageController nc=(NetReadingPageController)mController;
				nc.setNeedToAskAddToBS(true);
			}
		}else{
			SystemTool.setFullScreenMode(this, true);
		}
	}
	
	/**
	 * Clears the static instance before finishing, so the null check in onDestroy lets this
	 * activity recycle its own controller.
	 */
	private void mFinish(){
		mInstance = null;
		finish();
	}
	
	//设置阅读菜单可点击
	public void setReadMenuClickable() {
		if(mReadMenuView!=null){
			mReadMenuView.setMenuClickable();
		}
	}
	
	/**
	 * bid must be a decimal integer string, since Integer.parseInt throws NumberFormatException
	 * otherwise. A new book is added with the cover taken from GlobalVar; an existing one has its
	 * type set to 6. Either way the shelf is flagged for upload.
	 */
	public static void add2DB(Activity context, String bid, String bookName){
		Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(Integer.parseInt(bid));
		if(oldBook==null){
			SQLiteBooksDatabase.getInstance().addNetBook(Integer.parseInt(bid), bookName, GlobalVar.removeCurBookCoverImgSrc());
		}else{
			SQLiteBooksDatabase.getInstance().updateBookType(oldBook.bk_id, 6);
		}
		BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
	}

	@Override
	public void onClick(DialogInterface dialog, int funid, int viewid,
			String extinfo, int orientation) {
		// Cancelling first also runs onCancel for this dialog. For -2043, view 1 adds a net book
		// to the shelf and any other view counts as an exit; both paths finish.
		dialog.cancel();
		if(funid==-2043){
			if(viewid==1){
				if(mController instanceof NetReadingPageController){
					NetReadingPageController c=(NetReadingPageController)mController;
					add2DB(this, c.getBookid(), c.getBookname());
					c.setInBookshelf(true);
					Toast.makeText(this, "已加入书架", Toast.LENGTH_SHORT).show();
					DEEP_BTN_ADD2BS++;
				}
			}else{
				DEEP_BTN_EXIT++;
			}
			mFinish();
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Recycles only when no other instance has replaced this one, then unregisters the single
		// receiver that registerReadReceiver created.
		if (mController != null && (null == mInstance || this == mInstance)) {
			mController.recycle();
		}
		
		mController = null;
		
		if(mReceiver != null) unregisterReceiver(mReceiver);
		SystemTool.setFullScreenMode(this, false);
    }
	
	/**
	 * Example: funid -8 gives appType 7 and a LocalReadingPageController. An unmatched funid
	 * leaves appType -1, finishes the activity, and leaves mController null, so nothing is
	 * started.
	 */
	private void start() {
		int appType = -1;
		int fid = PageBussinessTool.getIntValueFromUrl(mUrl, "funid");
		if(ProtocolConstants.isNetReadPage(fid))
			appType = 4;
		else if(-8 == fid)
			appType = 7;
		
		switch (appType) {
			 case 4:
				 mController = new NetReadingPageController(this,this,mUrl);
				 break;
			 case 7:
				 mController = new LocalReadingPageController(this,this,mUrl);
				 break;
			default:
				 mFinish();
				 break;
		}
		
		if (mController != null) {
			mController.start(mUrl);
		}
		
	}
	
	/**
	 * System screen-off timeout captured in onResume before the back-light time is changed, so
	 * onPause can put the setting back.
	 */
	int screen_timeout=-1;
	@Override
	protected void onResume() {
		super.onResume();
		// registerReadReceiver does nothing once mReceiver exists, so repeated resumes register
		// only once.
		registerReadReceiver();
		
		SystemTool.setFullScreenMode(this, !isShowReadMenu());	
		//亮度
		if(GlobalVar.isSystemLight){
			SystemTool.setBrightness(this, -1.0F);
		}else{
			if(GlobalVar.skinSetting==1){
				SystemTool.setBrightness(this,GlobalVar.bgLightTypeNight);
			}else{
				SystemTool.setBrightness(this,GlobalVar.bgLightType);
			}
		}
		// An existing controller only has its view and help data refreshed. With no controller
		// (first resume, or after onNewIntent), start() builds one from mUrl.
		if(mController != null){
			ReadExView readExView = mController.getReadingView();
			if (readExView != null ) {
				readExView.onLoadedNotify(this,null);					
				loadCurReadHelpViewData();
			}
		}else{
			start();
		}
		
		//设置滚屏时间，阅读页不休眠
		try {
			screen_timeout = Settings.System.getInt(this.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		SystemTool.setBackLightTime(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both children get full-size layout params so each fills one screen of the scroll layout.
		mMainLayout = new HorizonScrollLayout(this);
		updateBackground();
		setContentView(mMainLayout);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mReadHelpView = new ReadHelpView(BookReadActivity.this);
		mReadHelpView.setLayoutParams((ViewGroup.LayoutParams)lp);
		mReadPageView = new FrameLayout(this);
		mReadPageView.setLayoutParams((ViewGroup.LayoutParams)lp);
		mMainLayout.addView(mReadHelpView);
		mMainLayout.addView(mReadPageView);
		mMainLayout.setShadow(getResources().getDrawable(R.drawable.slide_shadow_left));
		mMainLayout.setShadowWidth(getResources().getDimensionPixelSize(R.dimen.shadow_width));
		mMainLayout.setIsShadowRight(false);
		mMainLayout.setBounceScroll(false);
		// Touch scrolling is off; switching screens goes through SetCurScreen and the double-touch
		// option.
		mMainLayout.setTouchScroll(false);
		mMainLayout.setOnScrollListener(this);
		mMainLayout.setOnScrollPositionListenser(this);
		mMainLayout.setDoubleTouchForse2Scroll(true);
		// Opens on the read screen, with the help screen to its left.
		mMainLayout.SetFirstScreen(SCREEN_READVIEW);
	
		//读取起始页面地址和对应的起始位置
		Intent intent = getIntent();
		String url = intent.getStringExtra(KEY_URL);
		String bid=PageBussinessTool.getCodeValueFromUrl(url, "bookid");
		
		// After recreation, a saved book id that differs from the URL's bookid finishes the
		// activity. A matching id rewrites the URL with the stored reading position.
		if (null != savedInstanceState) {
			String bookidStr=savedInstanceState.getString(KEY_LAST_READ_BOOKID);
			if(bookidStr!=null&&bookidStr.length()>0){
				if(bid.compareTo(bookidStr)!=0){
					mFinish();
					return;
				}
				url=getUrlFromInstanceState(savedInstanceState, url);
			}
		}
		mUrl = url;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		mReadMenuView = new ReadMenuViewEx(this, null);
		mReadPageView.addView(mReadMenuView);
		// Hides the menu added just above and enters full-screen mode before the first resume.
		closeReadMenu();
		mInstance = this;
	}
	
	/**
	 * Also called from onCreate before mReadHelpView exists; the null checks skip whatever is not
	 * built yet.
	 */
	public void updateBackground(){
		Theme theme=ReadExView.initTheme(this);
		Drawable bgd = theme.getBackgroudDrawable();
		if(bgd != null && mMainLayout != null) 
			mMainLayout.setBackgroundDrawable(bgd);
		if(mReadHelpView!=null)
			mReadHelpView.updateTheme(theme);
	}
	
	/**
	 * Looks up the book by the saved primary key, which defaults to DEFAULT_PID. Net URLs get "p"
	 * and "fwi" changed in place; local URLs get cid, ciic, seg and percent generated from the
	 * stored book fields.
	 */
	private String getUrlFromInstanceState(Bundle savedInstanceState,String url){
		int priKey=savedInstanceState.getInt(KEY_LAST_READ_PK, DEFAULT_PID);
		Book book=SQLiteBooksDatabase.getInstance().getBook(priKey);
		int fid = PageBussinessTool.getIntValueFromUrl(url, "funid");
		if(ProtocolConstants.isNetReadPage(fid)){
			url=PageBussinessTool.changedCodeValueInUrl(url, "p",book.rd_chapterId);
			url=PageBussinessTool.changedCodeValueInUrl(url, "fwi",book.rd_charIndex);
		}else{
			url=PageBussinessTool.genCodeValueInUrl(url, "cid",book.rd_chapterId);
			url=PageBussinessTool.genCodeValueInUrl(url, "ciic",book.rd_charIndex);
			url=PageBussinessTool.genCodeValueInUrl(url, "seg",book.rd_segmentId);
			url=PageBussinessTool.genCodeValueInUrl(url, "percent",book.rd_progress);
		}
		return url;
	}
	
	private BroadcastReceiver mReceiver;
	/**
	 * One receiver serves five filters, each registered separately. onDestroy unregisters it once.
	 */
	private void registerReadReceiver() {
		if (mReceiver == null) {
			IntentFilter intentFilter;
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			
			IntentFilter intentFilterBattery = new IntentFilter();
			intentFilterBattery.addAction(Intent.ACTION_BATTERY_CHANGED);
			
			IntentFilter intentFilterPhoneChange = new IntentFilter();
			intentFilterPhoneChange.addAction("android.intent.action.PHONE_STATE");
			
			IntentFilter intentFilterPageMode = new IntentFilter();
			intentFilterPageMode.addAction(BROADCAST_PAGE_MODE);
			
			IntentFilter intentFilterReadDataChg= new IntentFilter();
			intentFilterReadDataChg.addAction(BROADCAST_REDA_DATA_CHG);

			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					// Only battery changes and time ticks set this, so only those two just ask the
					// controller to redraw.
					boolean refreshPage = false;
					
					if(BROADCAST_PAGE_MODE.equals(action)){
						// 翻页模式
						if(mController!=null){
							// HTML books cannot use the vertical slide page mode, so a toast is
							// shown instead of re-laying out the view.
							if(mController.isHtml()&& "上下滑屏".equals(GlobalVar.pageMode)){
								Toast.makeText(BookReadActivity.this, "当前书籍不支持上下滑屏", Toast.LENGTH_SHORT).show();
							}else{
								ReadExView readExView = mController.getReadingView();
								if (readExView != null ) {
									readExView.onLoadedNotify(BookReadActivity.this, null);
								}
							}
						}
					}else if(BROADCAST_REDA_DATA_CHG.equals(action)){
						//书籍内容变更
						if(mController!=null){
							ReadExView readExView = mController.getReadingView();
							if (readExView != null ) {
								readExView.reloadReadData();
							}
						}
					}else if ("android.intent.action.PHONE_STATE".equals(action)) {
					    if(mController!=null && mController.getReadingView()!=null){
							ReadExView readingView = mController.getReadingView();
							readingView.saveHistory();
						}
					}else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) { 
						// Example: level 45 and scale 50 give 45 * 100 / 50 = 90 percent. The
						// check below skips missing extras and avoids dividing by zero.
						int rawlevel = intent.getIntExtra("level", -1);
						int scale = intent.getIntExtra("scale", -1);
						if (rawlevel >= 0 && scale > 0) {
							GlobalValue.mBatteryPercent=rawlevel * 100 / scale;
							refreshPage=true;
						}
					}else if(Intent.ACTION_TIME_TICK.equals(action)) { 
						refreshPage=true;
					}
					
					if(refreshPage&&mController!=null){
						mController.postInvalidate();
					}
				}
			};
			SystemTool.registerAppReceiver(this, mReceiver, intentFilter, null);
			SystemTool.registerAppReceiver(this, mReceiver, intentFilterBattery, null);
			SystemTool.registerAppReceiver(this, mReceiver, intentFilterPhoneChange, null);
			SystemTool.registerAppReceiver(this, mReceiver, intentFilterPageMode, null);
			SystemTool.registerAppReceiver(this, mReceiver, intentFilterReadDataChg, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mUrl = intent.getStringExtra(BookReadActivity.KEY_URL);
		if(mController!=null){
			mReadHelpView.reset();
			mMainLayout.SetCurScreenImmediate(BookReadActivity.SCREEN_READVIEW);
			mController.recycle();
			mController=null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Saves the book id and database key only when a reading view exists, so a restore in
			// onCreate has a position to rebuild.
			if(mUrl!=null&&mUrl.length()>0&&mController!=null&&mController.getReadingView()!=null){
				ReadExView readingView=mController.getReadingView();
				readingView.saveHistory();
				outState.putString(KEY_LAST_READ_BOOKID, mController.getBookid());
				outState.putInt(KEY_LAST_READ_PK, mController.getBookDatabasePrimaryKey());
			}
	}
	/**
	 * Set when the back press in onKeyDown was consumed by handleBackKeyEvent. onKey on the -2043
	 * tip clears it once instead of finishing; without it set, back on that tip finishes.
	 */
	private boolean isBackKeyDown=false;
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&dialog instanceof TipDialog){
			if(((TipDialog) dialog).getFunid()==-2043){
				if(isBackKeyDown){
					isBackKeyDown=false;
				}else{
					mFinish();
				}
			}
		}
		return super.onKey(dialog, keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// handleBackKeyEvent consumed the key, so the flag is set; otherwise back finishes
			// when the menu is hidden and closes the menu when it is shown.
			if (handleBackKeyEvent(true)){
				isBackKeyDown=true;
			}else if(!isShowReadMenu()){
				mFinish();
			}else{
				closeReadMenu();
			}
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode ==KeyEvent.KEYCODE_DPAD_DOWN){
			// With volume paging on and the menu hidden, the key pages the book and returns true,
			// so the volume is not changed. Remark loading and popups close first so they don't
			// cover the new page.
			if(mController!=null&&GlobalVar.volumeSwitch){
				if(isShowReadMenu())
					result= super.onKeyDown(keyCode, event);
				else{
					//音量键翻页时需要关闭注释框
					RemarkMgr.getInstance().stop(false);
					RemarkMgr.closeNotePopup();
					mController.onVolumeEventNotify(keyCode);
				}
			}else{
				result =  super.onKeyDown(keyCode, event);
			}
		}else{
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_MENU){
			// The menu key toggles the menu, but it only closes it when a ReadExView instance
			// exists; otherwise it always tries to show it.
			if (ReadExView.getInstance() != null && isShowReadMenu()) {
				closeReadMenu();
			} else {
				showReadMenu();
			}
		}else if(keyCode == KeyEvent.KEYCODE_SEARCH){
			closeReadMenu();
			result= super.onKeyUp(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode ==KeyEvent.KEYCODE_DPAD_DOWN){
			// Key-up for a volume key that paged the book is consumed and counted, matching its
			// key-down.
			if(GlobalVar.volumeSwitch&&!isShowReadMenu()){
				NorroBexStat.countAction("read_page_use_volume");
			}else{
				result= super.onKeyUp(keyCode, event);
			}
		}else{
			result= super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Steps in order: close the note popup and stop remark loading, close the menu, let the help
	 * view handle back, return to the read screen, then ask a type 4 controller. Returns false
	 * only when none of these consumed the key.
	 */
	public boolean handleBackKeyEvent(boolean isSystem){
		boolean result = true;
		//手动强制关闭笔记弹框
		boolean handled = RemarkMgr.closeNotePopup();
		//关闭正在加载注释线程
		RemarkMgr.getInstance().stop(true);
		if (isShowReadMenu() && !handled) {
			closeReadMenu();
		} else {
			// 帮助页优先处理返回键
			if(getCurSreen()==SCREEN_HELPVIEW){
				handled = mReadHelpView.handleBackKeyEvent();
			}
			if(!handled){
				handled = setCurScreen(SCREEN_READVIEW);
				if(!handled){
					if(mController.getPageControllerType()==4){
						NetReadingPageController nc=(NetReadingPageController)mController;
						handled = nc.handleBackKeyEvent();
					}
					result = handled;
				}
			}
		}
		return result;
	}


	/**
	 * Reads funid from mUrl with -1 as the default when absent.
	 */
	@Override
	public int getFunid() {
		return PageBussinessTool.getIntValueFromUrl(mUrl,"funid",-1);
	}
	@Override
	public String getUserDeepData() {
		// For a type 4 controller bookName holds the book id and bkType stays -1. Otherwise
		// isInShelf stays true.
		if(mController==null)return "";
		boolean isInShelf=true;
		int bkType=-1;
		String bookName;
		if(mController.getPageControllerType()==4){
			NetReadingPageController nrc=(NetReadingPageController)mController;
			isInShelf=nrc.isInBookshelf();
			bookName=nrc.getBookid();
		}else{
			bkType=mController.getBookType();
			bookName=mController.getBookname();
		}
		return NorroBexStat.getDeepReadData(bookName, bkType, mController.getReadWordsum(),isInShelf?1:0, DEEP_BTN_ADD2BS, DEEP_BTN_EXIT);
	}
	
	/**
	 * Net funids show dialog 69911 on a live activity and start a controller with no activity
	 * interface, without launching this activity here. Funid -8 launches the activity. Any other
	 * funid does nothing.
	 */
	public static void open(Context context,String url){
		int fid = PageBussinessTool.getIntValueFromUrl(url, "funid");
		if(ProtocolConstants.isNetReadPage(fid)){
			if(context instanceof Activity){
				Activity activity=(Activity)context;
				if(!activity.isFinishing())
					activity.showDialog(69911);
			}
			NetReadingPageController controller = new NetReadingPageController((Activity)context,null,url);
			if(controller!=null)
				controller.start(url);
		}else if(-8 == fid){
			start(context,url);
		}
	}
	
	/**
	 * 在线阅读
	 */
	public static void openNet(Context context, int fid, Object bookid, long primaryKey,
			String bookName,int pid,int charIndex){
		String url = getNetReadUrl(fid, bookid, primaryKey, bookName, pid, charIndex, OPENPOS_DEFAULT);
		open(context, url);
	}
	
	/**
	 * Every parameter is written in the order shown. "ishtml" is set to 1 or removed, according to
	 * the global HTML setting.
	 */
	public static String getNetReadUrl(int fid,Object bookid, long primaryKey,String bookName,int pid,int charIndex,int openPos){	
		String url = PageBussinessTool.getNetUrl(fid);
		url = PageBussinessTool.genCodeValueInUrl(url, "bookid", bookid);
		url = PageBussinessTool.genCodeValueInUrl(url, "bpky", primaryKey);
		url = PageBussinessTool.genCodeValueInUrl(url, "bookname",bookName );
		url = PageBussinessTool.genCodeValueInUrl(url, "p", pid);
		url = PageBussinessTool.genCodeValueInUrl(url, "fwi", charIndex);
		url = PageBussinessTool.genCodeValueInUrl(url, "isuser", 1);
		url = PageBussinessTool.genCodeValueInUrl(url, "iprt", 0);
		url = PageBussinessTool.genCodeValueInUrl(url, "isbookMark", openPos);
		
		if(GlobalVar.isHtmlEnabled()){
			url = PageBussinessTool.genCodeValueInUrl(url, "ishtml", 1);			
		}else{
			url = PageBussinessTool.removeCodeValueFromUrl(url, "ishtml");			
		}
		return url;
	}

	/**
	 * Uses the fixed funid 4009.
	 */
	public static void openNet(Context context, Object bookid, long primaryKey,
			String bookName,int pid,int charIndex){
		openNet(context, 4009, bookid, primaryKey, bookName, pid, charIndex);
	}


	/**
	 * 打开本地书籍
	 * @param context
	 * @param primaryKey	书籍数据库Id
	 * @param filePath
	 * @param type	书籍类型
	 * @param chapterId	章节ID，-1表示不指定
	 * @param segId	段落ID，-1表示不指定
	 * @param openPos	打开位置，默认传-1
	 * @param charIndex	在段落中的索引位置，一般和segId一起使用
	 * @param percent	跳到书籍的百分比位置，DEFAULT_PROGRESS表示不指定
	 */
	public static void openLocal(Context context, long primaryKey,
			String filePath,int type,int chapterId,int segId,int openPos,int charIndex,float percent){
		String url = getLocalReadUrl(primaryKey, filePath, type, chapterId, segId, openPos, charIndex, percent);
		open(context, url);
	}
	
	/**
	 * Chapter and segment -1 and percent DEFAULT_PROGRESS are left out of the URL; openPos and
	 * charIndex are always written.
	 */
	public static String getLocalReadUrl(long primaryKey,
			String filePath,int type,int chapterId,int segId,int openPos,int charIndex,float percent){
		String url = PageBussinessTool.getLocalUrl(-8);
		url = PageBussinessTool.genCodeValueInUrl(url, "bookid", primaryKey);
		url = PageBussinessTool.genCodeValueInUrl(url, "flph", filePath);
		url = PageBussinessTool.genCodeValueInUrl(url, "bktp", type);
		if(chapterId != -1){
			url = PageBussinessTool.genCodeValueInUrl(url, "cid", chapterId);
		}
		if(segId != -1){
			url = PageBussinessTool.genCodeValueInUrl(url, "seg", segId);
		}
		if(percent != BookReadActivity.DEFAULT_PROGRESS){
			url = PageBussinessTool.genCodeValueInUrl(url, "percent", percent);
		}
		url = PageBussinessTool.genCodeValueInUrl(url, "isbookMark", openPos);
		return PageBussinessTool.genCodeValueInUrl(url, "ciic", charIndex);
	}
	
		
	/**
	 * Closes the loading dialog on the caller if it can. A context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
	 */
	public static void start(Context context,String url){
		if(context instanceof IBookActivityBase){
			((IBookActivityBase)context).closeDialog(69911);
		}
		Intent i = new Intent();
		i.setClass(context, BookReadActivity.class);
		if(!(context instanceof Activity)){
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		i.putExtra(BookReadActivity.KEY_URL , url);
		context.startActivity(i);
	}


}
