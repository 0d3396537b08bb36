/*
 * Sets up the application process: onCreate wires analytics, push, ad and purchase-channel SDKs in
 * a fixed order, and push notification taps open screens and report the click a minute later.
 * Static fields carry state between these steps: instance, the push deviceToken read by click
 * reports, and the old-user data parsed from stored settings and handed to the purchase-channel
 * SDK. Protocol 19 statistics are uploaded at startup, every eight hours, and from the
 * purchase-channel callback. recordInstallTime and initUmeng read instance, so onCreate sets it
 * before calling them.
 */
package com.evrotia.zeroreader.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.cs.bd.buychannel.IBuyChannelUpdateListener;
import com.cs.bd.buychannel.SettingsHelper;
import com.evrotia.zeroreader.util.StringHelper;
import com.cs.statistic.StatisticsManager;
import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.config.AppKeys;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.network.RetrofitManager.ApiCallback;
import com.evrotia.zeroreader.util.GOMOStaticsUtil;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.cs.bd.ad.extra.utils.ForegroundMonitor;
import com.evrotia.zeroreader.util.ChannelHelper;
import com.squareup.leakcanary.LeakCanary;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.NoticeClickRequestBody;
import com.evrotia.zeroreader.network.responsebody.NoticeClickResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.luckyTurnTable.LuckyTurnTableActivity;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class BaseApplication extends MultiDexApplication {

    public static final boolean DEBUG = false;
    /**
     * Null until onCreate sets it, which happens before any SDK setup.
     */
    public static BaseApplication instance;
    /**
     * Empty until push registration succeeds; reportNoticeClick reads it when its delayed task
     * runs, not when the notification is tapped.
     */
    public static String deviceToken = "";
    /**
     * Filled by loadOldUserInfo and read by initBuyChannel to mark an existing user.
     */
    private static boolean isOldUser;
    /**
     * Holds the install channel after onCreate's first step, but loadOldUserInfo then resets it to
     * null or to the channel parsed from stored settings, so after initBuyChannel it reflects the
     * stored message.
     */
    private static String buyChannel;
    private static int appVersionCode;
    //是否是新安装
    private boolean newInstall = false;

    /**
     * Static entry used by the notification handlers; it only runs reportNoticeClick on the given
     * application.
     */
    public static void triggerNoticeReport(final BaseApplication baseApplication, Context context, String msgId) {
        baseApplication.reportNoticeClick(context, msgId);

    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Parses the stored "oldUserMsg" setting, whose parts are separated by the literal text %26.
     * Examples: "true" gives isOldUser true and no channel; "abc" gives channel abc and isOldUser
     * false; "abc%26true" gives channel abc and isOldUser true. Three or more parts, or a missing
     * or empty value, leave both at null and false.
     */
    private static void loadOldUserInfo(Context mContext) {
        String oldUserMsg = SettingsHelper.getInstance(mContext)
                .getSettings(mContext).getString("oldUserMsg", null);
        // Reset first so the channel stored by onCreate, or values from an earlier call, don't
        // survive when nothing parses.
        buyChannel = null;
        isOldUser = false;
        LogUtils.debug("buychannelsdk", "获取buyChannel,[DemoActivity::getOldUserMsg]   oldUserMsg:" + oldUserMsg);
        if (!StringHelper.isEmpty(oldUserMsg)) {
            String[] splits = oldUserMsg.split("%26");
            if (splits.length < 2) {
                if (splits[0].equals("false") || splits[0].equals("true")) {
                    isOldUser = Boolean.parseBoolean(splits[0]);
                } else {
                    buyChannel = splits[0];
                }
            } else if (splits.length < 3) {
                isOldUser = Boolean.parseBoolean(splits[1]);
                buyChannel = splits[0];
            }
            LogUtils.debug("buychannelsdk", "获取buyChannel,[DemoActivity::onClick]   isOldUser:" + isOldUser + ",buyChannel:" + buyChannel);
        }
    }


    /**
     * Starts foreground tracking, loads the locally stored ad config, then asks StatisticsManager
     * to upload; onCreate runs this after initStaticProvider has given that manager its package,
     * channel and provider authority.
     */
    private void initStatistics() {
        ForegroundMonitor.getInstance(getApplicationContext());
        AdConfig.getInstanse().loadLocalADConfig(this);
        StatisticsManager.getInstance(this).upload();
    }


    /**
     * preInit runs before the stored old-user message is parsed, and the builder goes to init only
     * after the old-user fields are set, so the parsed state reaches the SDK. The protocol 19
     * callback uploads through the same GOMOStaticsUtil call as upload19Statistics. The declared
     * NameNotFoundException is caught and printed by onCreate, so the rest of startup still runs.
     */
    private void initBuyChannel() throws PackageManager.NameNotFoundException {
        BuyChannelApi.preInit(true, this);
        loadOldUserInfo(this);
        final BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(
                ChannelHelper.getChannel(this),
                AppKeys.BUY_APP_KEY,
                String.valueOf(AppKeys.BUY_PRODUCT_ID),
                new BuySdkInitParams.IProtocal19Handler() {
                    @Override
                    public void uploadProtocal19() {
                        LogUtils.debug("buychannelsdk", "这里上传了19协议");
                        GOMOStaticsUtil.uploadProtocol19(getApplicationContext());
                    }
                },
                false,
                AppKeys.BUY_SECRET,
                AppKeys.BUY_TYPE
        );

        // Old-user fields are sent only when the stored message marked the user as old; otherwise
        // the builder keeps its defaults.
        if (isOldUser) {
            builder.isOldUserWithoutSdk(isOldUser);
            builder.oldBuyChannel(buyChannel);
        }
        BuyChannelApi.init(this, builder.build());
        // Fetches the channel bean once after init; the listener below fetches it again each time
        // the SDK reports a channel update.
        BuyChannelApi.getBuyChannelBean(this);
        BuyChannelApi.registerBuyChannelListener(this,
                new IBuyChannelUpdateListener() {
                    @Override
                    public void onBuyChannelUpdate(String buyChannel) {
                        BuyChannelApi.getBuyChannelBean(getApplicationContext());
                        LogUtils.debug("buychannelsdk", "[DemoApplication::onBuyChannelUpdate] buyChannel:" + buyChannel);
                    }
                });
    }

    private void initStaticProvider() {
        // The authority is the package name plus ".staticsdkprovider", the format
        // StatisticContentProvider describes; uploads are enabled right after.
        StatisticsManager.init(getPackageName(), ChannelHelper.getChannel(this), getPackageName() + ".staticsdkprovider");
        StatisticsManager.getInstance(this).setEnabled(true);
    }

    private void initExtraSdk() {
        // LeakCanary runs its heap analysis in a separate process of the app, and installing it
        // there is skipped.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    /**
     * onCreate passes the application itself as the context; the app name given to the SDK comes
     * from resources.
     */
    private void initAdSdk(Context mCon) {
        TTAdSdk.init(mCon,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(false)
                        .appName(getResources().getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
    }

    /**
     * Initialises analytics with the install channel, then registers for push. The Xiaomi and
     * Huawei registrations pass BaseApplication.instance, which onCreate sets before this runs. A
     * successful registration stores the token in deviceToken for later click reports; failure is
     * only logged.
     */
    private void initUmeng() {
        String channel = ChannelHelper.getChannel(getApplicationContext());
        UMConfigure.init(getApplicationContext(), AppKeys.UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        //设置页面统计模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        PlatformConfig.setWeixin(AppKeys.WEIXIN_APP_ID, AppKeys.WEIXIN_APP_SECRET);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        MiPushRegistar.register(BaseApplication.instance, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(BaseApplication.instance);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.debug("UMPUSH", "注册成功：deviceToken：-------->  " + deviceToken);
                BaseApplication.deviceToken = deviceToken;

            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.debug("UMPUSH", "注册失败：-------->  " + "s:" +
                        s + "," + "s1:" + s1);

            }
        });


//在通知栏开启结果的处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg) {
                String nav = null;
                if (msg.custom != null) {
                    nav = msg.custom;
                }
                if (msg.extra != null) {
                    if ("BookDetailActivity".equals(nav)) {
                        for (String s : msg.extra.keySet()) {
                            String s1 = msg.extra.get(s);
                            Intent nav_intent = new Intent(context, BookDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("bookid", Integer.parseInt(s1));
                            nav_intent.putExtras(bundle);
                            // NEW_TASK is required because startActivity is called on the
                            // application, not on an activity.
                            nav_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nav_intent);
                            triggerNoticeReport(BaseApplication.this, instance, msg.msg_id);
                        }
                    }
                    if ("MainActivity".equals(nav)) {
                        for (String s : msg.extra.keySet()) {
                            String s1 = msg.extra.get(s);
                            Intent nav_intent = new Intent(context, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag_position", Integer.parseInt(s1));
                            nav_intent.putExtras(bundle);
                            // CLEAR_TOP closes any activities above an existing MainActivity in
                            // its task before the intent with the tab position is delivered.
                            nav_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nav_intent);
                            triggerNoticeReport(BaseApplication.this, instance, msg.msg_id);
                        }
                    }
                }
                if ("LuckyTurnTableActivity".equals(nav)) {
                    Intent nav_intent = new Intent(context, LuckyTurnTableActivity.class);
                    nav_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(nav_intent);
                    triggerNoticeReport(BaseApplication.this, instance, msg.msg_id);
                }
                LogUtils.debug(
                        "custom_nav",
                        "msg: ------->  " + msg + "  ；" + " context: ------->  " + context);
            }
            @Override
            public void openActivity(final Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                String nav = null;
                if (uMessage.activity != null) {
                    nav = uMessage.activity;
                }
                if (uMessage.extra != null) {
                    if ("BookDetailActivity".equals(nav)) {
                        for (String s : uMessage.extra.keySet()) {
                            String s1 = uMessage.extra.get(s);
                            Intent nav_intent = new Intent(context, BookDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("bookid", Integer.parseInt(s1));
                            nav_intent.putExtras(bundle);
                            nav_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nav_intent);
                            triggerNoticeReport(BaseApplication.this, instance, uMessage.msg_id);
                        }
                    }
                    if ("MainActivity".equals(nav)) {
                        for (String s : uMessage.extra.keySet()) {
                            String s1 = uMessage.extra.get(s);
                            Intent nav_intent = new Intent(context, MainActivity.class);
                            nav_intent.putExtra("tag_position", Integer.parseInt(s1));
                            nav_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nav_intent);
                            triggerNoticeReport(BaseApplication.this, instance, uMessage.msg_id);
                        }
                    }
                }

                if ("LuckyTurnTableActivity".equals(nav)) {
                    // In this branch the click report is scheduled before the screen starts,
                    // unlike the other branches.
                    triggerNoticeReport(BaseApplication.this, instance, uMessage.msg_id);
                    Intent nav_intent = new Intent(context, LuckyTurnTableActivity.class);
                    nav_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(nav_intent);
                }

                LogUtils.debug(
                        "custom_nav",
                        "uMessage: ------->  " + uMessage + "  ；" + " context: ------->  " + context);
            }
        };

        // Once installed, the two methods above receive taps on this app's push notifications.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * 记录安装时间
     */
    private void recordInstallTime() {
        //如果 otherSettings 文件中的 appVersion 为空,说明是新安装
        if (SharePreferenceUtil.getInstance(BaseApplication.instance, "otherSettings").getString("appVersion").equals("")) {
            // appVersion is written right after this, so only the first launch with an empty value
            // counts as a new install; the install time goes to "OutsideAdSettings" as epoch
            // milliseconds.
            newInstall = true;
            SharePreferenceUtil.getInstance(BaseApplication.instance, "otherSettings").putString("appVersion", AppConstants.getAppVersionCode
                    (BaseApplication.instance));
            SharePreferenceUtil.getInstance(BaseApplication.instance, "OutsideAdSettings")
                    .putString("installTimeStamp", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller needs a thread that has
     * one. The request is built when the delay of 1 * 60 * 1000 = 60000 ms ends, so it carries the
     * deviceToken of that moment. Both response callbacks are empty, so the outcome is ignored.
     */
    private void reportNoticeClick(final Context context, final String msgId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NoticeClickRequestBody requestBody = new NoticeClickRequestBody(context);
                requestBody.setDevice_token(deviceToken);
                requestBody.setMsg_id(msgId);
                RetrofitManager.getInstance().reportNoticeClick(requestBody,
                        new ApiCallback<VolcanonovleResponseBody<List<NoticeClickResponseBody>>>() {
                            @Override
                            public void onSuccess(
                                    Response<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> response) {
                            }

                            @Override
                            public void onFailure(
                                    Call<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> call) {
                            }
                        });
            }
        }, 1 * 60 * 1000);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs with the base context before onCreate, so JLibrary is set up ahead of every SDK
        // initialised there.
        JLibrary.InitEntry(base);

    }

    /**
     * Writes a max aspect ratio of 2.4 into the metaData of the ApplicationInfo the package
     * manager returns; if the lookup fails the stack trace is printed and nothing is written.
     */
    public void setMaxAspectRatio() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            appInfo.metaData.putString("android.max_aspect", "2.4");
        }
    }

    @SuppressLint("CheckResult")
    public void scheduleUpload19Alarm() {

        // interval first emits after eight hours and then every eight hours; together with the
        // direct call in onCreate this gives an upload at startup and every eight hours while the
        // process lives. The subscription is never disposed, observeOn moves each upload onto the
        // io scheduler, and errors are only logged.
        Observable.interval(8, TimeUnit.HOURS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                LogUtils.debug("StatisticsManager", "startUpload19Alarm");
                upload19Statistics();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.debug("StatisticsManager",
                        throwable.getMessage());
            }
        });
    }

    /**
     * Reached at startup and from the eight-hour timer; the purchase-channel protocol 19 callback
     * makes the same GOMOStaticsUtil call.
     */
    public void upload19Statistics() {
        LogUtils.debug("StatisticsManager", "upload19Statistics");
        GOMOStaticsUtil.uploadProtocol19(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //获取渠道
        buyChannel = ChannelHelper.getChannel(this);
        if (buyChannel != null) {
            appVersionCode = Integer.valueOf(buyChannel);
        } else {
            appVersionCode = 104;
        }
        // Must come before recordInstallTime and initUmeng, which read instance.
        instance = this;
        recordInstallTime();
        initUmeng();
        initAdSdk(instance);
        // StatisticsManager gets its package, channel and authority before initStatistics requests
        // an upload from it.
        initStaticProvider();
        //购买渠道sdk
        try {
            initBuyChannel();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One protocol 19 upload at startup; the timer adds one every eight hours after.
        upload19Statistics();
        scheduleUpload19Alarm();
        initStatistics();
        GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
    }

}
