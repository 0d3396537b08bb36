/*
 * Runs a lucky-wheel screen. It loads the wheel state (texts, image, remaining count, and the
 * free, full and login flags) through the view model. A cursor click opens login, refuses at the
 * daily limit, requests the prize at once when the draw is free, or first shows a rewarded video
 * whose callbacks request it. The prize response gives an amount and an angle: the cursor spins to
 * that angle plus ten turns, a dialog shows the amount, and the wheel state reloads. The cursor's
 * click handler is removed during a spin and replaced by each finished wheel load. A login event
 * reloads the wheel.
 */
package com.evrotia.zeroreader.ui.main.luckyTurnTable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.LuckyTurnTableBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.luckyTurnTable.LuckyTurnViewModel;
import com.evrotia.zeroreader.ui.main.luckyTurnTable.dialog.PrizeDialog;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.ToastUtils;
import com.evrotia.zeroreader.util.StatusBarHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.GetTurnTableWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetTurnTableWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;

public class LuckyTurnTableActivity
        extends BaseActivity<LuckyTurnTableBinding, LuckyTurnViewModel> {

    /**
     * Ten full turns are added to every server angle so the cursor visibly spins before stopping;
     * a server angle of 90 gives a spin from 0 to 3690 degrees.
     */
    private float totalAngle = 3600;
    private final int animationDuration = 5000; // 5秒
    private TurnTableRequestBody turnTableRequest;
    private GetTurnTableWelfareRequestBody welfareRequest;
    private PrizeDialog dialog;
    /**
     * These flags come from the latest wheel response: free picks a direct prize request over an
     * ad, full blocks drawing, and login decides whether a cursor click draws or opens the login
     * screen.
     */
    private boolean free = false;
    private boolean full = false;
    private boolean login = false;
    private AnimationDrawable animationDrawable;
    private boolean spinning = false;
    /**
     * Prize amount from the last prize response, shown in the dialog when the spin ends.
     */
    private int money = 0;
    /**
     * End angle of the next spin: the server angle from the prize response plus totalAngle.
     */
    private float currentAngle = 0;
    private float targetAngle = 0;
    private int spinCount = 0;

    @Override
    public void afterViewCreated() {
        // do nothing
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_luckyturntable;
    }

    @Override
    public void initListeners() {
        dataBinding.actionBar.back.setOnClickListener(this);
        dataBinding.cursor.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The page listener must be on the view model before any load or ad, so that ad callbacks
        // reach requestWelfare.
        setupViews();

        startLightAnimation();

        requestTurnTable(); // 請求幸運大轉盤數據

        // Removed again in onDestroy.
        EventCenter.addEventLisener(eventListener);

        MobclickAgent.onEvent(context, getResources().getString(R.string.every_to_turntable));
    }

    /**
     * After a login elsewhere, reloading the wheel refreshes the login flag so the next cursor
     * click draws instead of opening the login screen.
     */
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object object) {
            if (eventCode == EventType.LOGIN_SUCCESSFUL) {
                requestTurnTable();
            }
        }
    };

    @Override
    public void observeData(LuckyTurnViewModel viewModel) {
        viewModel.getTurnTableData().observe(
                this,
                new Observer<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<VolcanonovleResponseBody<TurnTableResponseBody>> resource) {
                        if (resource != null) {
                            switch (resource.status) {
                                case SUCCESS:
                                    hideLoading();
                                    // Makes the activity the cursor's handler again, replacing the
                                    // toast-only listener from an error or the direct-draw
                                    // listener set after a spin.
                                    dataBinding.cursor.setOnClickListener(LuckyTurnTableActivity.this);
                                    if (resource.data != null) {
                                        dataBinding.actionBar.title.setText(resource.data.getData().getTitle());
                                        dataBinding.haveNumber.setText(String.valueOf(resource.data.getData().getHaveNumber()));
                                        ImageLoader.getInstance().load(
                                                resource.data.getData().getImgUrl(),
                                                dataBinding.image
                                        );
                                        // The server text marks line breaks with the section sign.
                                        dataBinding.content.setText(resource.data.getData().getContent().replace("§", "\n"));

                                        free = (resource.data.getData().getIsFree() == 1);
                                        full = (resource.data.getData().getIsFull() == 1);
                                        login = (resource.data.getData().getIsLogin() == 1);
                                        targetAngle = resource.data.getData().getAngle() + totalAngle;
                                    }

                                    // When data is null the flags keep their earlier values, and
                                    // the label follows the current free flag.
                                    if (free) {
                                        dataBinding.drawText.setText("点击\n抽奖");
                                    } else {
                                        dataBinding.drawText.setText("看视频\n抽奖");
                                    }

                                    break;
                                case LOADING:
                                    showLoading();
                                    break;
                                case ERROR:
                                    hideLoading();
                                    // A later successful load or the end of a spin replaces this
                                    // listener.
                                    dataBinding.cursor.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.show(context, "网络连接不可用", Gravity.BOTTOM);
                                        }
                                    });
                                default:
                                    break;
                            }
                        }
                    }
                });

        viewModel.getWelfareData().observe(
                this, new Observer<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>>() {
                    @Override
                    public void onChanged(@Nullable Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>> resource) {
                        if (resource == null) {
                            return;
                        }

                        switch (resource.status) {
                            case SUCCESS:
                                if (resource.data != null) {
                                    money = resource.data.getData().getMoney();
                                    currentAngle = resource.data.getData().getAngle() + totalAngle;
                                }

                                // The spin runs even when data is null, then using the angle and
                                // money from the previous response.
                                rotate(currentAngle);
                                break;
                            case ERROR:
                                // Only a toast appears, and the cursor keeps its listener, so the
                                // user can click again.
                                ToastUtils.show(context, "网络状况差，请稍后重试", Gravity.BOTTOM);
                                break;
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same exit event as the action-bar back button, after the default back
        // handling.
        EventCenter.sendEvent(EventType.TURNTABLE_EXIT, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cursor:
                if (login) {
                    onDrawClick();
                } else {
                    // Once login succeeds, the LOGIN_SUCCESSFUL event reloads the wheel.
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.common_action_bar_back:
                // The event goes out before finish closes the screen.
                EventCenter.sendEvent(EventType.TURNTABLE_EXIT, null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }

        // Drops the view's reference to the light frames once the animation is stopped.
        dataBinding.lightImage.setImageDrawable(null);
        // Pairs with the registration in initData so the event center no longer calls into this
        // destroyed activity.
        EventCenter.removeEventListener(eventListener);
    }

    private void setupViews() {
        StatusBarHelper.setColor(this, Color.WHITE);
        dataBinding.actionBar.title.setVisibility(View.VISIBLE);
        dataBinding.actionBar.title.setText("幸运大转盘");
        ImageLoader.getInstance().loadResource(R.drawable.click, dataBinding.clickHint);
        viewModel.setListener(pageListener);
    }

    private LuckyTurnViewModel.ViewModelListener pageListener =
            new LuckyTurnViewModel.ViewModelListener() {
                @Override
                public void onLoadFinished() {
                    // Hides the loading indicator that the LOADING state of a wheel load shows.
                    hideLoading();
                }

                @Override
                public void onAdRewarded() {
                    // Either ad callback leads to a prize request.
                    requestWelfare();
                }

                @Override
                public void onAdFinished() {
                    requestWelfare();
                }
            };

    private void requestTurnTable() {
        // A new request is built on each call; is_tourist is read from the "userLogin"
        // preferences. The method runs at start, after a login event and after each spin.
        turnTableRequest = new TurnTableRequestBody(this);
        turnTableRequest.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        viewModel.loadTurnTable(turnTableRequest);
    }

    private void requestWelfare() {
        welfareRequest = new GetTurnTableWelfareRequestBody(context);
        // Seconds since the epoch, cast to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String userId = SharePreferenceUtil.getInstance(context, "userLogin").getString("userId");
        // The sign is the MD5 of the user id followed by the timestamp digits; user id "42" and
        // timestamp 1000 give the string "421000". The same timestamp goes in uniquenessTime
        // beside it.
        String signStr = userId + timestamp;
        welfareRequest.setSign(Md5Util.encrypt32(signStr));
        welfareRequest.setUniquenessTime(timestamp);
        viewModel.loadWelfare(welfareRequest);
    }

    /**
     * Checks run in order: the daily limit first, then free draw, then ad.
     */
    private void onDrawClick() {
        if (full) {
            ToastUtils.show(context, "今天的使用次数已达上限，请明天再来", Gravity.BOTTOM);
        } else {
            if (free) {
                requestWelfare();
            } else {
                showAd(); // 请求视频广告
            }
        }
    }

    private void showPrizeDialog(int prizeIndex) {
        dialog = new PrizeDialog(context);
        dialog.setListener(dialogListener);
        // The amount shown is the money value from the prize response, turned into a string.
        dialog.setAmount(prizeIndex + "");
        dialog.show();
    }

    private PrizeDialog.PrizeDialogListener dialogListener = new PrizeDialog.PrizeDialogListener() {
        @Override
        public void onConfirm() {
            // Confirm and close both only dismiss the dialog and drop its reference.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onClose() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    private void showAd() {
        // When ads are not set to display, or the protect check is true, nothing happens and no
        // prize is requested.
        if (AdConfig.getInstanse().getRWVideoAD().getIs_display() != 1) {
            return;
        }

        if (AdConfig.getInstanse().getRWVideoADProtect(context)) {
            return;
        }

        // Both branches pass the same two slot ids, in opposite order.
        if (AdConfig.getInstanse().getRWVideoAD().getDefult_ad().equals("jrtt")) {
            viewModel.loadJrttAd(
                    context,
                    AdConfig.CSJ_GOLDCENTER_VIDEO_ID,
                    AdConfig.GDT_GOLDCENTER_VIDEO_ID
            );
        } else {
            viewModel.loadBackupAd(
                    context,
                    AdConfig.GDT_GOLDCENTER_VIDEO_ID,
                    AdConfig.CSJ_GOLDCENTER_VIDEO_ID
            );
        }
    }

    private void rotate(float targetAngle) {
        // Stops any earlier spin so the new one starts from 0 degrees.
        dataBinding.cursor.clearAnimation();
        final RotateAnimation rotateAnimation =
                new RotateAnimation(
                        0,
                        targetAngle,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                );
        // Keeps the cursor at the end angle after the animation instead of snapping back.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(animationDuration); // 动画时间
        // Eases in and out over the 5-second duration.
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        dataBinding.cursor.setAnimation(rotateAnimation);
        rotateAnimation.start();

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // With no click listener during the spin, a second draw cannot start mid-spin.
                dataBinding.cursor.setOnClickListener(null);
                dataBinding.clickHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This listener calls onDrawClick directly, without the login check in onClick,
                // until the wheel reload below succeeds and makes the activity the handler again.
                dataBinding.cursor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDrawClick();
                    }
                });
                dataBinding.clickHint.setVisibility(View.VISIBLE);
                // The dialog shows the prize, then the reload refreshes the remaining count and
                // the free and full flags.
                showPrizeDialog(money);
                requestTurnTable();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startLightAnimation() {
        // The light image may have no drawable, so it is started only when present; onDestroy
        // stops it.
        animationDrawable = (AnimationDrawable) dataBinding.lightImage.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }
}
