/*
 * Hosts the app's main screen: a ViewPager of four fragments (bookshelf, bookstore, gold center,
 * mine) kept in step with a custom-view TabLayout, plus a floating ad image and the back-press
 * exit flow. initData builds the tabs and pager, picks the start tab from the last-open time, and
 * fires a series of view-model requests: tourist login, user info, version check, ad config,
 * turntable entry, read tips and activation. The observers registered in initViewModel consume
 * those results. They persist login fields to the "userLogin" preferences, store ad config and
 * user info in singletons, show the update dialog, or wire the ad image's click. EventCenter
 * events from other screens switch tabs, and the bookshelf listener hides the tab bar during edit
 * mode.
 */
package com.evrotia.zeroreader.ui.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.util.StatusTextBuilder;
import com.evrotia.zeroreader.ad.ADDataMgr;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.config.OaidHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.dialog.ExitDialog;
import com.evrotia.zeroreader.dialog.UpdateDialog;
import com.evrotia.zeroreader.databinding.ActivityMainBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.DownloadManager;
import com.evrotia.zeroreader.ui.main.MainPagerAdapter;
import com.evrotia.zeroreader.ui.main.MainViewModel;
import com.evrotia.zeroreader.util.GOMOStaticsUtil;
import com.evrotia.zeroreader.ui.main.book.BookViewModel;
import com.evrotia.zeroreader.ui.main.shelf.BookshelfFragment;
import com.evrotia.zeroreader.ui.main.selection.BookStoreFragment;
import com.evrotia.zeroreader.ui.main.mine.MineFragment;
import com.evrotia.zeroreader.ui.main.goldCenter.GoldCenterFragment;
import com.evrotia.zeroreader.util.UserInfoStore;
import com.evrotia.zeroreader.util.AnimUtils;
import com.evrotia.zeroreader.util.CacheCleaner;
import com.evrotia.zeroreader.util.DateUtils;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.evrotia.zeroreader.util.ScreenUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.UserSessionUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.google.android.material.tabs.TabLayout;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableEntryRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.ActiveResponseBody;
import com.evrotia.zeroreader.network.responsebody.ForceUpdateVersionResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableEntryResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.forceUpdateUploadResponseBody;
import com.evrotia.zeroreader.ui.main.commonWebView.WebViewActivity;
import com.evrotia.zeroreader.ui.main.luckyTurnTable.LuckyTurnTableActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * @功能:主界面
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {
    /**
     * Static, so it outlives this activity instance. A successful tourist login sets it, and the
     * next selection of tab 0 sends LOGIN_SUCCESSFUL once and clears it.
     */
    public static boolean justLoggedIn = false;
    /**
     * Filled by requestTouristLogin and written to the uid file by saveUid once the server accepts
     * the tourist login.
     */
    private String uid = "";

    /**
     * Page order is bookshelf, bookstore, gold center, mine; positions 0 to 3 are hard-coded
     * throughout, with 0 as the bookshelf and 2 as the earn tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabIcons = new ArrayList<>();
    /**
     * Filled by createTabView in tab order, so index i is the label of tab i; every recolouring
     * step indexes into it by tab or page position.
     */
    private List<TextView> tabTextViews = new ArrayList<>();

    private ADDataMgr adManager;
    private final int defaultTab = 0;
    /**
     * Checked one by one in requestPermissions; those not granted are collected in
     * deniedPermissions and requested together.
     */
    private String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Updated in onPageSelected and read by the turntable click handler to choose which analytics
     * event to log.
     */
    private int currentPage = 0;
    private int currentTab = 0;


    private ExitDialog exitDialog;

    private UpdateDialog updateDialog;
    /**
     * Downloads the update package; its listener closes the progress dialog opened in the update
     * dialog's onUpdate.
     */
    private DownloadManager launchHelper;
    private ProgressDialog progressDialog;

    /**
     * Window in milliseconds for the double-press exit, and also the delay after which
     * lastBackPressTime is reset to 0.
     */
    private long backPressInterval = 3000;
    /**
     * 0 means no back press is pending; when an exit ad is cached, a press with this at 0 opens
     * the exit dialog instead of the toast.
     */
    private long lastBackPressTime = 0;
    private Toast exitToast;
    private Handler handler;
    /**
     * MD5 of the uid plus a fixed suffix, sent with the tourist login body.
     */
    private String sign;
    private TouristLoginRequestBody touristLoginBody;
    private BookViewModel readTipsModel;
    private UserInfoRequestBody userInfoBody = null;
    /**
     * Tab shown at launch: 0 if the app was opened within the last day, otherwise 1.
     */
    private int startPosition = 0;
    private ReadRWTipsRequestBody readRwTipsBody;

    /**
     * Set by the exit dialog's confirm so the re-entered onBackPressed goes straight to the
     * default back handling.
     */
    private boolean exitConfirmed;
    private TurnTableEntryRequestBody turnTableEntryBody;
    /**
     * Lets the bookshelf hide the tab bar while editing and jump to the earn tab.
     */
    private BookshelfFragment.Listener fragmentListener = new BookshelfFragment.Listener() {
        @Override
        public void onEditModeChanged(boolean isEditMode) {
            // The fade starts at once and visibility flips 300 ms later, so the tab bar first
            // animates and then stops taking layout space (GONE) or is shown again.
            if (isEditMode) {
                AnimUtils.fadeOut(binding.tabLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.tabLayout.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                AnimUtils.fadeIn(binding.tabLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.tabLayout.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        }

        @Override
        public void onSelectRequested() {
            // Selecting the tab also scrolls the pager through the tab listener; the extra
            // setCurrentItem with false makes the jump immediate.
            binding.tabLayout.getTabAt(2).select();
            binding.viewPager.setCurrentItem(2, false);
        }
    };

    /**
     * Registered in initData and removed in onDestroy, so events only move tabs while this
     * activity is alive.
     */
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int code, Object params) {
            // Both codes lead the user back to the bookshelf page.
            if (code == EventType.SWITCH_TO_FIRST_TAB || code == EventType.DO_READ_MISSION) {
                binding.viewPager.setCurrentItem(0);
                Objects.requireNonNull(binding.tabLayout.getTabAt(0)).select();
            }
            if (code == EventType.REQUEST_READ_TIPS) {
                    requestReadTips();
            }
            // params must be an Integer tab position; any other type fails the cast, and a
            // position with no tab makes requireNonNull throw.
            if (code == EventType.SELECT_TAB) {
                binding.viewPager.setCurrentItem((int) params);
                Objects.requireNonNull(binding.tabLayout.getTabAt((int) params)).select();
            }
            if (code == EventType.SWITCH_TO_EARN_TAB) {
                binding.viewPager.setCurrentItem(2);
                Objects.requireNonNull(binding.tabLayout.getTabAt(2)).select();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViewModel(MainViewModel viewModel) {
        // Built directly with the application rather than through the base class, and used only
        // for loadBooks and its tips LiveData.
        readTipsModel = new BookViewModel(getApplication());
        // On a status_code of 1, copies the returned profile into the "userLogin" preferences and
        // sets isTourist to 1. checkTouristLogin only logs in again while isTourist is -1, so this
        // stops repeat logins.
        viewModel.getTouristLoginData().observe(this, new Observer<Resource<TouristLoginResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<TouristLoginResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {

                        case SUCCESS:
                            if (resource.data != null) {
                                if (resource.data.getStatus_code() == 1) {
                                    // Persists the uid chosen in requestTouristLogin so the next
                                    // launch reads the same uid instead of generating a new one.
                                    MainActivity.this.saveUid(MainActivity.this.uid);
                                    TouristLoginResponseBody touristResponse = resource.data;

                                    //登录成功之后保存相关信息
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putString("userId", touristResponse.getData().getId());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putString("nickName", touristResponse.getData().getNick_name());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putString("sex", touristResponse.getData().getSex());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putString("headimg_url", touristResponse.getData().getHeadimg_url());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putInt("create_time", touristResponse.getData().getCreate_time());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putInt("update_time", touristResponse.getData().getUpdate_time());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putString("channel", touristResponse.getData().getChannel());
                                    SharePreferenceUtil.getInstance(getBaseContext(), "userLogin").putInt("isTourist", 1);

                                    // Lets the shelf and account screens reload for the new user.
                                    EventCenter.sendEvent(EventType.USER_LOGGED_IN, null);
                                    EventCenter.sendEvent(EventType.BOOKSHELF_REFRESH, null);
                                    EventCenter.sendEvent(EventType.ACCOUNT_CHANGED, null);
                                    justLoggedIn = true;
                                }

                            }
                            break;
                    }
                }
            }
        });
        // Shows the update dialog only when the server version differs from the installed one,
        // rate-limited by a "date_count" preference. For example, with the stored value "today_2"
        // and getDayNumberTime 3, count 2 is below 3, so the value becomes "today_3" and the
        // dialog shows. On the next result 3 >= 3, so it returns silently.
        viewModel.getmForceUpdateLiveData().observe(this, new Observer<Resource<ForceUpdateVersionResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<ForceUpdateVersionResponseBody> resource) {
                if (resource.data != null && resource.data.getData() != null) {
                    if (!AppConstants.getVersionName(MainActivity.this.context).equals(resource.data.getData().getNewVerson())) {
                        String forceUpdateSp = SharePreferenceUtil.getInstance(MainActivity.this.context, "otherSettings").getString("foreceupdate");
                        if (forceUpdateSp != null && forceUpdateSp.length() > 0) {
                            String[] array = forceUpdateSp.split("_");
                            // Both the date and the count part must be non-empty before the count
                            // is parsed.
                            if (array != null && array.length > 0 && array[0] != null && array[0].length() > 0 && array[1] != null && array[1].length() > 0) {
                                int count = Integer.valueOf(array[1]);
                                if (array[0].equals(MainActivity.this.getTodayDate()) && count >= resource.data.getData().getDayNumberTime()) {
                                    return;
                                } else {
                                    // Same day but under the limit: bump the count. A value from
                                    // an earlier day restarts at 1.
                                    if (array[0].equals(MainActivity.this.getTodayDate())) {
                                        forceUpdateSp = MainActivity.this.getTodayDate() + "_" + (count + 1);
                                        SharePreferenceUtil.getInstance(MainActivity.this.context, "otherSettings").putString("foreceupdate", forceUpdateSp);
                                    } else {
                                        forceUpdateSp = MainActivity.this.getTodayDate() + "_" + "1";
                                        SharePreferenceUtil.getInstance(MainActivity.this.context, "otherSettings").putString("foreceupdate", forceUpdateSp);
                                    }
                                }
                            } else {
                                // A stored value that cannot be split into date and count is
                                // overwritten with today's date and a count of 1.
                                forceUpdateSp = MainActivity.this.getTodayDate() + "_" + "1";
                                SharePreferenceUtil.getInstance(MainActivity.this.context, "otherSettings").putString("foreceupdate", forceUpdateSp);
                            }
                        } else {
                            // No stored value yet: start today's count at 1 and show the dialog.
                            forceUpdateSp = MainActivity.this.getTodayDate() + "_" + "1";
                            SharePreferenceUtil.getInstance(MainActivity.this.context, "otherSettings").putString("foreceupdate", forceUpdateSp);
                        }
                        int forceUpdate = resource.data.getData().getIsMustUpdate();
                        String updateMsg = resource.data.getData().getUpdateMsg();

                        String description = "";
                        if (updateMsg != null && updateMsg.length() != 0) {
                            // updateMsg uses '§' as its line separator. Each piece is appended in
                            // turn, and appendLine with "\n" is called between pieces but not
                            // after the last one.
                            String[] dialogMsges = updateMsg.split("§");
                            for (int i = 0; i < dialogMsges.length; i++) {
                                description = StatusTextBuilder.newBuilder(description).append(dialogMsges[i]).toString();
                                if (i != dialogMsges.length - 1) {
                                    description = StatusTextBuilder.appendLine(description, "\n");
                                }
                            }
                        } else {
                            // Default text when the server sends no update message.
                            description = "1、版本更新";
                        }

                        // Closes any dialog left by an earlier result so only one update dialog is
                        // on screen.
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                            updateDialog = null;
                        }
                        updateDialog = new UpdateDialog(MainActivity.this);
                        updateDialog.setListener(new UpdateDialog.Listener() {
                            @Override
                            public void onUpdate() {
                                // Reports the chosen version and then starts the download. The
                                // progress dialog cannot be cancelled and is dismissed only by
                                // DownloadManager's onFinished.
                                viewModel.forceUpdateUpload(context, resource.data.getData().getNewVerson());
                                if (updateDialog != null) {
                                    updateDialog.dismiss();
                                    updateDialog = null;
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                progressDialog = new ProgressDialog(MainActivity.this);
                                progressDialog.setTitle("版本更新");
                                progressDialog.setMessage("下载中");
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);

                                progressDialog.show();

                                launchHelper.download(resource.data.getData().getUpdateUrl(), "下载中", "下载");
                            }

                            @Override
                            public void onCancel() {
                                updateDialog.dismiss();
                                updateDialog = null;
                            }
                        });
                        updateDialog.setContent(null, description, null, null);
                        // isMustUpdate of 1 marks the dialog as a forced update; any other value
                        // allows cancelling.
                        if (forceUpdate == 1) {
                            updateDialog.setForceUpdate(true);
                        } else {
                            updateDialog.setForceUpdate(false);
                        }

                        updateDialog.show();
                    }

                }
            }
        });
        viewModel.getforeceUploadLiveData().observe(this, new Observer<Resource<forceUpdateUploadResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<forceUpdateUploadResponseBody> resource) {
            }
        });

        // Stores the ad config in the AdConfig singleton only when ResponseUtils.isSuccess accepts
        // the result.
        viewModel.getmADConfigLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ADConfigResponseBody>> resource) {
                if (ResponseUtils.isSuccess(resource)) {
                    ADConfigResponseBody adConfigResponseBody = resource.data.getData();
                    AdConfig.getInstanse().putADConfig(adConfigResponseBody, MainActivity.this.context);
                }
            }
        });
        // Keeps the latest user profile in UserInfoStore for other screens.
        viewModel.getUserInfoResponseBody().observe(this, new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {

                        case SUCCESS:
                            if (resource.data != null) {
                                UserInfoResponseBody data = resource.data.getData();
                                UserInfoStore.getInstance().setUserInfo(data);
                            }
                            break;
                    }
                }
            }
        });
        viewModel.getActivieLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<ActiveResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ActiveResponseBody>> volcanonovleResponseBodyResource) {
                switch (volcanonovleResponseBodyResource.status) {
                    case SUCCESS:
                        break;
                }
            }
        });

        readTipsModel.getTipsLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>> resource) {
                if (ResponseUtils.isSuccess(resource)) {

                }
            }
        });

        /**
         * 转盘活动
         */
        viewModel.getTurnTableLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>> volcanonovleResponseBodyResource) {
                // The turntable entry only appears when isshow is 1; otherwise adView keeps
                // whatever image and click handler it already had.
                if (volcanonovleResponseBodyResource != null) {
                    switch (volcanonovleResponseBodyResource.status) {

                        case SUCCESS:
                            if (volcanonovleResponseBodyResource.data != null) {

                                TurnTableEntryResponseBody data = volcanonovleResponseBodyResource.data.getData();
                                if (data.getIsshow() == 1) {

                                    ImageLoader.getInstance().load(data.getImgUrl(), binding.adView);

                                    // jumpType 1 opens the native turntable screen and jumpType 2
                                    // opens a web page. Other values load the image without
                                    // setting a new click handler.
                                    if (data.getJumpType() == 1) {
                                        /**
                                         * 原生跳转
                                         */
                                        binding.adView.setOnClickListener(view -> {
                                            // currentPage 0 logs the bookshelf entry event; any
                                            // other page logs the selection event.
                                            if (MainActivity.this.currentPage == 0) {
                                                MobclickAgent.onEvent(MainActivity.this.context, MainActivity.this.getResources().getString(R.string.bookshelf_to_turntable));
                                            } else {
                                                MobclickAgent.onEvent(MainActivity.this.context, MainActivity.this.getResources().getString(R.string.selection_to_turntable));
                                            }
                                            startActivity(new Intent(MainActivity.this.context, LuckyTurnTableActivity.class));

                                        });
                                    } else if (data.getJumpType() == 2) {
                                        /**
                                         * H5页面跳转
                                         */
                                        binding.adView.setOnClickListener(view -> {
                                            // WebViewActivity reads the page title and address
                                            // from the "title" and "url" extras.
                                            Intent intent = new Intent(MainActivity.this.context, WebViewActivity.class);

                                            //用Bundle携带数据
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", data.getContent());
                                            bundle.putString("url", data.getJumpUrl());
                                            intent.putExtras(bundle);
                                            MainActivity.this.context.startActivity(intent);

                                        });
                                    }
                                }

                            }
                            break;
                    }
                }
            }
        });

        viewModel.getReadTipsLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>> volcanonovleResponseBodyResource) {
                if (volcanonovleResponseBodyResource != null) {
                    switch (volcanonovleResponseBodyResource.status) {

                        case SUCCESS:
                            if (volcanonovleResponseBodyResource.data != null) {
                                ReadRWTipsResponseBody data = volcanonovleResponseBodyResource.data.getData();
                                if (data.getLevel() == 0 && data.getSendCoin() == 0) {
                                    TabLayout.Tab tab = binding.tabLayout.getTabAt(2);
                                    if (tab != null) {
                                        tab.getCustomView();
                                    }
                                } else {

                                    TabLayout.Tab tab = binding.tabLayout.getTabAt(2);
                                    if (tab != null) {
                                        tab.getCustomView();
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        // Records one analytics event each time initData runs.
        MobclickAgent.onEvent(this.context, this.context.getResources().getString(R.string.umeng_update_testpoint));
        // The same ADDataMgr is handed to the view model, and onBackPressed and showExitDialog
        // later read its cached ads.
        adManager = new ADDataMgr();
        this.viewModel.setAdCache(adManager);
        EventCenter.addEventLisener(eventListener);
        // The Handler binds to the looper of the thread running initData. It is used for the
        // delayed tab-bar and back-press resets and to bring the OAID callback onto that thread.
        handler = new Handler();
        initWindow(this);
        launchHelper = new DownloadManager(context, new DownloadManager.DownloadListener() {
            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    CacheCleaner.clearCache(MainActivity.this.context);
                }
            }

            // On retry, this activity closes and the app restarts from SplashActivity.
            @Override
            public void onRetry() {
                finish();
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
        touristLoginBody = new TouristLoginRequestBody(this.context);
        // The size checks make the tab and pager setup run only once. initTabs must come first
        // because the select calls below look up tabs that it adds.
        if (tabIcons.size() == 0) {
            initTabs();
        }
        if (fragments.size() == 0) {
            initViewPager();

            // lastOpenTime holds epoch milliseconds as a string. An empty value (first launch)
            // opens the bookstore (tab 1). Otherwise, under one day since the last open opens the
            // bookshelf (0), and a parse failure keeps the current startPosition. Either way the
            // current time is then stored.
            String lastOpenTime = SharePreferenceUtil.getInstance(this.context, "otherSettings").getString("lastOpenTime");
            if (!lastOpenTime.equals("")) {
                try {
                    if (DateUtils.daysBetween(DateUtils.formatDate(Long.parseLong(lastOpenTime)), DateUtils.formatDate(System.currentTimeMillis())) < 1) {
                        startPosition = 0;
                    } else {
                        startPosition = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binding.viewPager.setCurrentItem(startPosition);
                binding.tabLayout.getTabAt(startPosition).select();
                SharePreferenceUtil.getInstance(this.context, "otherSettings").putString("lastOpenTime", String.valueOf(System.currentTimeMillis()));
            } else {
                startPosition = 1;
                binding.viewPager.setCurrentItem(1);
                binding.tabLayout.getTabAt(startPosition).select();
                SharePreferenceUtil.getInstance(this.context, "otherSettings").putString("lastOpenTime", String.valueOf(System.currentTimeMillis()));
            }
            // a push to a tab also when the home was not running yet
            if (getIntent().hasExtra(TAG_POSITION_KEY)) {
                onNewIntent(getIntent());
            }
        }
        viewModel.initThirdParty(context);
        viewModel.checkVersionUpdateInfo(context);
        AdConfig.getInstanse().loadLocalADConfig(context);
        GOMOStaticsUtil.uploadProtocol19(context);
        viewModel.getADConfig(context);
        viewModel.preload(context);
        // Starts a tourist login only when no login state is stored (isTourist of -1).
        checkTouristLogin();
        requestUserInfoIfConnected();
        readTipsModel.loadBooks(this.context);

        viewModel.initDeviceInfo(context);
        viewModel.uploadOtherDayReadTime(context);
        viewModel.initPush(context);
        // The OAID arrives on whatever thread OaidHelper uses; activeData is posted through
        // handler so it runs on the activity's thread.
        new OaidHelper(new OaidHelper.Callback() {
            @Override
            public void onOaidReceived(@NonNull String oaid) {
                if (oaid != null) {
                    System.out.println("oaid = " + oaid);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.activeData(MainActivity.this.context, oaid);
                    }
                });
            }
        }).start(MainActivity.this.context);
        requestTurnTableEntry();
        requestReadTips();
    }

    /**
     * Returns the current date as "yyyy-MM-dd" in the default time zone; used as the day part of
     * the forced-update counter.
     */
    private String getTodayDate() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(d);
        return date;
    }

    /**
     * Writes the uid with the fixed key prefix and suffix; requestTouristLogin reads it back from
     * a path built from the same constants.
     */
    private void saveUid(String uid) {
        UserSessionUtils.writeFile(uid, AppConstants.KEY_PREFIX, AppConstants.KEY_SUFFIX);
    }

    private void checkTouristLogin() {
        if (SharePreferenceUtil.getInstance(this, "userLogin").getInt("isTourist") == -1) {
            requestTouristLogin();
        }
    }

    /**
     * Reuses the saved uid if the file has one. Otherwise it builds a uid from the device id with
     * its first two characters replaced by two random ones. On IOException it replaces the first
     * five characters instead, saves that uid and calls itself again so the retry reads it from
     * the file. The sign is the MD5 of the uid plus a fixed suffix.
     */
    private void requestTouristLogin() {
        try {
            String uid = UserSessionUtils.readFile(AppConstants.KEY_PREFIX + AppConstants.KEY_SUFFIX + ".xxxx");
            if (TextUtils.isEmpty(uid)) {
                //随机随机两个数字
                String number = WordCountFormatter.randomString(new Random(), 2);
                StringBuilder sb = new StringBuilder(WordCountFormatter.getDeviceId(context));//deviceId
                sb.replace(0, 2, number);
                this.uid = sb.toString();
                sign = Md5Util.encrypt32(this.uid + "huoshan");
            } else {

                this.uid = uid;
                sign = Md5Util.encrypt32(uid + "huoshan");
            }
        } catch (IOException e) {
            e.printStackTrace();
            //随机随机五个数字
            String number = WordCountFormatter.randomString(new Random(), 5);
            StringBuilder sb = new StringBuilder(WordCountFormatter.getDeviceId(context));
            sb.replace(0, 5, number);
            this.uid = sb.toString();
            saveUid(this.uid);
            requestTouristLogin();
            return;
        }
        // This checks the local uid read from the file, not the field, so when a uid was just
        // generated only the sign is set on the body here.
        if (!uid.equals("")) {
            touristLoginBody.setUid(uid);
        }
        touristLoginBody.setSign(sign);
        viewModel.setTouristLoginData(touristLoginBody);
    }

    /**
     * The fragments list is replaced, so its order defines the page positions. An offscreen limit
     * of 4 covers the other three pages from any position, so no page is ever destroyed when
     * switching.
     */
    private void initViewPager() {
        BookStoreFragment bookStoreFragment = new BookStoreFragment();
        BookshelfFragment bookshelfFragment = new BookshelfFragment();
        GoldCenterFragment welfareFragment = new GoldCenterFragment();
        MineFragment mineFragment = new MineFragment();
        bookshelfFragment.setListener(fragmentListener);
        fragments = new ArrayList<>(Arrays.asList(bookshelfFragment, bookStoreFragment, welfareFragment, mineFragment));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.viewPager.setAdapter(adapter);

        binding.viewPager.setOffscreenPageLimit(4);

    }

    /**
     * Each permission is checked separately, then every denied one goes into a single request with
     * request code 0.
     */
    private void requestPermissions() {
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
        }
    }



    /**
     * Both the sign (MD5 of the stored userId) and the tourist flag come from the values saved at
     * login.
     */
    private void requestUserInfo() {
        userInfoBody = new UserInfoRequestBody(context);
        userInfoBody.setSign(Md5Util.encrypt32(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId")));
        userInfoBody.setUserid(SharePreferenceUtil.getInstance(context, "userLogin").getString("userId"));
        userInfoBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.getUserInfo(userInfoBody);
    }


    private void requestReadTips() {
        readRwTipsBody = new ReadRWTipsRequestBody(context);
        readRwTipsBody.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.sendReadTips(readRwTipsBody);
    }


    private void requestTurnTableEntry() {

        turnTableEntryBody = new TurnTableEntryRequestBody(context);
        viewModel.sendTurnTableEntry(turnTableEntryBody);
    }





    /**
     * Skips the user-info request when there is no network; no retry is scheduled here.
     */
    private void requestUserInfoIfConnected() {
        //判断网络可用才会调用接口
        if (WordCountFormatter.isNetworkAvailable(context)) {
            requestUserInfo();
        }
    }

    /**
     * Titles and icons are paired by index, and the loop runs over the icon count, so both lists
     * must have the same length.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>(Arrays.asList("书架", "书城", "赚钱", "我的"));
        tabIcons = new ArrayList<>(Arrays.asList(R.drawable.main_bookshelf_selector, R.drawable.main_book_selector, R.drawable.main_welfare_selector, R.drawable.main_mine_selector));
        for (int i = 0; i < tabIcons.size(); i++) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView(tabTitles, tabIcons, i)));
        }
        // TabLayout selects the first tab added before setupTabListeners attaches its listener, so
        // tab 0's label is coloured by hand here.
        tabTextViews.get(0).setTextColor(this.getResources().getColor(R.color.color_ff3b30));
        binding.tabLayout.setTabRippleColor(null);
        setupTabListeners();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void afterViewCreated() {
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The transparent status bar is set once the window exists.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenUtils.setTransparentStatusBar(this);
    }

    /**
     * Back press handling, in order: a confirmed exit; the exit dialog when any ad is cached and
     * no press is pending; otherwise a double press. Without ads, a press at time t shows the
     * toast, and a second press at t+1000 ms exits. A second press at t+3500 ms shows the toast
     * again, because the gap is over 3000 ms.
     */
    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
            return;
        }

        // An exit ad counts as available if any of the four cached ad kinds is present.
        ADDataMgr adCache = adManager;
        boolean canShowExitAd = (adCache.getBannerAds() != null && adCache.getBannerAds().size() > 0)
                || (adCache.getFeedAds() != null && adCache.getFeedAds().size() > 0)
                || adCache.getNativeAd() != null
                || adCache.getExpressAd() != null;

        if (canShowExitAd && lastBackPressTime == 0) {
            showExitDialog();
            return;
        }

        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressTime > backPressInterval) {
            if (exitToast == null) {
                exitToast = Toast.makeText(context, "再按一次返回键将退出火山小说", Toast.LENGTH_SHORT);
            }
            exitToast.show();
            // Clears the pending press after the window, so a later press starts over, including
            // showing the exit dialog again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastBackPressTime = 0;
                }
            }, backPressInterval);
        } else {
            if (exitToast != null) {
                exitToast.cancel();
                exitToast = null;
            }
            super.onBackPressed();

        }
        // Recorded on every pass, so the next press measures its gap from this one.
        lastBackPressTime = currentTime;
    }

    /**
     * Releases the download helper and unregisters the event listener. The bookshelf fragment at
     * index 0 is also released if it is there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        launchHelper.release();
        EventCenter.removeEventListener(eventListener);
        if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof BookshelfFragment) {
            ((BookshelfFragment) fragments.get(0)).release();
        }
    }

    /**
     * Besides building the view, appends its label to tabTextViews; calls beyond the initial tab
     * setup would shift the index-to-tab mapping.
     */
    public View createTabView(List<String> tabs, List<Integer> icons, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.main_nav_item, null);
        TextView textView = (TextView) view.findViewById(R.id.nav_item_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.nav_item_iv);

        textView.setText(tabs.get(position));
        tabTextViews.add(textView);
        imageView.setImageResource(icons.get(position));
        return view;
    }

    /**
     * Logs an analytics event for the bookstore (1) and bookshelf (0) tabs; other positions log
     * nothing.
     */
    private void showTabHint(int position) {
        if (position == 1) {
            MobclickAgent.onEvent(context, getResources().getString(R.string.click_selection));
        }
        if (position == 0) {
            MobclickAgent.onEvent(context, getResources().getString(R.string.bookshelf_click));
        }
    }

    /**
     * Keeps the tabs and the pager in step both ways: a tab tap scrolls the pager, and a page
     * swipe moves the tab indicator and recolours the labels.
     */
    private void setupTabListeners() {
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.debug("TouchPosition", tab.getPosition() + "");
                binding.viewPager.setCurrentItem(tab.getPosition(), true);
                MainActivity.this.currentTab = tab.getPosition();
                tabTextViews.get(tab.getPosition()).setTextColor(MainActivity.this.getResources().getColor(R.color.color_ff3b30));
                MainActivity.this.showTabHint(tab.getPosition());

                // Consumes the flag set by a successful tourist login, so LOGIN_SUCCESSFUL is sent
                // only on the first bookshelf visit after it.
                if (tab.getPosition() == 0 && MainActivity.justLoggedIn) {
                    EventCenter.sendEvent(EventType.LOGIN_SUCCESSFUL, null);
                    MainActivity.justLoggedIn = false;
                }
                if (tab.getPosition() == 0) {
                    EventCenter.sendEvent(EventType.BOOKSHELF_SHOWN, null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // The deselected tab goes back to the grey label colour.
                tabTextViews.get(tab.getPosition()).setTextColor(MainActivity.this.getResources().getColor(R.color.color_4d4d4d));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.this.currentPage = position;
                // setScrollPosition only moves the indicator; the Tab's selected state and the tab
                // listener are left as they are.
                binding.tabLayout.setScrollPosition(position, 0, true);
                // All labels are reset to grey before the current one turns red, which covers
                // swipes that skip the tab callbacks.
                for (int i = 0; i < tabTextViews.size(); i++) {
                    tabTextViews.get(i).setTextColor(MainActivity.this.getResources().getColor(R.color.color_4d4d4d));
                }
                tabTextViews.get(position).setTextColor(MainActivity.this.getResources().getColor(R.color.color_ff3b30));
                if (position == 1) {
                    MobclickAgent.onEvent(MainActivity.this.context, MainActivity.this.getResources().getString(R.string.click_selection));
                }
                // The floating ad image is hidden on the earn and mine pages and shown on the
                // bookshelf and bookstore.
                if (position == 2 || position == 3) {
                    binding.adView.setVisibility(View.GONE);

                } else {
                    binding.adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * getInt returns 0 when the key is absent, so any extras without a tab position open the
     * bookshelf.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            int position = intent.getExtras().getInt(TAG_POSITION_KEY);
            binding.tabLayout.getTabAt(position).select();
            binding.viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Intent extra holding the tab position to open, read in onNewIntent.
     */
    public static final String TAG_POSITION_KEY = "tag_position";

    /**
     * Replaces any open exit dialog. Confirm sets exitConfirmed and re-enters onBackPressed to
     * leave; cancel closes the dialog and uploads read time. The ad cache is refreshed after
     * showing, and a native ad is preferred over an express ad.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new ExitDialog(this);
        exitDialog.setListener(new ExitDialog.Listener() {
            @Override
            public void onConfirm() {
                exitConfirmed = true;
                MainActivity.this.onBackPressed();
            }

            @Override
            public void onCancel() {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }

                viewModel.uploadOtherDayReadTime(MainActivity.this.context);

            }
        });
        exitDialog.setCancelable(true);
        exitDialog.show();
        adManager.refresh();
        if (adManager.getNativeAd() != null) {
            exitDialog.showNativeAd(MainActivity.this.context, adManager.getNativeAd());
        } else if (adManager.getExpressAd() != null) {
            exitDialog.showExpressAd(MainActivity.this.context, adManager.getExpressAd());
        }
    }


    /**
     * Bundle keys under which the pager and tab positions are saved and restored.
     */
    private final String viewPagerPositionKey = "viewpager当前的位置";
    private final String tabLayoutPositionKey = "tabLayout当前的位置";

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        binding.viewPager.setCurrentItem(savedInstanceState.getInt(viewPagerPositionKey));
        // Restores the tab only if a tab exists at the saved position.
        if (binding.tabLayout.getTabAt(savedInstanceState.getInt(tabLayoutPositionKey)) != null) {
            try {
                binding.tabLayout.getTabAt(savedInstanceState.getInt(tabLayoutPositionKey)).select();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read time is uploaded each time the screen returns to the foreground, in addition to
        // startup and exit-dialog cancel.
        viewModel.uploadOtherDayReadTime(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both positions are written before the superclass saves its state.
        outState.putInt(viewPagerPositionKey, binding.viewPager.getCurrentItem());
        outState.putInt(tabLayoutPositionKey, binding.tabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(outState);
    }


}
