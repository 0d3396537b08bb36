/*
 * Runs the red-packet main screen: a tab bar of three custom tab views drives a view pager of
 * chat, book store and mine fragments, and a banner ad sits in its own container. initView builds
 * the pager and tabs, sends the account and user info requests, loads the banner and registers the
 * event listener. onResume sends both requests again and runs first-time setup when the stored
 * flag calls for it. onDestroy cancels the timer and unregisters the listener. Both loaders keep
 * nothing in the activity; on a good reply they overwrite static RedpackAccount fields, and the
 * account loader also sends COIN_CHANGED.
 */
package com.evrotia.zeroreader.redpackui.main;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityRedpackmainBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.redpackui.ad.AdLoader;
import com.evrotia.zeroreader.redpackui.init.RedpackInitializer;
import com.evrotia.zeroreader.redpackui.main.RedPackMainViewModel;
import com.evrotia.zeroreader.ui.main.MainPagerAdapter;
import com.evrotia.zeroreader.redpackui.mine.MineFragment;
import com.evrotia.zeroreader.redpackui.redpack.chat.RedpackChatFragment;
import com.evrotia.zeroreader.ui.main.selection.BookStoreFragment;
import com.evrotia.zeroreader.util.StatisticsHelper;
import com.evrotia.zeroreader.util.UserInfoSetting;

import com.google.android.material.tabs.TabLayout;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackAccountInfoRequstBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackUserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.RedpackAccountInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts three tabs (chat, book mall, mine) over a view pager. Account and user info are reloaded
 * on create, on every resume and on each ACCOUNT_CHANGED event.
 */
public class RedPackMainActivity extends BaseActivity<ActivityRedpackmainBinding, RedPackMainViewModel> {
    private AdLoader adLoader, splashAdLoader;
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD interstitialAd;
    private Timer timer;
    private Handler handler;
    private int tickCount;
    private boolean tickDone;
    public TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            if (isVisible) {
                tickCount += 1;
                if (tickCount >= 5) {
                    if (!tickDone) {
                        // 计数已到, 暂无后续动作
                    }
                }
            }
        }
    };

    /**
     * 账户信息加载
     */
    private void loadAccountInfo() {
        // A reply counts as good only with HTTP 200 and a body status_code of 1; any other reply,
        // and onFailure, leave the RedpackAccount coin and money values as they were.
        RedpackAccountInfoRequstBody body = new RedpackAccountInfoRequstBody(this);
        RetrofitManager.getInstance().getRedpackAccountInfo(body, new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> response) {
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                    RedpackAccount.coins = response.body().getData().getCoins();
                    RedpackAccount.money = response.body().getData().getMoney();
                    // COIN_CHANGED carries the whole response wrapper, not only its data part, so
                    // a listener must call getData() itself to reach the coins and money.
                    EventCenter.sendEvent(EventType.COIN_CHANGED, response.body());
                }
            }

            @Override
            public void onFailure(Call<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> call) {
            }
        });
    }

    /**
     * 用户信息加载
     */
    private void loadUserInfo() {
        // Builds its request body from the base context, while loadAccountInfo passes the activity
        // itself.
        RedpackUserInfoRequestBody body = new RedpackUserInfoRequestBody(getBaseContext());
        RetrofitManager.getInstance().getRedpackUserInfo(body, new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackUserInfoResponseBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> response) {
                // Same good-reply rule as the account load, HTTP 200 and status_code 1. All four
                // static fields are overwritten together, but no event is sent, so code holding
                // old values sees the new ones only when it reads the fields again.
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                    RedpackAccount.isBindWechat = response.body().getData().getIsBindWechat();
                    RedpackAccount.withdrawalAmountList = response.body().getData().getWithdrawalAmountList();
                    RedpackAccount.todayWatchCount = response.body().getData().getTodayWatchCount();
                    RedpackAccount.activeDays = response.body().getData().getActiveDays();
                }
            }

            @Override
            public void onFailure(Call<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> call) {
            }
        });
    }

    private void initRedpackIfNeeded() {
        boolean isInited = true;
        // Setup counts as missing when the stored flag is empty or "-1"; any other value skips
        // RedpackInitializer. getSPHasData is called once for each comparison.
        if (UserInfoSetting.getSPHasData(context).equals("") || UserInfoSetting.getSPHasData(context).equals("-1")) {
            isInited = false;
        }
        if (!isInited) {
            // This check runs from onResume, so init is tried again on each resume for as long as
            // the flag stays empty or "-1".
            RedpackInitializer.init(context);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpackmain;
    }

    @Override
    public void initView() {
        adLoader = new AdLoader(this);
        initWindow(this);

        // The order of fragments fixes the pager indices: 0 chat, 1 book store, 2 mine. The tabs
        // added below must keep this order, because onTabSelected passes the tab position straight
        // to the pager as the item index.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RedpackChatFragment());
        fragments.add(new BookStoreFragment());
        fragments.add(new MineFragment());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        loadAccountInfo();
        loadUserInfo();

        // Zero height hides the tab indicator line under the selected tab.
        binding.tabLayout.setSelectedTabIndicatorHeight(0);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView("聊天", R.drawable.chat_logo_selector)));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView("书城", R.drawable.book_logo_selector)));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(createTabView("我的", R.drawable.mine_logo_selector)));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches off the page scroll animation. Only position 1, the book
                // store tab, logs a statistics event.
                binding.viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 1) {
                    StatisticsHelper.onEvent(context, getString(R.string.redpacket_bookmall_click));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }

        }, 1000);
        timer = new Timer();

        // The banner is created after the pager and tabs are set up and is placed in
        // bannerContainer, which is separate from the pager.
        loadBannerAd();
        // Registered here and unregistered in onDestroy. Until then every ACCOUNT_CHANGED reloads
        // both infos.
        EventCenter.addEventLisener(eventListener);
    }

    @Override
    public void initListener() {

    }

    public void initObserver() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing may use the timer after this point, because the field is set to null right after
        // cancel.
        timer.cancel();
        timer = null;
        // Removing the listener stops ACCOUNT_CHANGED from calling the loaders after the activity
        // is destroyed.
        if (eventListener != null) {
            EventCenter.removeEventListener(eventListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAccountInfo();
        loadUserInfo();
        // isVisible stays true from here until onStop clears it.
        isVisible = true;
        initRedpackIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    private MainPagerAdapter pagerAdapter;

    public View createTabView(String text, int resId) {
        // The view is inflated with a null parent, so the root's layout params are not applied
        // until TabLayout adds it as the tab's custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.main_nav_item, null);
        TextView tv = view.findViewById(R.id.nav_item_tv);
        ImageView iv = view.findViewById(R.id.nav_item_iv);
        tv.setText(text);
        iv.setImageResource(resId);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * banner广告加载
     */
    public void loadBannerAd() {
        // The container is cleared first, so each call leaves exactly one banner view in it.
        binding.bannerContainer.removeAllViews();
        bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
            }


            @Override
            public void onNoAD(AdError adError) {
            }


            @Override
            public void onADExposure() {
            }


            @Override
            public void onADClosed() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onADClicked() {
            }
        });
        //banner容器
        binding.bannerContainer.addView(bannerView);
        // loadAD is called only after the view has been added to the container. Every listener
        // callback is empty, so a failed load leaves the empty view in place.
        bannerView.loadAD();
    }

    private void resetState() {
    }

    @Override
    public void observeViewModel(RedPackMainViewModel viewModel) {

    }

    //eventlistener
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int what, Object obj) {
            // Other event types are ignored. Both loads run on every ACCOUNT_CHANGED, even when
            // one is already in flight.
            if (what == EventType.ACCOUNT_CHANGED) {
                //刷新账户
                loadAccountInfo();
                loadUserInfo();
            }
        }
    };

    /**
     * Starts true, is set true in onResume and is cleared in onStop.
     */
    private boolean isVisible = true;

}
