/*
 * Shows the coins just won from a red packet and offers to double them through a rewarded ad.
 * initView puts the coin count and balance from the intent extras into a rolling ticker and a text
 * line, and shows a native express ad once it renders. The first tap on the double button sets
 * closeRequested and shows the rewarded ad. On reward it records the view, reports the ad count
 * and calls requestCoins, which updates the ticker, the balance and the wallet from the server
 * reply. After closeRequested is set, the reply relabels the button "关闭", and any later tap on it
 * leaves the screen.
 */
package com.evrotia.zeroreader.redpackui.redpack.success;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityRedpackSuccessBinding;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.redpackui.RedPackSync;
import com.evrotia.zeroreader.redpackui.RedpackAdRecorder;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.redpackui.ad.AdIds;
import com.evrotia.zeroreader.redpackui.ad.AdLoader;
import com.evrotia.zeroreader.redpackui.redpack.success.RedpackSuccessViewModel;
import com.evrotia.zeroreader.util.StatisticsHelper;
import com.robinhood.ticker.TickerUtils;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackADCountRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.network.responsebody.RedpackADCountResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackGetCoinsResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.robinhood.ticker.TickerView;

import retrofit2.Call;
import retrofit2.Response;

public class RedpackSuccessActivity extends BaseActivity<ActivityRedpackSuccessBinding, RedpackSuccessViewModel> {

    /**
     * Intent extra keys. EXTRA_COINS is read as an int, and the two totals are read as strings.
     */
    public static final String EXTRA_COINS = "coins";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_ALL_COINS = "allcoins";
    public static final String EXTRA_ALL_MONEY = "allmoney";

    private boolean closeRequested = false;
    private AdLoader adLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack_success;
    }

    @Override
    public void initView() {
        initWindow(this);
        adLoader = new AdLoader(this);

        // The number character list and the downward scroll make the ticker roll digit by digit,
        // taking 500 ms and slowing at the end.
        binding.coinsTicker.setCharacterLists(TickerUtils.provideNumberList());
        binding.coinsTicker.setAnimationDuration(500);
        binding.coinsTicker.setAnimationInterpolator(new DecelerateInterpolator());
        binding.coinsTicker.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);


        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing coin extra shows 0.
            int coins = bundle.getInt(EXTRA_COINS, 0);
            binding.coinsTicker.setText(coins + "");

            // The balance line is set only when both totals are present; otherwise it keeps the
            // text from the layout.
            if (bundle.getString(EXTRA_ALL_COINS) != null && bundle.getString(EXTRA_ALL_MONEY) != null) {
                String bal = "当前红包余额" + bundle.getString(EXTRA_ALL_COINS)
                        + "≈" + bundle.getString(EXTRA_ALL_MONEY) + "元";
                binding.balanceText.setText(bal);
            }
        }

        adLoader.loadNativeExpressAd(new AdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(TTNativeExpressAd ad) {
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        binding.adContainer.removeAllViews();
                        binding.adContainer.addView(view);
                        // The dislike callback is attached only after a successful render has put
                        // the ad view into the container.
                        showAdView(ad, false);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }
                });
            }
        });
    }

    @Override
    public void initListener() {
        binding.doubleButton.setOnClickListener(this);
        binding.closeView.setOnClickListener(this);
    }

    public void initObserver() {

    }

    @Override
    public void onClick(View v) {
        if (v == binding.doubleButton) {
            // A second tap closes the screen whether or not the first ad gave a reward.
            if (closeRequested) {
                onBackPressed();
                return;
            }
            // The flag is set before the ad is shown, so a quick repeat tap leaves the screen
            // instead of opening a second ad.
            closeRequested = true;
            StatisticsHelper.onEvent(context, getString(R.string.redpacket_double_click));
            String adid = AdIds.getRewardAdId(context);
            Log.i("AAAA", "rp adid = " + adid);
            adLoader.showRewardAd(adid, new AdLoader.RewardAdCallback() {
                @Override
                public void onRewarded() {
                    // The view is recorded locally first. todayWatchCount goes up only when the
                    // report returns status 1, and coins are requested at once without waiting for
                    // the report.
                    RedpackAdRecorder.record(context);
                    RetrofitManager.getInstance().reportRedpackAdCount(new RedpackADCountRequestBody(context),
                            new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackADCountResponseBody>>() {
                                @Override
                                public void onSuccess(Response<VolcanonovleResponseBody<RedpackADCountResponseBody>> response) {
                                    if (response.code() == 200 && response.body().getStatus_code() == 1) {
                                        RedpackAccount.todayWatchCount++;
                                    }
                                }

                                @Override
                                public void onFailure(Call<VolcanonovleResponseBody<RedpackADCountResponseBody>> call) {

                                }
                            });
                    requestCoins(false);
                }

                @Override
                public void showAD() {

                }
            });
        } else if (v == binding.closeView) {
            onBackPressed();
        }
    }

    /**
     * Choosing any dislike reason empties the ad container, so the ad disappears from the screen;
     * cancel and show do nothing.
     */
    private void showAdView(TTNativeExpressAd ad, boolean useMin) {
        ad.setDislikeCallback(RedpackSuccessActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                binding.adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void requestCoins(boolean useRepeat) {
        showLoading();
        RedpackGetCoinsRequestBody body = new RedpackGetCoinsRequestBody(this);
        // type 2 and isRepeat 1 are sent as fixed values on every request.
        body.setType(2);
        body.setIsRepeat(1);
        RetrofitManager.getInstance().getRedpackCoins(body, new RetrofitManager.ApiCallback<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> response) {
                hideLoading();
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                    int coins = response.body().getData().getRedEnvelopeCoins();
                    // The half value is set without animation, then the full value with it, so the
                    // ticker rolls up from half. For example 80 coins shows 40, then rolls to 80;
                    // with 81, integer division shows 40 first.
                    binding.coinsTicker.setText((coins / 2) + "", false);
                    binding.coinsTicker.setText(coins + "");
                    // Here the balance comes from the server reply, replacing the one built from
                    // the intent extras.
                    String bal = "当前红包余额" + response.body().getData().getCoins()
                            + "≈" + response.body().getData().getMoney() + "元";
                    binding.balanceText.setText(bal);
                    RedPackSync.refreshWallet(context);
                } else {
                    // A status other than 1 shows the same toast as a network failure.
                    Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                // The button is relabeled after either outcome, so the next tap leaves the screen.
                if (closeRequested) {
                    binding.doubleButton.setText("关闭");
                }
            }

            @Override
            public void onFailure(Call<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> call) {
                hideLoading();
                if (closeRequested) {
                    binding.doubleButton.setText("关闭");
                }
                Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void observeViewModel(RedpackSuccessViewModel viewModel) {

    }
}
