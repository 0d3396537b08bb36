/*
 * Runs the app's main tabbed screen. Four fragments (bookshelf, recommendations, found and reading
 * experience) are created lazily into one shared container and switched by showing one and hiding
 * the rest. onCreate picks the first tab from the local book database and the user's ggnum,
 * registers one BroadcastReceiver for account, purchase, connectivity and update events, and
 * routes any push extra or launch Uri to a reader, book info, special or activity page.
 * mBookCityFrament tracks the shown fragment, and dialogs, key events and getFunid are forwarded
 * to it. A second back press within two seconds finishes the activity and kills the process.
 */
package com.norrobex.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.bookshelf.BookShelfFragment;
import com.norrobex.business.FirstInitBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.download.FileDownloadManager;
import com.norrobex.download.SoftDownLoadTask;
import com.norrobex.download.UpdateManager;
import com.norrobex.found.BookFoundFragment;
import com.norrobex.help.HelpActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.ProtocolConstants;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.readExperience.ReadExperienceFragment;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.typeface.TypefaceManager;
import com.norrobex.user.UserAccount;
import com.norrobex.user.UserBusiness;
import com.norrobex.util.Log2SdCard;
import com.norrobex.util.LogExt;
import com.norrobex.util.Measurement;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.norrobex.util.ToastUtil;
import com.norrobex.util.Util;
import com.norrobex.version.VersionManager;
import com.norrobex.view.TabBottomView;
import com.jb.book.chapter.ChapterManager;
import com.jb.book.parse.GBookParser;
import com.jb.norrobex.cache.dir.DirManager;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.wecloudpush.WeCloudPushService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives bottom-bar taps through onTabClick; the toBS, toBC, toFound and toOwnPage methods do
 * the same switch from code and keep the bar's selection in step.
 */
public class BookFragmentActivity extends BaseFragmentActivity implements TabBottomView.OnTabItemClickListener
{

    private static final String tag = BookFragmentActivity.class
            .getSimpleName();
    private TabBottomView mTabBottom = null;

    /**
     * Each fragment field stays null until its getter first builds it, and that getter also
     * appends it to mBookCityFrags, so the list holds each created fragment exactly once.
     */
    private BookShelfFragment mBookShelfFragment = null;
    /**
     * Despite its name this holds whichever fragment is shown now, on any of the four tabs;
     * onResume, onCreateDialog, the key handlers and getFunid all read it.
     */
    private BaseFragment mBookCityFrament = null;
    private BookRecomFragment mBookRecomFragment = null;
    private BookFoundFragment mBookFoundFragment = null;
    private ReadExperienceFragment mReadExperienceFragment;
    /**
     * Kept in creation order; showFragment walks it to make the target visible and every other
     * fragment GONE.
     */
    private List<BaseFragment> mBookCityFrags = new ArrayList<BaseFragment>();
    /**
     * Container passed to every fragment constructor, so it must be found before the first getter
     * runs, as onCreate does.
     */
    private ViewGroup vg;

    /**
     * Main-thread handler created with the activity; it is handed out by getHandler and given to
     * SoftDownLoadTask in updateApp.
     */
    private Handler mHandler = new Handler();
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;
	/**
	 * One receiver shared by all seven filters in registerSystemReceiver, so one
	 * unregisterReceiver call in onDestroy removes all of them.
	 */
	private BroadcastReceiver mReceiver;

    /**
     * Read in onNewIntent: EXTRA_SIDE picks a tab and EXTRA_EXIT ends the process; a missing side
     * gives EXTRA_SIDE_NULL, which reprocesses the launch Uri instead.
     */
    public static final String EXTRA_SIDE = "bookFragment_side";
    public static final String EXTRA_EXIT = "book_exit";
    public static final int EXTRA_SIDE_NULL = 0;
    public static final int EXTRA_SIDE_BOOKSHELF = 1;
    public static final int EXTRA_SIDE_BOOKCITY = 2;
    public static final int EXTRA_SIDE_FOUND = 3;
    public static final int EXTRA_SIDE_ACCOUNT = 4;
    public static final String EXTRA_ISNEW = "isNew";
    
    public static final int DIALOG_DELETBOOK = 0x111115;
    
    /**
     * Actions matched in mReceiver; EXTRA_OLD_GGNUM carries the ggnum from before an account
     * change so the receiver can tell whether the user really changed.
     */
    public static final String ACTION_MSGCOUNT = "action_msgcount";
    public static final String ACTION_VERSION_UPDATE = "action_version_update";
    public static final String ACTION_GGNUM_CHANGE = "action_ggnum_chg";
    public static final String EXTRA_OLD_GGNUM = "oldggnum";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_fragment_activity);
        // Runs right after the layout is set, so a push target opens above this screen before the
        // tabs are built.
        pushSkip();
        vg = (ViewGroup) findViewById(R.id.lyBookCity);
        mTabBottom = (TabBottomView) findViewById(R.id.tabbar);
        mTabBottom.setOntabItemClickListener(this);
        TypefaceManager.getInstance().init(getApplicationContext());
        TypefaceManager.getInstance().RequestTypeface();
        // The shelf fragment is always built here first, which keeps mBookShelfFragment non-null
        // for onKeyUp, onKeyDown and onPause, which use it unchecked.
        if (mBookCityFrament == null)
        {
        	mBookCityFrament = getBookShelfFragment();
        }
        // May replace the shelf with the recommendations tab when there are no books or no known
        // user.
        startUpFirstPage();
        registerSystemReceiver();
        registerInstallReceiver();
        
        VersionManager vm = new VersionManager(this, false);
        vm.start();
        
        // 处理新用户业务
        handleUserBusiness();
        
        // 激活活动
        handleStartedIntent();
        
        
        // 引导下载
        boolean flag = Util.checkApkExist(this, "com.evrotia.bookv4");
        // Runs on every launch: while the named package is not installed, the download prompt is
        // shown again.
        if(!flag){
        	showDownloadDialog();
        }
        
    }

    /**
     * The OK button starts the download through UpdateManager and leaves the dialog open; it
     * closes only on cancel or a touch outside.
     */
    private void showDownloadDialog() {
    	final Dialog dialog = new Dialog(this,R.style.msg_dialog);
    	View contentView = LayoutInflater.from(this).inflate(R.layout.download_dialog, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button cancel = (Button)contentView.findViewById(R.id.button_cancel);
		Button ok = (Button)contentView.findViewById(R.id.button_ok);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManager ud = new UpdateManager(BookFragmentActivity.this);
				ud.downloadApk();
			}
		});
	}

    /**
     * Reads "push_action" from the current intent's extras; a missing bundle or empty value does
     * nothing, and when WeCloudPushService returns no intent nothing is started.
     */
    private void pushSkip() {
    	Bundle bundle = getIntent().getExtras();
    	LogExt.d(tag,"bundle:"+bundle);
		String msgAction = "";
		if(bundle != null){
			msgAction = bundle.getString("push_action");
		}
		if(!TextUtils.isEmpty(msgAction)){
			LogExt.d("首页msgAction","msgAction:"+msgAction);
			Intent actionIntent = WeCloudPushService.getActionIntent(this, msgAction);
			if(actionIntent != null){
				startActivity(actionIntent);
			}
		}
	}

	/**
	 * Lazy getter; repeated calls return the same instance and never add it to mBookCityFrags
	 * twice. The other three getters follow the same pattern.
	 */
	private BaseFragment getBookShelfFragment()
    {
        if (null == mBookShelfFragment)
        {
            mBookShelfFragment = new BookShelfFragment(this, vg);
            mBookCityFrags.add(mBookShelfFragment);
        }
        return mBookShelfFragment;
    }

    private BaseFragment getBookRecomFragment()
    {
        if (mBookRecomFragment == null)
        {
            mBookRecomFragment = new BookRecomFragment(this, vg);
            mBookCityFrags.add(mBookRecomFragment);
        }
        return mBookRecomFragment;
    }
    
    private BaseFragment getBookFoundFragment()
    {
        if (mBookFoundFragment == null)
        {
        	mBookFoundFragment = new BookFoundFragment(this, vg);
            mBookCityFrags.add(mBookFoundFragment);
        }
        return mBookFoundFragment;
    }

    private BaseFragment getReadExperienceFragment()
    {
        if (mReadExperienceFragment == null)
        {
        	mReadExperienceFragment = new ReadExperienceFragment(this, vg);
            mBookCityFrags.add(mReadExperienceFragment);
        }
        return mReadExperienceFragment;
    }

    private void handleStartedIntent()
    {
        // 处理用web启动的情况下
        Intent startIntent = getIntent();
        // Only intents carrying a data Uri go further; plain launches and tab switches return here
        // without opening anything.
        if (startIntent != null && startIntent.getData() != null)
        {
            // 从web启动的情况
            int bookid = 0;
            int sSpclId = 0;
            int sActiId = 0;
            int sInfoId = 0;
            Book bk = null;
            try
            {
                Uri uri = startIntent.getData();
                String readCon = "://store/book/read";
                String infoCon = "://store/book/info";
                String spclCon = "://store/book/special";
                String actiCon = "://store/activity";
                bookid = getStartUriId(uri, readCon);
                sInfoId = getStartUriId(uri, infoCon);
                sSpclId = getStartUriId(uri, spclCon);
                sActiId = getStartUriId(uri, actiCon);
                // Treats the same Uri's path as a file; bk is non-null only for an existing,
                // recognised book file, which is added to the database as a side effect.
                bk = getStartLocalBook(startIntent.getData());
                startPageIfNeeded(bookid, sInfoId, sSpclId, sActiId, bk);
            } catch (Exception e)
            {
                // A non-numeric last segment or a bad file name throws here, so nothing is opened
                // and the screen simply stays on its current tab.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mBookCityFrament != null)
        {
        	// Only the shelf and reading-experience fragments reload when the activity resumes;
        	// recommendations and found are just made visible again with their earlier content.
        	boolean resume = mBookCityFrament == mBookShelfFragment
        			|| mBookCityFrament == mReadExperienceFragment;
            showFragment(mBookCityFrament, resume);
        }
        // Set by the receiver after a purchase or a lazy user-info change; clearing it after
        // loadData means each such event causes one reload on the next resume.
        if (shouldReloadUserData)
        {
        	UserAccount.getInstance().loadData();
        	shouldReloadUserData = false;
        }
    }

    // 注册系统消息广播
    protected void registerSystemReceiver()
    {
        // One filter per action, all pointing at the same receiver; only the version-update filter
        // requires a sender permission.
        IntentFilter mIntentFilterMsgCount = new IntentFilter();
        mIntentFilterMsgCount.addAction(ACTION_MSGCOUNT);

        IntentFilter mIntentFilterVersionUpdate = new IntentFilter();
        mIntentFilterVersionUpdate.addAction(ACTION_VERSION_UPDATE);
        
        IntentFilter mIntentFilterGGChg = new IntentFilter();
        mIntentFilterGGChg.addAction(ACTION_GGNUM_CHANGE);
        
        IntentFilter mIntentFilterConnectivityChg = new IntentFilter();
        mIntentFilterConnectivityChg.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        
        IntentFilter mIntentFilterPackageChg = new IntentFilter();
        
        IntentFilter mIntentBuyChg = new IntentFilter();
        mIntentBuyChg.addAction("broadcast_buy");
        
        IntentFilter mIntentFilterUserChg = new IntentFilter();
        mIntentFilterUserChg.addAction("action_userinfo_ischange");

        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                // When the extra is absent the broadcast is ignored, so no download starts.
                if (ACTION_VERSION_UPDATE.equals(action)) {
                	String update_url = intent.getStringExtra(EXTRA_UPDATE_APP_URL);
                	// Help's 检查更新 sends this action with isNew only, and no package to fetch.
                	if (update_url != null) {
                		updateApp(update_url);
                	}
                }
                else if(ACTION_GGNUM_CHANGE.equals(action))
                {
                	String oldggnum = intent.getStringExtra(EXTRA_OLD_GGNUM);
                	// Reloads when the old ggnum is missing, empty or different from the current
                	// one; for example old "A" and current "B" clears chapter records, flags net
                	// books for download and reloads the shelf and user data. If old equals
                	// current, only handleUserBusiness below runs.
                	if(oldggnum == null || oldggnum.length() == 0 || !oldggnum.equals(GlobalVar.getGGNum()))
                	{
	                	BookShelfBussiness.setIsNeedDownloadNetBooks(true);
	                	ChapterManager.getInstance().ClearAllRecord();
	                	// The shelf fragment may not exist yet, so only an existing one refreshes;
	                	// a later getter call builds it fresh anyway.
	                	if(mBookShelfFragment != null)
	                	{
	                		mBookShelfFragment.startRequestNetBooks();
	                		mBookShelfFragment.LoadFragment();
	                	}
	                	UserAccount.getInstance().loadData();
                	}
                	// Runs for every ggnum broadcast, whether or not the user changed.
                	handleUserBusiness();
                }
                else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                {
                	ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
                	NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
                	NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
                	// Acts only when mobile or wifi reports connected; broadcasts for a lost
                	// connection fall through and do nothing.
                	if ((mobNetInfo != null && mobNetInfo.isConnected())
                			|| (wifiNetInfo != null && wifiNetInfo.isConnected())) 
                	{ 
                		// 尝试执行下一次业务
            			FirstInitBussiness.getInstance(BookFragmentActivity.this).checkBusinessRequest(true);
                		// 尝试重新获取用户信息
                		UserAccount.getInstance().loadData();
                	}
                }
                else if ("broadcast_buy".equals(action))
                {
                	// A purchase only sets the flag; the user data reloads on the next onResume,
                	// not now.
                	shouldReloadUserData = true;
                }
                else if ("action_userinfo_ischange".equals(action))
                {
                	// Without the extra, the default of false makes the reload immediate.
                	boolean isLazyLoad = intent.getBooleanExtra("extra_lazyload", false);
                	if (!isLazyLoad) {
						UserAccount.getInstance().loadData();
					}else {
						// 等待界面刷新时，再刷新
						shouldReloadUserData = true;
					}
                }
            }
        };
        // No permission for this one, so any sender may trigger the connectivity, purchase and
        // user-change branches through their shared receiver.
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterMsgCount, null);
        // Only a sender holding this app's signature permission can name the package to download.
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterVersionUpdate, getPackageName() + ".permission.VERSION_UPDATE");
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterGGChg, null);
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterConnectivityChg, null);
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterPackageChg, null);
        SystemTool.registerAppReceiver(this, mReceiver, mIntentBuyChg, null);
        SystemTool.registerAppReceiver(this, mReceiver, mIntentFilterUserChg, null);
    }
    
    private void registerInstallReceiver()
    {
    	String scheme = "package";
    	IntentFilter mIntentFilterReplace = new IntentFilter();
    	mIntentFilterReplace.addAction("android.intent.action.PACKAGE_REPLACED");
    	mIntentFilterReplace.addDataScheme(scheme);
    	
    	IntentFilter mIntentFilterAdd = new IntentFilter();
    	mIntentFilterAdd.addAction("android.intent.action.PACKAGE_ADDED");
    	mIntentFilterAdd.addDataScheme(scheme);
    }

    /**
     * Gives fragments and helpers the activity's main-thread handler so their posted work runs on
     * the UI thread.
     */
    public Handler getHandler()
    {
        return mHandler;
    }

    /**
     * 用于判断第一个起始界面在哪里,如果没有我的书籍就显示书城TAB页
     */
    public void startUpFirstPage()
    {
        // Checks books for an existing user, or for a new user who already has a ggnum; a new user
        // without one goes straight to recommendations without reading the database.
        if (!GlobalVar.bNewUser || (GlobalVar.getGGNum() != null && GlobalVar.getGGNum().length() > 0))
        {
            List<Book> books = SQLiteBooksDatabase.getInstance().getMyBooksByTime();
            boolean hasMyNetBook = hasMyNetBook(books);
            // When none of the stored books belongs to the current account, the shelf is flagged
            // so net books are fetched.
            if (!hasMyNetBook)
            {
                setNeedDownload();
            }
            // Any book at all, local or net, opens the shelf and prefetches its directories; an
            // empty or null list falls through to toBC.
            if (books != null && books.size() > 0)
            {
                DirManager.getInstance().downloadBookshelfDirs(books);
                toBS();
                return;
            }
        }
        toBC();
    }

    private void setNeedDownload()
    {
        // The cloud upload happens only when the flag moves from false to true; if it was already
        // true, only the assignment below runs.
        boolean isNeed = BookShelfBussiness.isNeedDownloadNetBooks();
        if (!isNeed)
        {
            BookShelfBussiness.getInstance().upLoadBookToCloud(this, false);
        }
        BookShelfBussiness.setIsNeedDownloadNetBooks(true);
    }

    // 是否存在自己的网络书籍
    private boolean hasMyNetBook(List<Book> books)
    {
        // True when any book's ggnum matches the current user's, or equals the literal "999"; a
        // null ggnum matches only "999". For example gg "A" and books [null, "B", "A"] returns
        // true at the third book. A null or empty list gives false.
        if (books != null && books.size() > 0)
        {
            String gg = GlobalVar.getGGNum();
            for (Book book : books)
            {
                if ((gg != null && gg.equals(book.ggnum)) || "999".equals(book.ggnum))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Shows f and always reloads its data.
     */
    private void showFragment(BaseFragment f) {
		showFragment(f, true);
	}

	/**
	 * Matching uses equals on the list entries, so a fragment not yet built through its getter is
	 * not found and every listed fragment is hidden.
	 */
	private void showFragment(BaseFragment f,boolean loadData) {
        for (BaseFragment bf : mBookCityFrags)
        {
            if (bf.equals(f))
            {
                bf.setVisibility(View.VISIBLE);
                if(loadData)
                {
                	bf.LoadFragment();
                }
            }
            else
            {
                bf.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // A missing side gives EXTRA_SIDE_NULL, which reaches the last branch below.
        int side = intent.getIntExtra(EXTRA_SIDE, EXTRA_SIDE_NULL);
        final boolean isExit = intent.getBooleanExtra(EXTRA_EXIT, false);
        
        // Must come before pushSkip, which reads getIntent() and would otherwise see the previous
        // intent's extras.
        setIntent(intent);
        pushSkip();
        if(isExit)
        {
            finish();
            // Posted after finish so the log is closed and the system screen-off timeout is
            // reapplied before the process is killed.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Log2SdCard.getInstance().close();
                    try
                    {
                        SystemTool.setScreenOffTime(BookFragmentActivity.this,
                                Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
                    } catch (Settings.SettingNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        	return;
        }
        
        if (side == EXTRA_SIDE_BOOKSHELF)
        {
        	toBS();
        } else if (side == EXTRA_SIDE_BOOKCITY)
        {
        	toBC();
        } else if (side == EXTRA_SIDE_FOUND)
        {
        	toFound();
        } else if (side == EXTRA_SIDE_ACCOUNT)
        {
        	toOwnPage();
        }else {
			setIntent(intent);
			// With no tab requested, the new intent's data Uri is handled as a fresh launch; an
			// intent without data does nothing.
			handleStartedIntent();
		}
    }

    @Override
    public void onTabClick(TabBottomView.INDEXS item)
    {
        // Each tab logs its own action name and a four-digit code through NorroBexStat before
        // switching. Shelf and personal-centre taps always reload their fragment.
        if (item == TabBottomView.INDEXS.SHELF)
        {
        	BaseFragment to = getBookShelfFragment();
        	NorroBexStat.countAction("to_bs");
    		NorroBexStat.sendStaticInfo(this, "", "h000", "1001", "", "");
            if (null != to)
            {
            	NorroBexStat.addStatisDeep(to.getFunid(), true);
                mBookCityFrament = to;
                showFragment(to);
            }
        }
        else if (item == TabBottomView.INDEXS.RECOM)
        {
        	BaseFragment to = getBookRecomFragment();
        	NorroBexStat.countAction("to_bc");
    		NorroBexStat.sendStaticInfo(this, "", "h000", "1002", "", "");
        	// The first tap loads recommendations and sets isRecomRefresh; later taps only reveal
        	// it. toBC shows it without setting the flag, so the first tap after toBC still loads.
        	if(!isRecomRefresh)
        	{
	            if (null != to)
	            {
	            	NorroBexStat.addStatisDeep(to.getFunid(), true);
	                mBookCityFrament = to;
	                showFragment(to);
	            }
	            isRecomRefresh = true;
        	}
        	else
        	{
        		NorroBexStat.addStatisDeep(to.getFunid(), true);
                mBookCityFrament = to;
                showFragment(to, false);
        	}
        }
        else if (item == TabBottomView.INDEXS.FOUND)
        {
        	BaseFragment to = getBookFoundFragment();
        	NorroBexStat.countAction("to_bf");
    		NorroBexStat.sendStaticInfo(this, "", "h000", "1003", "", "");
        	// Same first-tap-only loading as recommendations, tracked by isFoundRefresh.
        	if(!isFoundRefresh)
        	{
	            if (null != to)
	            {
	            	NorroBexStat.addStatisDeep(to.getFunid(), true);
	                mBookCityFrament = to;
	                showFragment(to);
	            }
	            isFoundRefresh = true;
        	}
        	else
        	{
        		NorroBexStat.addStatisDeep(to.getFunid(), true);
                mBookCityFrament = to;
                showFragment(to, false);
        	}
        }
        else if (item == TabBottomView.INDEXS.PERSONCENTER)
        {
        	BaseFragment to = getReadExperienceFragment();
        	NorroBexStat.countAction("to_my");
    		NorroBexStat.sendStaticInfo(this, "", "h000", "1004", "", "");
            if (null != to)
            {
            	NorroBexStat.addStatisDeep(to.getFunid(), true);
                mBookCityFrament = to;
                showFragment(to);
            }
        }
    }
    
    /**
     * Code-driven switch to the shelf: it selects the bar item and reloads, but skips the tap
     * counters that onTabClick records.
     */
    public void toBS() {
    	mTabBottom.select(TabBottomView.INDEXS.SHELF);
    	BaseFragment to = getBookShelfFragment();
    	if (null != to)
    	{
    		NorroBexStat.addStatisDeep(to.getFunid(), true);
    		mBookCityFrament = to;
    		showFragment(to);
    	}
    }
    
    /**
     * Shows recommendations without loading data; the first tab tap later still triggers the load.
     */
    public void toBC() {
    	mTabBottom.select(TabBottomView.INDEXS.RECOM);
    	BaseFragment to = getBookRecomFragment();
    	if (null != to)
    	{
    		NorroBexStat.addStatisDeep(to.getFunid(), true);
    		mBookCityFrament = to;
    		showFragment(to, false);
    	}
    }
    
    /**
     * Like toBC, it shows the found tab without reloading it.
     */
    public void toFound() {
    	mTabBottom.select(TabBottomView.INDEXS.FOUND);
    	BaseFragment to = getBookFoundFragment();
    	if (null != to)
    	{
    		NorroBexStat.addStatisDeep(to.getFunid(), true);
    		mBookCityFrament = to;
    		showFragment(to, false);
    	}
    }
    
    /**
     * Unlike a tap on the same tab, this shows the reading-experience fragment without reloading.
     */
    public void toOwnPage() {
    	mTabBottom.select(TabBottomView.INDEXS.PERSONCENTER);
    	BaseFragment to = getReadExperienceFragment();
    	if (null != to)
    	{
    		NorroBexStat.addStatisDeep(to.getFunid(), true);
    		mBookCityFrament = to;
    		showFragment(to, false);
    	}
    }


    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog result = null;
    	// The shown fragment gets the first chance to build the dialog; only a null result falls
    	// back to the activity's default.
    	if(mBookCityFrament != null)
    	{
    		result = mBookCityFrament.onCreateDialog(id);
    	}
    	
    	if(result == null)
    	{
    		result = super.onCreateDialog(id);
    	}
    	return result;
    };
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	// While a shelf grid item is being dragged, every key release is consumed so the drag is
    	// not interrupted.
    	if(mBookShelfFragment.isGridViewDraging()){
    		ret = true;
    		return ret;
    	}
        if(mBookCityFrament != null)
        {
        	ret = mBookCityFrament.onKeyUp(keyCode, event);
        }

        if(!ret)
        {
        	ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean ret = false;
    	// Same drag guard as onKeyUp, applied before the fragment or the back logic sees the key.
    	if(mBookShelfFragment.isGridViewDraging()){
    		ret = true;
    		return ret;
    	}
        if(mBookCityFrament != null)
        {
        	ret = mBookCityFrament.onKeyDown(keyCode, event);
        }

        if(!ret)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Example: with mExitTime 0, a press at 10000 ms shows the toast and stores 10000;
                // a press at 11500 is within 2000 and exits, while one at 12500 shows the toast
                // again and resets the timer.
                if (System.currentTimeMillis() - mExitTime > 2000)
                {
                    Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }
                else
                {
                    finish();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log2SdCard.getInstance().close();
                            try
                            {
                                SystemTool.setScreenOffTime(BookFragmentActivity.this,
                                        Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
                            } catch (Settings.SettingNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                }
                // Back is always consumed here, so the default handler never finishes the activity
                // on the first press.
                ret = true;
            }
            else 
            {
            	ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null only if onCreate never reached registerSystemReceiver.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause()
    {
    	// Measured before super.onPause, while the window still has its current layout.
    	Measurement.initStateBarHeight(this);
        super.onPause();

        BookShelfBussiness bsb = BookShelfBussiness.getInstance();
        // Each pause uploads the shelf to the cloud and reports the book count and active state.
        bsb.upLoadBookToCloud(this, false);
        NorroBexStat.setActionCount("bs_book_Count", bsb.getAllBookCount());
        NorroBexStat.sendUserActiveStat(false);
        // Closes any open popup menu on the shelf's top view so it is not left showing when the
        // user returns.
        mBookShelfFragment.topview.closePopMenu();
    }

    /**
     * Set by the receiver and cleared in onResume after the reload.
     */
    private boolean shouldReloadUserData = false;
    /**
     * Becomes true after the first tap load of that tab and is never reset here, so later taps
     * skip reloading.
     */
    private boolean isRecomRefresh = false;
    private boolean isFoundRefresh = false;

    private BaseFragment getCurFragment()
    {
        return mBookCityFrament;
    }

    @Override
    public int getFunid()
    {
        // Reports the shown fragment's id, or 0 while none is set.
        BaseFragment baseFragment = getCurFragment();
        if (baseFragment != null)
            return baseFragment.getFunid();
        return 0;
    }
    
    /**
	 * 处理激活本地书籍
	 * 
	 * @param uri
	 */
	private Book getStartLocalBook(Uri uri) throws Exception {
		// The Uri path is used as a file path; the file must exist, not be a directory, and have a
		// type GBookParser knows.
		Book book = null;
		String bookPath = uri.getPath();
		int fileType = GBookParser.getBookType(bookPath);
		File f = new File(bookPath);
		if (f.exists() && !f.isDirectory() && fileType != -1) {
			String fileName = f.getName();
			// Drops the extension, for example "/sdcard/a/story.txt" gives "story"; a name with no
			// dot makes substring throw, which handleStartedIntent catches.
			String bookName = fileName.substring(0, fileName.lastIndexOf("."));
			book = SQLiteBooksDatabase.getInstance().createBook(bookName, bookPath, fileType);
			long id = SQLiteBooksDatabase.getInstance().addBookInfo(book);
			// Re-reads the row by its new id so the returned Book carries database fields such as
			// bk_id and the reading position.
			book = SQLiteBooksDatabase.getInstance().getBook(id);
		}
		return book;
	}
	
	private int getStartUriId(Uri uri,String content) throws Exception{
		int id = 0;
		String url = uri.toString();
		if (url.contains(content)) {
			id = (int) ContentUris.parseId(uri);
		}
		return id;
	} 
     
    private void startPageIfNeeded(int bookid, int sInfoId, int sSpclId, int sActiId, Book book) {
		// Captures the open reader and clears the static reference first, so the fallback sees
		// only the reader from before this call and its recursive call finds none and stops.
		BookReadActivity readActivity = BookReadActivity.getInstance();
		BookReadActivity.setInstance(null);
    	// Priority is net book id, then local book, then info page, then special, then activity,
    	// and only then the previous reader.
    	if (bookid > 0) { //网络书籍
            Book oldBook = SQLiteBooksDatabase.getInstance().getNetBook(bookid);
            long key = 0;
            int pid = 1;
            int gc = 0;
            // A known net book resumes at its saved chapter and character index; an unknown one
            // gets a new record and starts at chapter 1, index 0.
            if (oldBook != null)
            {
            	key = oldBook.bk_id;
                pid = oldBook.rd_chapterId;
                gc = oldBook.rd_charIndex;
            }
            else
            {
                key = SQLiteBooksDatabase.getInstance().addNetBook(bookid, "", "", 8);
            }
            BookReadActivity.openNet(this, bookid, key, "", pid, gc);
		}else if(book != null){//本地书籍
			BookReadActivity.openLocal(this,
					book.bk_id, 
					book.bk_path, 
					book.bk_type, 
					book.rd_chapterId, 
					book.rd_segmentId, 0,
					book.rd_charIndex,
					-2.0f);
		}else if(sInfoId > 0){
			Intent infoIntent = new Intent(this, BookIntroductionActivity.class);
			infoIntent.putExtra("bookid", sInfoId);
			startActivity(infoIntent);
		}else if(sSpclId > 0){
			// A special is opened as a RecInfo of type 11 through the recommendation fragment's
			// link handler.
			RecInfo recInfo = new RecInfo();
			recInfo.setId(sSpclId);
			recInfo.setrType(11);
			BookRecomFragment.handleRecInfoHerf(this, recInfo, null, false);
		}else if(sActiId > 0){
			String url = PageBussinessTool.getNetUrl(sActiId);
			ProtocolPageTool.handleServerOrder(this, null, url, 0, null);
		}else{
			// With no target in the Uri, the previous reader's funid decides: a net read page
			// reopens its bookid, and -8 reopens the local book by its stored key.
			if (readActivity != null) { //以前打开过阅读页进行处理，如果是网络书籍，回到网络阅读页，如果是本地书籍，回到本地阅读页
				String url = readActivity.getUrl();
				int fid = PageBussinessTool.getIntValueFromUrl(url,"funid");
				if (ProtocolConstants.isNetReadPage(fid)) {
					int bid = PageBussinessTool.getIntValueFromUrl(url,"bookid");
					startPageIfNeeded(bid, 0, 0, 0, null);
				}else if (fid == -8) {
					int key = PageBussinessTool.getIntValueFromUrl(url,"bookid");
					Book b = SQLiteBooksDatabase.getInstance().getBook(key);
					startPageIfNeeded(0, 0, 0, 0, b);
				}
			}
		}
    	
    }
    
    /**
     * 处理新用户业务
     */
	private void handleUserBusiness() {
		// 新客户启动
		Handler userHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only code 1 is handled, as a long toast of msg.obj; other codes are ignored.
				switch (msg.what) {
				case 1:
					Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}

			}
		};
		// Called from onCreate and on every ggnum broadcast; any result arrives through
		// userHandler on the thread that built it.
		UserBusiness.firstReward(userHandler);
	}
	
	public void updateApp(String realUrl){
		// Tasks are looked up by URL, so a repeated update request reactivates the existing
		// download instead of queuing a second one.
		SoftDownLoadTask task = (SoftDownLoadTask) FileDownloadManager.getInstance().getTask(realUrl);
		if (task == null) {
			task = new SoftDownLoadTask(getApplicationContext(), mHandler, realUrl, "升级包");
			task.setViewUpdateCallBack(null);
			FileDownloadManager.getInstance().AddTask(task.getKey(), task);
		}else {
			task.setViewUpdateCallBack(null);
			FileDownloadManager.getInstance().ActiveTast(task.getKey());
		}
		// Both branches clear the view callback and share the task with HelpActivity.
		HelpActivity.setTask(task);
		ToastUtil.show(getApplicationContext(),"正在下载，请保持网络连接！", Toast.LENGTH_LONG);
    }


	/**
	 * Returns the bar's selected tab, which toBS, toBC, toFound, toOwnPage and taps keep in step
	 * with the shown fragment.
	 */
	public TabBottomView.INDEXS getCurScreen() {
		return mTabBottom.getCurIndex();
	}
	
	/**
	 * Extra read by the version-update branch of mReceiver; without it no download starts.
	 */
	public static final String EXTRA_UPDATE_APP_URL = "update_url";
}
