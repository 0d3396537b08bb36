/*
 * Runs the launch screen. After an optional two-second logo pause chosen by channel, it shows a
 * privacy dialog until the user agrees, checks runtime permissions and records a first install. It
 * then starts a one-second countdown and a TT splash-ad request side by side. The countdown
 * reaching zero, or the ad's skip or time-over callbacks, end in enterMainActivity, while the skip
 * button goes straight to RedPackMainActivity. CountdownHandler changes countdownMillis through a
 * weak reference, and onStop and onResume pause and resume it using wasStopped, countdownRunning
 * and permissionsGranted. The GDT SplashADListener callbacks only log, report statistics or count
 * dismissals.
 */
package com.evrotia.zeroreader.ui.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evrotia.zeroreader.util.ChannelHelper;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.dialog.CompactPrivacyDialog;
import com.evrotia.zeroreader.dialog.PermissionDialog;
import com.evrotia.zeroreader.dialog.PrivacyDialog;
import com.evrotia.zeroreader.util.GOMOStaticsUtil;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.redpackui.main.RedPackMainActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The same instance listens for skip-button clicks and for the GDT splash ad, so both routes read
 * and write the fields below.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, SplashADListener, KeyEvent.Callback {
    /**
     * enterMainActivity reads the literal key "reenter" with getInt; a value of 1 makes it just
     * finish instead of opening the main screen, unless this launch is a first install.
     */
    public static final String REENTER_EXTRA = "reenter";
    private CompactPrivacyDialog privacyDialogCompact;
    private PrivacyDialog privacyDialog;
    private PermissionDialog permissionDialog;

    private View skipButton;
    private TTAdNative ttAdNative;
    /**
     * Set in onStop only while the handler still exists, and cleared in onResume once the
     * countdown has been resumed.
     */
    private boolean wasStopped;
    /**
     * Starts at 6000 and drops by 1000 before each display, so the ticks show 5, 4, 3, 2, 1, 0 and
     * the sixth tick exits, about five seconds after the first immediate message.
     */
    private int countdownMillis;
    /**
     * Set true as soon as the TT request ends in error, timeout or load, including a load that
     * returns null.
     */
    private boolean adFinished;
    /**
     * The first GDT dismissal only sets this; the second one finishes the activity.
     */
    private boolean dismissedOnce;
    private boolean adEnabled;
    private boolean firstInstall;
    private boolean privacyAccepted;
    /**
     * Lets onResume restart the countdown only after initAfterPermissions has run, so a stop
     * during the dialogs does not start ticking early.
     */
    private boolean permissionsGranted;
    /**
     * Guards onResume from starting a second message chain while one is still pending.
     */
    private boolean countdownRunning;

    private final String adLogTag;
    /**
     * Passed to the TT loadSplashAd call as its timeout in milliseconds.
     */
    private final int adTimeoutMillis;
    private long adRequestStartMillis;

    private FrameLayout adContainer;
    private TextView advTextView;
    private SplashAD gdtSplashAd;

    private TextView countdownText;
    private ImageView huaweiLogo;

    private CountdownHandler countdownHandler;

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Static, so it is shared by every instance; it is cleared the moment a TT request is issued.
     */
    public static boolean canShowSplashAd = true;

    /**
     * Every entry not yet granted is requested together in one system prompt; when none is
     * missing, initialization goes ahead without a request.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
    };

    public SplashActivity() {
        adLogTag = "SplashActivityAD";
        wasStopped = false;
        countdownMillis = 6000;
        adTimeoutMillis = 5000;
        adFinished = false;
        adRequestStartMillis = 0L;
        dismissedOnce = false;
        adEnabled = true;
        firstInstall = false;
        privacyAccepted = false;
        permissionsGranted = false;
        countdownRunning = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTheme(R.style.Launcher);
        // Notifies the push SDK of the app start before any dialog or ad work begins.
        PushAgent.getInstance(this).onAppStart();

        countdownText = findViewById(R.id.splash_countdown);
        adContainer = (FrameLayout) findViewById(R.id.splash_adcontainer);
        advTextView = (TextView) findViewById(R.id.adv_tv);
        skipButton = findViewById(R.id.skip_btn);
        huaweiLogo = findViewById(R.id.huawei_logo);
        // Must exist before startCountdown runs, because startCountdown sends to it without a null
        // check.
        countdownHandler = new CountdownHandler(this);

        // Created up front because loadSplashAd uses this instance later, from the dialog and
        // permission callbacks.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        makeStatusBarTransparent(this);
        skipButton.setOnClickListener(this);

        // Starts a chain that continues only through callbacks: logo delay, then privacy dialog,
        // then permissions, then countdown and ad.
        routeByChannel();

    }

    /**
     * 根据渠道决定是否先显示华为logo
     */
    private void routeByChannel() {
        // Only channel "607" gets the 2000 ms logo pause, with the skip button hidden so it cannot
        // be tapped during the pause; the null check guards the equals call on a second getChannel
        // result.
        if (ChannelHelper.getChannel(this) != null && (ChannelHelper.getChannel(this).equals("607"))) {
            huaweiLogo.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.INVISIBLE);
            // Created on the UI thread in onCreate, so the delayed runnable also runs there and
            // may touch the views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    huaweiLogo.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);
                    showPrivacyDialogIfNeeded();
                }
            }, 2000);
        } else {
            showPrivacyDialogIfNeeded();
        }
    }

    /**
     * Builds a 1080x1920 request for AdConfig.CSJ_SPLASH_ID and waits up to adTimeoutMillis. On
     * load it puts the SDK's splash view into adContainer and routes skip and time-over to
     * enterMainActivity, while the activity's own countdown keeps running alongside.
     */
    private void loadSplashAd(Context context) {
        // 创建TT广告请求类
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.CSJ_SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Cleared as soon as the request is sent, before any result arrives.
        canShowSplashAd = false;
        // 调用TT广告请求接口
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread

            //请求失败的回调
            public void onError(int code, String message) {
                // An error is only logged and flagged, so the countdown remains the way out of the
                // screen.
                LogUtils.debug(adLogTag, message);
                adFinished = true;
            }

            @Override
            @MainThread    //开屏广告请求超时回调
            public void onTimeout() {
                adFinished = true;
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.debug(adLogTag, "开屏广告请求成功");
                // Flagged before the null check, so a null ad also counts as finished and shows
                // nothing.
                adFinished = true;
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // Clearing first keeps only one splash view in the container.
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(view);
                    // Hides the SDK's countdown, so countdownText is the only visible timer.
                    ad.setNotAllowSdkCountdown();//SDK开屏广告不显示倒计时
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks and shows use the same statistics call and differ only in the
                        // event argument, "a000" versus "f000"; the GDT callbacks pass "516"
                        // instead of "517".
                        GOMOStaticsUtil.uploadStaticData_105(SplashActivity.this, "a000", AdConfig.CSJ_SPLASH_ID, "517");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        GOMOStaticsUtil.uploadStaticData_105(SplashActivity.this, "f000", AdConfig.CSJ_SPLASH_ID, "517");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both exit through enterMainActivity; a countdown tick
                        // still queued afterwards is dropped because the handler checks
                        // isFinishing.
                        enterMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        enterMainActivity();
                    }
                });
            }

        }, adTimeoutMillis);
    }

    /**
     * Static with a weak reference, so delayed tick messages do not keep a finished activity
     * reachable.
     */
    public static class CountdownHandler extends Handler {

        public WeakReference<Activity> activityRef;

        public CountdownHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {

            // The constructor accepts any Activity, but this cast requires the referent to be a
            // SplashActivity.
            final SplashActivity activity = (SplashActivity) activityRef.get();
            // Ignores ticks once the activity is gone or finishing, so a late tick cannot call
            // enterMainActivity a second time.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    activity.countdownMillis -= 1000;
                    // Integer division turns 5000 into "5 "; on resume the first tick fires at
                    // once, so a countdown stopped at 3000 shows "2 " right away.
                    activity.countdownText.setText((activity.countdownMillis / 1000) + " ");
                    // Chains the next tick 1000 ms later until the value reaches zero or below,
                    // then exits.
                    if (activity.countdownMillis > 0L) {
                        sendEmptyMessageDelayed(0, 1000L);
                    } else {
                        activity.enterMainActivity();
                    }
                    break;
            }
        }
    }

    /**
     * Records the request start time, creates the GDT SplashAD with the given listener and fetch
     * delay, and asks it to fetch and render straight into the container.
     */
    private void fetchAndShowSplashAd(Activity activity, ViewGroup container, View skipContainer, SplashADListener listener, int fetchDelay) {
        adRequestStartMillis = System.currentTimeMillis();
        gdtSplashAd = new SplashAD(activity, skipContainer, "YOUR_GDT_APP_ID", AdConfig.GDT_SPLASH_ID, listener, fetchDelay);
        gdtSplashAd.fetchAndShowIn(container);
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes BACK and HOME so the splash cannot be left with those keys; any other key goes
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADPresent() {

        // The show is reported here, on present, while the exposure itself is only logged in
        // onADExposure.
        Log.i("AD_DEMO", "这个位置并不等于有效曝光");

        GOMOStaticsUtil.uploadStaticData_105(this, "f000", AdConfig.GDT_SPLASH_ID, "516");

    }

    @Override
    public void onADClicked() {
        // getExt may be null, in which case an empty string is logged instead of the click URL.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (gdtSplashAd.getExt() != null ? gdtSplashAd.getExt().get("clickUrl") : ""));

        GOMOStaticsUtil.uploadStaticData_105(this, "a000", AdConfig.GDT_SPLASH_ID, "516");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");

        finishOnSecondDismiss();

    }

    /**
     * A GDT dismissal never navigates: the first call only records itself, and the second finishes
     * without starting another activity.
     */
    private void finishOnSecondDismiss() {
        // 如果当前已经是第二次dismiss了，则finish，如果不是，则置dismissedOnce为true
        if (dismissedOnce) {
            finish();
        } else {
            dismissedOnce = true;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.debug("AD_DEMO", adError.getErrorCode() + ", " + adError.getErrorMsg());
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure成功曝光");
    }

    @Override
    public void onClick(View view) {
        // Only the skip button is handled; clicks from other views are ignored.
        if (view.getId() == R.id.skip_btn) {
            skipToRedPackMain();
        }
    }

    /**
     * Releasing the handler first stops a pending tick from calling enterMainActivity and opening
     * a second main screen; this path ignores reenter and firstInstall and always opens
     * RedPackMainActivity.
     */
    private void skipToRedPackMain() {
        releaseCountdownHandler();
        Intent intent = new Intent(this, RedPackMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCountdownHandler();
    }

    /**
     * Called from both skip and onDestroy; nulling the field makes the second call do nothing, and
     * onStop and onResume then skip their handler work.
     */
    private void releaseCountdownHandler() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    private PrivacyDialog.PrivacyDialogListener privacyListener = new PrivacyDialog.PrivacyDialogListener() {
        @Override
        public void onAgree() {
            // Storing 1 means showPrivacyDialogIfNeeded, which only shows the dialog on -1, skips
            // it on later launches.
            privacyAccepted = true;
            SharePreferenceUtil.getInstance(SplashActivity.this, "otherSettings").putInt("shouldShowPrivaryDialog",
                    1);
            checkPermissionsThenInit();
            if (privacyDialog != null) {
                privacyDialog.dismiss();
            }
        }

        @Override
        public void onDisagree() {
            if (privacyDialog != null) {
                privacyDialog.dismiss();
            }
            permissionDialog = new PermissionDialog(SplashActivity.this);
            permissionDialog.setListener(permissionListener);
            permissionDialog.show();
        }
    };

    private CompactPrivacyDialog.CompactPrivacyDialogListener compactPrivacyListener = new CompactPrivacyDialog.CompactPrivacyDialogListener() {
        @Override
        public void onAgree() {
            // Same agree path as privacyListener; the compact dialog's listener has no disagree
            // callback.
            privacyAccepted = true;
            SharePreferenceUtil.getInstance(SplashActivity.this, "otherSettings").putInt("shouldShowPrivaryDialog", 1);
            checkPermissionsThenInit();
            if (privacyDialogCompact != null) {
                privacyDialogCompact.dismiss();
            }
        }
    };

    private PermissionDialog.PermissionDialogListener permissionListener = new PermissionDialog.PermissionDialogListener() {

        @Override
        public void onConfirm() {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }

            // Re-runs the check after dismissing; if the request is denied again,
            // onRequestPermissionsResult shows a new PermissionDialog, so the flow repeats until
            // everything is granted.
            checkPermissionsThenInit();
        }
    };

    private void checkPermissionsThenInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions();
        } else {
            permissionsGranted = true;
            initAfterPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, p) !=
                    PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.size() > 0) {
            String[] array = missing.toArray(new String[missing.size()]);
            requestPermissions(array, REQUEST_PERMISSIONS_CODE);
        } else {
            permissionsGranted = true;
            initAfterPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes go to the superclass untouched.
        if (requestCode != REQUEST_PERMISSIONS_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Success needs exactly three results, all granted; any other length or any denial shows
        // the permission dialog again.
        if (grantResults.length == 3 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED
        ) {
            permissionsGranted = true;
            initAfterPermissions();
        } else {
            // Kept false so onResume does not restart the countdown before initialization.
            permissionsGranted = false;
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setListener(permissionListener);

            permissionDialog.show();
        }
    }

    private void initAfterPermissions() {
        // Any stored value other than 1 counts as a first install: firstInstall is set, the
        // protocol report is sent once, and 1 is stored so later launches skip this block.
        if (SharePreferenceUtil.getInstance(this, "otherSettings").getInt(
                "isFirstInstall") != 1) {
            firstInstall = true;
            GOMOStaticsUtil.uploadProtocol19(getBaseContext());
            SharePreferenceUtil.getInstance(this, "otherSettings").putInt("isFirstInstall",
                    1);
        }

        // Runs before the countdown and the ad request start.
        AdConfig.getInstanse().loadLocalADConfig(this);
        // The countdown and the ad run at the same time, and whichever reaches enterMainActivity
        // first ends the screen.
        startCountdown();
        startSplashAd();
    }

    private void showPrivacyDialogIfNeeded() {
        // Only the stored value -1 shows a dialog; channels "609" and "606" get the compact
        // version, and every other channel gets the full one.
        if (SharePreferenceUtil.getInstance(this, "otherSettings").getInt(
                "shouldShowPrivaryDialog") == -1) {
            // 弹出隐私协议弹框
            //判断渠道号 606 609 弹出简版隐私弹窗
            if (ChannelHelper.getChannel(this) != null
                    && (ChannelHelper.getChannel(this).equals("609")
                    || ChannelHelper.getChannel(this).equals("606"))) {
                privacyDialogCompact = new CompactPrivacyDialog(SplashActivity.this);
                privacyDialogCompact.setListener(compactPrivacyListener);
                privacyDialogCompact.show();
            } else {
                privacyDialog = new PrivacyDialog(SplashActivity.this);
                privacyDialog.setListener(privacyListener);
                privacyDialog.show();
            }
        } else {
            checkPermissionsThenInit();
        }
    }

    private void startSplashAd() {
        loadSplashAd(SplashActivity.this);
    }

    private void startCountdown() {
        countdownRunning = true;
        // The first message is sent at once, so the display changes straight away from 6000 to
        // 5000.
        countdownHandler.sendEmptyMessage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending ticks are dropped while the screen is not visible; countdownMillis keeps its
        // value, so resuming continues from where it stopped.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            wasStopped = true;
            countdownRunning = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String message_open = getResources().getString(R.string.open);
        MobclickAgent.onEvent(this, message_open);
        MobclickAgent.onResume(this);
        // Restarts ticking only if the activity was stopped before and permissions were granted;
        // after releaseCountdownHandler the handler is null and nothing restarts.
        if (countdownHandler != null) {
            if (wasStopped && permissionsGranted) {
                if (!countdownRunning) {
                    countdownHandler.sendEmptyMessage(0);
                }
                wasStopped = false;
            }
        }
    }

    /**
     * A first install always opens RedPackMainActivity; otherwise a "reenter" extra of 1 only
     * finishes, returning to whatever is underneath, and any other case opens RedPackMainActivity.
     */
    private void enterMainActivity() {
        if (firstInstall) {
            startActivity(new Intent(this, RedPackMainActivity.class));
            finish();
        } else if ((getIntent().getExtras() != null) &&
                (getIntent().getExtras().getInt("reenter") == 1)) {
            finish();
        } else {
            startActivity(new Intent(this, RedPackMainActivity.class));
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void makeStatusBarTransparent(Activity activity) {
        // On API 21 and later the content is laid out under a transparent status bar with
        // light-bar styling (the light flag takes effect from API 23); older versions only add the
        // translucent-status flag to the window of the given activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //让应用的主体内容占用系统状态栏的空间，并使用浅色状态栏
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
    }
}
