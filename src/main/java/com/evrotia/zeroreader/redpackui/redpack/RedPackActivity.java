/*
 * Runs a red-envelope group page: it sizes the title bar and list below the status bar, picks a
 * group list from the intent's type extra, shows the first items, and lets Timer tasks append the
 * rest one at a time, posting each list change to the main thread through uiHandler. Tapping an
 * item opens a dialog whose click plays a reward ad; once rewarded, the page reports the view and
 * requests coins, then opens the success screen. Two interstitials run beside this: one is shown
 * on back press and finishes the page when closed, and the other is tried on a 90 second
 * delayHandler cycle that is armed again each time it closes. The paused and hidden flags are set
 * by onStop and by the reward ad's showAD, and cleared by onResume and onRewarded; they stop the
 * tasks from changing the list while the page is not in front. onDestroy cancels the four timers
 * and any pending delayHandler messages.
 */
package com.evrotia.zeroreader.redpackui.redpack;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;
import com.evrotia.zeroreader.databinding.RedPackBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.redpackui.RedPackSync;
import com.evrotia.zeroreader.redpackui.PageTracker;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.redpackui.ad.AdIds;
import com.evrotia.zeroreader.redpackui.ad.AdLoader;
import com.evrotia.zeroreader.redpackui.dialog.RedPackDialog;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.redpackui.group.RedPackRepository;
import com.evrotia.zeroreader.redpackui.redpack.RedPackViewModel;
import com.evrotia.zeroreader.redpackui.group.adapter.RedPackAdapter;
import com.evrotia.zeroreader.util.SystemUtil;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackADCountRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.network.responsebody.RedpackADCountResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackGetCoinsResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.redpackui.redpack.success.RedpackSuccessActivity;
import com.evrotia.zeroreader.redpackui.withdraw.RedPackWithDrawActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 红包主页面
 */
public class RedPackActivity extends BaseActivity<RedPackBinding, RedPackViewModel> {

    /**
     * 家族群  1
     * 同城群 2
     * 小说群 3
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * These values are compared with the EXTRA_TYPE extra. Family and novel groups use
     * startItemTimer, city groups use startListTimer, and any other value leaves the title and
     * list unset.
     */
    public static final int TYPE_FAMILY_GROUP = 1;
    public static final int TYPE_CITY_GROUP = 2;
    public static final int TYPE_NOVEL_GROUP = 3;
    private RedPackAdapter adapter;
    private RedPackDialog redPackDialog;
    /**
     * Overwritten only when the extra matches one of the three types; otherwise it keeps the
     * family default.
     */
    private int pageType = TYPE_FAMILY_GROUP;
    private boolean active = true;
    /**
     * 90 000 ms, so the timed interstitial is tried 90 seconds after each arming: at start, after
     * each close and after each reward.
     */
    private int refreshDelay = 90 * 1000;
    private AdLoader adManager;
    private Timer sessionTimer;
    private Timer listTimer;
    private Timer coinTimer;
    private int timerTicks;
    private boolean adPending;
    private Handler delayHandler;
    /**
     * Counts ticks while active. From the fifth tick on, if no ad is pending and the timed
     * interstitial has loaded (adShowing), it shows that ad.
     */
    private TimerTask countTask = new TimerTask() {
        @Override
        public void run() {
            if (active) {
                timerTicks++;
                if (timerTicks >= 5 && !adPending && adShowing) {
                    showSecondInterstitial();
                }
            }
        }
    };
    /**
     * Created in initView, so its looper belongs to the thread running initView; Timer tasks post
     * through it because they run on their own threads.
     */
    private Handler uiHandler;
    /**
     * Items waiting for itemTask, consumed from the head one at a time.
     */
    private CopyOnWriteArrayList<RedPackAdapter.RedPackItem> pendingItems;
    /**
     * The tickCount value at the last gated push; gated pushes happen only after tickCount has
     * moved 10 past it.
     */
    private int adjustedCount;
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD interstitialAd;
    private UnifiedInterstitialAD secondInterstitialAd;

    /**
     * Set when the exit interstitial arrives and cleared when it is shown, so back press only
     * waits for an ad that has actually loaded.
     */
    private boolean interstitialReady;
    private boolean paused = false;
    private boolean hidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack;
    }

    @Override
    public void initView() {
        adManager = new AdLoader(this);
        // Each message tries the timed interstitial, and only when it has loaded (adShowing);
        // otherwise the message is dropped and nothing re-arms until a close or a reward.
        delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (adShowing) {
                    showSecondInterstitial();
                }
            }
        };

        setStatusBar(this);
        // The title bar covers the status bar plus 48dp. For example, a 72 px status bar and 144
        // px for dp_48 give 216 px, with 72 px of top padding that keeps the title text below the
        // status bar.
        int statusHeight = SystemUtil.getStatusBarHeight(context);
        int titleHeight = (int) (getResources().getDimension(R.dimen.dp_48) + statusHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.titleBar.getLayoutParams();
        layoutParams.height = titleHeight;
        binding.titleBar.setLayoutParams(layoutParams);
        binding.titleBar.setPadding(0, statusHeight, 0, 0);

        // The FrameLayout stacks the list under the title bar, so a top margin of the same height
        // keeps the first row visible.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        layoutParams1.topMargin = titleHeight;
        binding.recyclerView.setLayoutParams(layoutParams1);

        adapter = new RedPackAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                showRedPackDialog();

            }
        });
        // Adds an 11dp gap above every row except position 0; a detached view (position -1) also
        // gets no gap.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int margin = (int) getResources().getDimension(R.dimen.dp_11);
                int index = binding.recyclerView.getChildAdapterPosition(view);
                if (index > 0) {
                    outRect.set(0, margin, 0, 0);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        EventCenter.addEventLisener(dataListener);
        // Sets the starting balance; dataListener keeps it current afterwards.
        binding.coinPanel.coinText.setText(RedpackAccount.money + "元");
        loadBanner();
        uiHandler = new Handler();

        binding.coinPanel.withdrawButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);

        // 通过不同的type 来确定页面数据
        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when the key is absent, and 0 matches none of the three types.
            if (bundle.getInt(EXTRA_TYPE) == TYPE_FAMILY_GROUP) {
                binding.titleText.setText("我的家族群");
                pageType = bundle.getInt(EXTRA_TYPE);
                startItemTimer(RedPackRepository.getFamilyGroups());
            } else if (bundle.getInt(EXTRA_TYPE) == TYPE_NOVEL_GROUP) {
                binding.titleText.setText("小说红包群");
                pageType = bundle.getInt(EXTRA_TYPE);
                startItemTimer(RedPackRepository.getNovelGroups());
            } else if (bundle.getInt(EXTRA_TYPE) == TYPE_CITY_GROUP) {
                binding.titleText.setText("我的同城群");
                pageType = bundle.getInt(EXTRA_TYPE);
                startListTimer(RedPackRepository.getCityGroups());
            }
        }

        binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        // Both ads start loading now, and the first timed attempt comes refreshDelay later.
        loadInterstitial();
        loadSecondInterstitial();
        Message message = Message.obtain();
        delayHandler.sendMessageDelayed(message, refreshDelay);

    }

    @Override
    public void initData() {
    }

    private void dismissDialog() {
        if (null != redPackDialog) {
            redPackDialog.dismiss();
            redPackDialog = null;
        }
    }

    /**
     * Copies the elements from fromIndex to the end into a new list. For example, 15 items with
     * fromIndex 10 give the last 5, and a fromIndex at or past the size gives an empty list.
     */
    private CopyOnWriteArrayList<RedPackAdapter.RedPackItem> sublistFrom(int fromIndex, CopyOnWriteArrayList<RedPackAdapter.RedPackItem> list) {
        CopyOnWriteArrayList<RedPackAdapter.RedPackItem> subList = new CopyOnWriteArrayList<>();
        for (int i = fromIndex; i < list.size(); i++)
            subList.add(list.get(i));

        return subList;
    }

    //领取红包
    private void requestCoins(boolean isGold) {
        // Shows loading and sends a type 2 coin request. On success it opens the success screen
        // with the reward coins (int) and the totals as strings, then refreshes the wallet.
        showLoading();
        RedpackGetCoinsRequestBody requestBody = new RedpackGetCoinsRequestBody(this);
        requestBody.setType(2);
        RetrofitManager.getInstance().getRedpackCoins(requestBody, new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> response) {
                hideLoading();
                dismissDialog();
                // The body is checked for null only in this log line; the success check below
                // reads it directly.
                Log.i("TEST", "msg = " + (response.body() != null ? response.body().getStatus_msg() : null));
                // Success needs both code() equal to 200 and status code 1; anything else shows the
                // same network error toast as a failed call. Loading and the dialog are cleared on
                // every outcome.
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("coins", response.body().getData().getRedEnvelopeCoins());
                    bundle.putString("allmoney", "" + response.body().getData().getMoney());
                    bundle.putString("allcoins", "" + response.body().getData().getCoins());
                    openActivity(RedpackSuccessActivity.class, bundle);
                    RedPackSync.refreshWallet(context);
                } else {
                    Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> call) {
                hideLoading();
                dismissDialog();
                Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void loadInterstitial() {
        // Each call builds a new exit ad object. onADReceive marks it ready, and onADClosed
        // finishes the activity, so a back press that shows this ad ends in leaving the page once
        // the ad is closed.
        interstitialAd = adManager.createInterstitial("YOUR_EXIT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialReady = true;
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                finish();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
    }

    private void loadSecondInterstitial() {
        // onADReceive sets adShowing, which here means the timed ad has loaded and can be shown,
        // not that it is on screen.
        secondInterstitialAd = adManager.createInterstitial("YOUR_TIMED_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                adShowing = true;
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Resets the countTask state and re-arms delayHandler, so the next timed attempt
                // comes 90 seconds after this ad closes.
                timerTicks = 0;
                adPending = false;
                Message message = Message.obtain();
                delayHandler.sendMessageDelayed(message, refreshDelay);
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
    }


    /**
     * Follows new items only when the user is at or near the end. With 20 items, a last visible
     * position of 18 meets 18 >= 18 and jumps to 19; a position of 15 leaves the scroll alone.
     */
    private void scrollToLast() {
        LinearLayoutManager manager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        int lastVisibleItem = manager.findLastVisibleItemPosition();
        if (lastVisibleItem >= adapter.getItemCount() - 2) {
            binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Raised by each onTick run and each tickHandler message, and read by the gating in
     * startScrollTimer and scrollCheckTask.
     */
    private int tickCount;
    /**
     * Counts items appended by pushNextItem; more than 10 switches the city list into gated mode.
     */
    private int scrollCount;
    private boolean scrollEnabled;
    /**
     * Period in ms of scrollTask, which calls onTick every 3 seconds until the ninth tick.
     */
    private int itemInterval = 3000;
    private boolean tickReached;
    /**
     * Period in ms of scrollCheckTask, which appends one city item every 6 seconds before gated
     * mode.
     */
    private int scrollInterval = 6000;
    /**
     * Each message refreshes the adapter, raises tickCount, and sends itself again 3 seconds later
     * while tickCount is at most 10.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            adapter.notifyDataChanged();
            tickCount++;
            if (tickCount <= 10) {
                Message message = Message.obtain();
                tickHandler.sendMessageDelayed(message, 3000);
            }

        }
    };
    private CopyOnWriteArrayList<RedPackAdapter.RedPackItem> remainingItems;

    /**
     * Moves the head of remainingItems onto the adapter's list and follows it. On the eleventh
     * push (scrollCount 11) it records tickCount and swaps listTimer for the gated poller; the
     * scrollEnabled flag makes that swap happen once.
     */
    private void pushNextItem() {
        if (remainingItems != null && remainingItems.size() > 0) {
            RedPackAdapter.RedPackItem item = remainingItems.get(0);
            List<RedPackAdapter.RedPackItem> items = adapter.getItems();
            items.add(item);
            adapter.setItems(items);
            scrollCount++;
            scrollToLast();
            remainingItems.remove(0);
            if (scrollCount > 10 && !scrollEnabled) {
                scrollEnabled = true;
                adjustedCount = tickCount;
                startScrollTimer();
            }
        } else {
            // Once the queue is empty this stops whichever listTimer is current, the 6 second one
            // or the gated poller.
            listTimer.cancel();
        }
    }

    /**
     * Runs on a Timer thread and does nothing while hidden, so hidden ticks do not count. If only
     * scrollTask is ticking, the ninth tick lands at 1 + 8 × 3 = 25 seconds, and coinTimer then
     * slows to one tick a minute.
     */
    private void onTick() {
        if (hidden) return;

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataChanged();
                scrollToLast();
                tickCount++;
                if (tickCount >= 9 && !tickReached) {
                    tickReached = true;
                    startCoinTimer();
                }
            }
        });
    }

    /**
     * Shows only a loaded ad, clears the flag, and starts a fresh load.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isValid() && interstitialReady) {
            interstitialAd.show();
            interstitialReady = false;
            loadInterstitial(); // reload
        }
    }

    /**
     * True from the timed ad's onADReceive until showSecondInterstitial shows it.
     */
    private boolean adShowing = false;

    /**
     * Replaces any open dialog and fills the avatar and nickname from the adapter's current item
     * when there is one.
     */
    private void showRedPackDialog() {
        MobclickAgent.onEvent(context, getString(R.string.redpacket_openpacket_click));
        if (null != redPackDialog) {
            redPackDialog.dismiss();
            redPackDialog = null;
        }
        redPackDialog = new RedPackDialog(this);
        redPackDialog.setLayout(R.layout.dlg_redpack);
        RedPackAdapter.RedPackItem item = adapter.getCurrentItem();

        if (item != null) {
            ImageView imageView = (ImageView) redPackDialog.getViewById(R.id.img);
            ImageLoader.getInstance().load(item.avatarUrl, imageView);
            TextView nickNameText = (TextView) redPackDialog.getViewById(R.id.nick_name);
            nickNameText.setText(item.nickName);
        }

        // Not cancelable, so back cannot dismiss it; the close button is also hidden for 5 seconds
        // below.
        redPackDialog.setCancelable(false);
        redPackDialog.show();
        redPackDialog.setClickListener(R.id.all_layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The daily cap of 30 uses the local count, which rises only after the server
                // confirms a view.
                if (RedpackAccount.todayWatchCount >= 30) {
                    Toast.makeText(context, "你今天领取红包已达上限！", Toast.LENGTH_SHORT).show();
                } else {
                    // Drops any pending timed interstitial so it cannot open on top of the reward
                    // ad; onRewarded arms it again.
                    delayHandler.removeCallbacksAndMessages(null);
                    String adId = AdIds.getRewardAdId(context);
                    Log.i("AAAA", "adid = " + adId);
                    adManager.showRewardAd(adId, new AdLoader.RewardAdCallback() {
                        @Override
                        public void onRewarded() {
                            paused = false;
                            hidden = false;
                            Message message = Message.obtain();
                            delayHandler.sendMessageDelayed(message, refreshDelay);
                            RetrofitManager.getInstance().reportRedpackAdCount(new RedpackADCountRequestBody(context), new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackADCountResponseBody>>() {
                                @Override
                                public void onSuccess(Response<VolcanonovleResponseBody<RedpackADCountResponseBody>> response) {
                                    // The local count goes up only when code() is 200 and the status
                                    // code is 1; failures leave it unchanged.
                                    if (response.code() == 200 && response.body().getStatus_code() == 1) {
                                        RedpackAccount.todayWatchCount++;
                                    }
                                }

                                @Override
                                public void onFailure(Call<VolcanonovleResponseBody<RedpackADCountResponseBody>> call) {

                                }
                            });
                            requestCoins(false);
                            adapter.refresh();
                        }

                        @Override
                        public void showAD() {
                            // Ad 已展示时，暂停动画
                            paused = true;
                            hidden = true;
                        }
                    });
                }
            }
        });
        ImageView closeButton = (ImageView) redPackDialog.getViewById(R.id.redpack_dlg_close);
        closeButton.setVisibility(View.INVISIBLE);
        // Reveals the close button after 5000 ms; the final local is captured by the Runnable.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 5000);
        redPackDialog.setClickListener(R.id.redpack_dlg_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redPackDialog.dismiss();
                redPackDialog = null;
            }
        });
    }

    private void showSecondInterstitial() {
        // Clears adShowing and starts loading a new ad right after showing; re-arming the delay
        // waits for the shown ad's onADClosed.
        if (secondInterstitialAd != null && secondInterstitialAd.isValid()) {
            secondInterstitialAd.show();
            adShowing = false;
            loadSecondInterstitial();
        }
    }

    /**
     * Needs at least 10 items, since subList(0, 10) throws on a shorter list. The tasks are fields
     * and a TimerTask can be scheduled only once, so a second call would throw
     * IllegalStateException. Pushes start at 6 s and then come every 6 s; ticks start at 1 s and
     * then come every 3 s.
     */
    private void startListTimer(CopyOnWriteArrayList<RedPackAdapter.RedPackItem> list) {
        adapter.setItems(list.subList(0, 10));
        remainingItems = sublistFrom(10, list);
        listTimer = new Timer();
        listTimer.schedule(scrollCheckTask, 6000, scrollInterval);
        coinTimer = new Timer();
        coinTimer.schedule(scrollTask, 1000, itemInterval);
    }

    private void startItemTimer(CopyOnWriteArrayList<RedPackAdapter.RedPackItem> list) {
        //随机显示红包数量
        int index = (int) (0 + Math.random() * (12 - 0));
        if (index < 8) {
            index = 8;
        }
        adapter.setItems(list.subList(0, index));
        pendingItems = sublistFrom(index, list);
        // Cancels the Timer created with the field before replacing it; itemTask can be scheduled
        // only once, so a second call would throw.
        if (itemTimer != null) {
            itemTimer.cancel();
        }
        itemTimer = new Timer();
        itemTimer.schedule(itemTask, 0, 5000);
    }

    private Timer itemTimer = new Timer();
    /**
     * Every 5 seconds, while not paused, appends the next pending item on the main thread, and
     * cancels itemTimer once the queue is empty.
     */
    private TimerTask itemTask = new TimerTask() {
        @Override
        public void run() {
            if (paused) return;

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != pendingItems && pendingItems.size() > 0) {
                        RedPackAdapter.RedPackItem item = pendingItems.get(0);
                        List<RedPackAdapter.RedPackItem> items = adapter.getItems();
                        items.add(item);
                        adapter.setItems(items);
                        scrollToLast();
                        pendingItems.remove(0);
                    } else {
                        itemTimer.cancel();
                    }
                }
            });
        }
    };

    private TimerTask scrollTask = new TimerTask() {

        @Override
        public void run() {
            onTick();
        }
    };

    /**
     * Both branches push, so every run that is not paused appends one item; when the gate holds,
     * it also moves adjustedCount forward by 10.
     */
    private TimerTask scrollCheckTask = new TimerTask() {

        @Override
        public void run() {
            if (paused) return;

            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (scrollEnabled && tickCount - adjustedCount >= 10) {
                        adjustedCount += 10;
                        pushNextItem();
                    } else {
                        pushNextItem();
                    }
                }
            });
        }
    };

    /**
     * Replaces the 6 second timer with a 2 second poller that pushes only when tickCount is 10
     * past adjustedCount. For example, adjustedCount 12 and tickCount 22 push one item and set
     * adjustedCount to 22. With only the 60 second coinTimer ticking, that is about one item every
     * ten minutes.
     */
    private void startScrollTimer() {
        if (listTimer != null) {
            listTimer.cancel();
            listTimer = null;
        }

        listTimer = new Timer();
        listTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (paused) return;

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollEnabled && tickCount - adjustedCount >= 10) {
                            adjustedCount += 10;
                            pushNextItem();
                        }
                    }
                });
            }
        }, 0, 2000);
    }

    /**
     * Reached once, from the ninth tick; it cancels the 3 second scrollTask timer and ticks at
     * once, then every 60 seconds.
     */
    private void startCoinTimer() {
        if (coinTimer != null) {
            coinTimer.cancel();
            coinTimer = null;
        }
        coinTimer = new Timer();
        coinTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        }, 0, 60000);
    }

    public void loadBanner() {
        // Clears the container so a repeat call does not stack banners.
        binding.bannerContainer.removeAllViews();
        bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
                // Waits 200 ms so the bottom bar has its measured height, then sets the list's
                // bottom margin to that height plus 10dp and follows the list to the end.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // banner加载成功，调整list视图底部边距
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
                        float barHeight = binding.bottomBar.getHeight();
                        float bannerHeight = getResources().getDimension(R.dimen.dp_10);
                        layoutParams.bottomMargin = (int) (barHeight + bannerHeight);
                        binding.recyclerView.setLayoutParams(layoutParams);
                        scrollToLast();
                    }
                }, 200);
            }

            @Override
            public void onADClosed() {
                // Applies the same bar height plus 10dp margin when the banner closes, without
                // scrolling.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // banner关闭，调整list视图底部边距
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
                        float barHeight = binding.bottomBar.getHeight();
                        float bannerHeight = getResources().getDimension(R.dimen.dp_10);
                        layoutParams.bottomMargin = (int) (barHeight + bannerHeight);
                        binding.recyclerView.setLayoutParams(layoutParams);
                    }
                }, 200);
            }

            @Override
            public void onADClicked() {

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
        });
        binding.bannerContainer.addView(bannerView);
        bannerView.loadAD();
    }

    @Override
    public void onBackPressed() {
        // A loaded exit interstitial takes the place of leaving; its onADClosed calls finish.
        // Without one, the default back behavior runs.
        if (null != interstitialAd && interstitialAd.isValid() && interstitialReady) {
            showInterstitial();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == binding.coinPanel.withdrawButton) {
            openActivity(RedPackWithDrawActivity.class, null);
        } else if (v == binding.backButton) {
            // Routes the title back button through onBackPressed so it meets the same ad gate.
            onBackPressed();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void observeViewModel(RedPackViewModel redPackVM) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.removeEventListener(dataListener);
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
        if (itemTimer != null) {
            itemTimer.cancel();
            itemTimer = null;
        }
        if (listTimer != null) {
            listTimer.cancel();
            listTimer = null;
        }
        if (coinTimer != null) {
            coinTimer.cancel();
            coinTimer = null;
        }
        if (null != bannerView) bannerView.destroy();
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        hidden = false;
        PageTracker.start(context);
        PageTracker.report(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        hidden = true;
    }


    /**
     * Refreshes the coin label from RedpackAccount whenever the coin total changes; other events are
     * ignored.
     */
    private EventLisener dataListener = new EventLisener() {
        @Override
        public void onEvent(int id, Object object) {
            if (id == EventType.COIN_CHANGED) {
                binding.coinPanel.coinText.setText(RedpackAccount.money + "元");
            }
        }
    };


}
