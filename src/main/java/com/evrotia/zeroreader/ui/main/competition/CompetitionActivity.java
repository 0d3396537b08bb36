/*
 * Shows one reading competition, picked by the activity id extra, and lets the user sign in for
 * the day once their reading reaches the threshold. initView reads the id and requests the
 * competition data; when it arrives, the observer copies the response into fields, then
 * updateCenterViews rebuilds the centre panel (a countdown, action or status view plus a progress
 * bar), updateLayoutMargin positions the content and bindCompetitionData fills the text. A
 * successful sign-in and a finished countdown both call loadActivityInfo, so each leads to a full
 * redraw from a fresh response.
 */
package com.evrotia.zeroreader.ui.main.competition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.CompetitionActivityBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.competition.CompetitionViewModel;
import com.evrotia.zeroreader.ui.main.competition.view.CompetitionActionView;
import com.evrotia.zeroreader.ui.main.competition.view.CompetitionStatusView;
import com.evrotia.zeroreader.ui.main.competition.view.CountdownView;
import com.evrotia.zeroreader.ui.main.competition.view.ProgressBarView;
import com.evrotia.zeroreader.util.SystemUtil;
import com.evrotia.zeroreader.util.ScreenUtils;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionSignRequestBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionSignResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.wallet.WalletActivity;

public class CompetitionActivity extends BaseActivity<CompetitionActivityBinding, CompetitionViewModel> {

    /**
     * Reference width for scaling expandedHeight and collapsedHeight to the real screen width.
     */
    public final int designWidth = 1080;

    /**
     * Content top margin, in units of the 1080-wide reference layout, for the expanded and the
     * collapsed background.
     */
    private final float expandedHeight = 475;
    private final float collapsedHeight = 260;

    public static final String EXTRA_ACTIVITY_ID = "activityId";

    private float offset = 0.0f;

    /************* 活动类型：1-金币活动； 2-红包活动 **************/
    private int activityType = 1;

    /**
     * Server value; updateCenterViews handles 0 to 3, and any other value leaves the centre panel
     * empty because the containers are cleared first and no case adds views.
     */
    private int isOver = 0;

    /**
     * Only read together with isOver 0: status 0 draws the countdown and the collapsed background,
     * any other value draws the sign-in actions.
     */
    private int status = 0;

    /*************** 打卡状态：1：已打卡；0：未打卡 ************/
    private int signState = 0;

    /**
     * 当日阅读是否到达阈值
     * 判断规则：当日阅读时长 today_read_time 是否到达 threshold
     * **/
    private boolean readTimeReached = false;

    /***** 活动瞄时达标 ****/
    private boolean aimsReached = false;

    /************** 本轮连续打卡天数 ****************/
    private int hadSign = 0;

    /*************** 剩余时间 秒 **************************/
    private int leftTime = 0;

    /************* 当日已阅读时长 ****************/
    private int todayReadTime = 0;

    /************* 打卡要求达到的阅读时长 *******************/
    private int threshold = 0;

    // 已打卡天数
    private int signedDays = 0;

    /**
     * Written by updateBackgroundHeight and read by updateLayoutMargin.
     */
    private boolean isExpanded = false;

    private CompetitionRequestBody requestBody;

    /**
     * Scales the design height to the screen, e.g. a 720-wide screen with the expanded height
     * gives 720 × 475 / 1080 = 316.67, truncated to a 316 top margin.
     */
    private void updateLayoutMargin() {
        int width = ScreenUtils.getScreenWidth();
        float offSet = isExpanded ? expandedHeight: collapsedHeight;
        float rate = (float) width * (offSet) / designWidth;
        // The cast requires contentLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        params.topMargin = (int) rate;
        binding.contentLayout.setLayoutParams(params);
    }

    /**
     * Appends a new action view and progress bar; only updateCenterViews calls this, after
     * emptying both containers, so earlier views are not stacked.
     */
    private void addActionView(int status) {
        actionView = new CompetitionActionView(context);
        actionView.setmOnBtnClick(actionClickListener);
        // The day passed is signedDays + 1, so with 2 days already signed the view receives day 3.
        actionView.setData(status, todayReadTime, signedDays + 1 ,threshold);
        progressBar = new ProgressBarView(context);
        progressBar.setProcess(hadSign);

        binding.actionContainer.addView(actionView);
        binding.progressContainer.addView(progressBar);
    }

    /**
     * @param isSuccess true 瞄时成功； false 瞄时失败
     */
    private void addStatusView(boolean isSuccess) {
        statusView = new CompetitionStatusView(context);
        statusView.setStatus(isSuccess);
        progressBar = new ProgressBarView(context);
        progressBar.setProcess(hadSign);

        binding.actionContainer.addView(statusView);
        binding.progressContainer.addView(progressBar);
    }

    /**
     * The action view reports its status code back; only code 1 sends the sign-in request and
     * every other code is ignored.
     */
    private CompetitionActionView.ActionClickListener actionClickListener = new CompetitionActionView.ActionClickListener() {
        @Override
        public void onActionClick(int status) {
            // 1：阅读已达标且尚未打卡
            if (status == 1) {
                requestSignIn();
            }
        }
    };

    private CountdownView countdownView;
    private CompetitionActionView actionView;
    private CompetitionStatusView statusView;
    private ProgressBarView progressBar;

    /**
     * Reloading when the countdown ends redraws the centre panel for the competition's new state.
     */
    private CountdownView.Callback countdownCallback = new CountdownView.Callback() {
        @Override
        public void onFinish() {
            loadActivityInfo();
        }
    };

    /**
     * Sends the current activityId; the outcome arrives through the getSignData observer.
     */
    private void requestSignIn() {
        CompetitionSignRequestBody requestBody = new CompetitionSignRequestBody(context);
        requestBody.setActivityid(activityId);
        viewModel.signIn(requestBody);
    }

    private int activityId;
    /**
     * Without extras activityId stays 0, and requests are still sent with that value.
     */
    private void readActivityIdFromIntent() {
        if (getIntent().getExtras() != null) {
            activityId = getIntent().getExtras().getInt(CompetitionActivity.EXTRA_ACTIVITY_ID);
        }
    }

    /**
     * Each call builds a new request; the response arrives through the getCompetitionData
     * observer, which redraws the screen.
     */
    private void loadActivityInfo() {
        requestBody = new CompetitionRequestBody(context);
        requestBody.setActivityid(activityId);
        viewModel.loadCompetition(requestBody);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_competition;
    }


    @Override
    public void initData() {

    }

    /**
     * activityType 1 uses the competition_bg_1 pair and any other type the competition_bg_2 pair;
     * the not-started state (isOver 0 and status 0) takes the _2 image with the collapsed height,
     * every other state the _1 image with the expanded height.
     */
    private void updateBackground() {
        if (activityType == 1) {
            if (isOver == 0 && status == 0) {
                binding.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.competition_bg_1_2));
                updateBackgroundHeight(2);
            } else {
                binding.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.competition_bg_1_1));
                updateBackgroundHeight(1);
            }
        } else {
            if (isOver == 0 && status == 0) {
                binding.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.competition_bg_2_2));
                updateBackgroundHeight(2);
            } else {
                binding.backgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.competition_bg_2_1));
                updateBackgroundHeight(1);
            }
        }
    }

    /**
     * Also records the choice in isExpanded: 1 sets it true with the dp_1000 height, any other
     * value sets it false with dp_925.
     */
    private void updateBackgroundHeight(int status) {
        if (status == 1) { // 展开背景
            isExpanded = true;
            ViewGroup.LayoutParams params = binding.backgroundLayout.getLayoutParams();
            params.height = (int) context.getResources().getDimension(R.dimen.dp_1000);
            binding.backgroundLayout.setLayoutParams(params);
        } else { // 收缩背景
            isExpanded = false;
            ViewGroup.LayoutParams params = binding.backgroundLayout.getLayoutParams();
            params.height = (int) context.getResources().getDimension(R.dimen.dp_925);
            binding.backgroundLayout.setLayoutParams(params);
        }
    }

    /**
     * Both containers are emptied first because each branch below appends fresh views and this
     * runs again on every data refresh.
     */
    private void updateCenterViews() {
        binding.actionContainer.removeAllViews();
        binding.progressContainer.removeAllViews();

        updateBackground();

        switch (isOver) {
            case 0:
                if (status == 0) { // 未开赛
                    countdownView = new CountdownView(context);
                    // signedDays above 0 sets IsUnBegin false and exactly 0 sets it true; a
                    // negative value leaves the view's own default.
                    if (signedDays > 0) {
                        countdownView.setIsUnBegin(false);
                    }
                    if (signedDays == 0) {
                        countdownView.setIsUnBegin(true);
                    }
                    // leftTime holds the remaining seconds taken from lave_time.
                    countdownView.setLastSecond(leftTime);
                    countdownView.setCallBack(countdownCallback);
                    countdownView.start();
                    binding.actionContainer.addView(countdownView);
                } else { // 开赛
                    // Action codes: 1 when today's reading meets the threshold and no sign-in has
                    // been made, 5 when it does not, 2 once signed in.
                    if (signState == 0) { // 需要打卡
                        if (readTimeReached) {
                            addActionView(1);
                        } else {
                            addActionView(5);
                        }
                    } else {
                        addActionView(2);
                    }

                }
                break;
            case 1:
                addStatusView(true);
                break;
            // With isOver 2, aimsReached true shows the failure status view; otherwise action code
            // 3 is shown.
            case 2:
                if (aimsReached) {
                    addStatusView(false);
                } else {
                    addActionView(3);
                }

                break;
            case 3:
                addActionView(4);
                break;
        }

    }

    /**
     * Pushes the action bar down by the status bar height so it sits below the status bar, which
     * setupViews colours transparent.
     */
    private void updateActionBarMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.actionBar.getRoot().getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.competition_action_bar);
        params.topMargin = SystemUtil.getStatusBarHeight(context);
        binding.actionBar.getRoot().setLayoutParams(params);
    }

    /**
     * Reads activityType, status, isOver and aimsReached, so it must run after the observer has
     * stored them; e.g. a multiple of 3 gives "购买3份".
     */
    @SuppressLint("SetTextI18n")
    private void bindCompetitionData(CompetitionResponseBody body) {
        binding.titleText.setText(body.getTitle());
        binding.allRewardText.setText(body.getAll_reward());
        binding.rewardLabel.setText(activityType == 1 ? "总金币数" : "总红包数");
        binding.multipleText.setText(new StringBuilder("购买")
                .append(body.getMultiple())
                .append("份")
                .toString());
        binding.lastTitleText.setText(body.getLast_activity().getTitle());
        binding.lastComplianceRewardText.setText(body.getLast_activity().getCompliance_reward());
        // The yield gets a percent sign appended, e.g. 12 becomes "12%".
        binding.lastYieldText.setText(body.getLast_activity().getYield()+"%");
        binding.lastAllRewardText.setText(body.getLast_activity().getAll_reward());
        if (status == 0) {//未开赛
            binding.signLayout.setVisibility(View.INVISIBLE);
            binding.signCountText.setText(new StringBuilder("已经有")
                    .append(body.getAll_enrollment())
                    .append("人报名参赛")
                    .toString());
        } else {//开赛
            binding.signLayout.setVisibility(View.VISIBLE);
            binding.signCountText.setText(new StringBuilder("已连续打卡")
                    .append(body.getHad_sign())
                    .append("天")
                    .toString());

            // When isOver is 1, or 2 with aimsReached, the sign count is hidden and its background
            // removed; INVISIBLE keeps its space in the layout.
            if (isOver == 1 || ((isOver == 2) && (aimsReached == true))) {
                binding.signCountLayout.setBackground(null);
                binding.signCountText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setupViews() {
        updateActionBarMargin();
        StatusBarHelper.setColor(this, Color.TRANSPARENT);
    }

    @Override
    public void observeViewModel(CompetitionViewModel viewModel) {
        viewModel.getCompetitionData().observe(this, new Observer<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<CompetitionResponseBody>> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null) {
                                // Every field is stored before updateCenterViews, which reads
                                // them.
                                activityType = resource.data.getData().getFirst_id();
                                isOver = resource.data.getData().getIs_over();
                                status = resource.data.getData().getStatus();
                                signState = resource.data.getData().getIs_sign();
                                // True when today's reading is at least the threshold: 30 against
                                // 30 gives true, 29 gives false.
                                readTimeReached = (resource.data.getData().getToday_read_time() < resource.data.getData().getThreshold()) ? false : true;
                                // Needs currently_played strictly above aims_sign: 10 against 10
                                // gives false, 11 gives true.
                                aimsReached = (resource.data.getData().getCurrently_played() <= resource.data.getData().getAims_sign()) ? false : true;
                                hadSign = resource.data.getData().getHad_sign();
                                leftTime = resource.data.getData().getLave_time();
                                todayReadTime = resource.data.getData().getToday_read_time();
                                threshold = resource.data.getData().getThreshold();
                                // hadSign and signedDays both take had_sign; the first feeds the
                                // progress bar, the second the countdown mode and the action
                                // view's day.
                                signedDays = resource.data.getData().getHad_sign();

                                updateCenterViews();
                                // Must follow updateCenterViews so isExpanded matches the
                                // background it just chose.
                                updateLayoutMargin();

                                bindCompetitionData(resource.data.getData());
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            if (resource.data != null) {
                                // Shows the message from the response body when one was parsed,
                                // otherwise a generic network-error toast.
                                Toast.makeText(context, resource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        });

        viewModel.getSignData().observe(this, new Observer<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>>() {

            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>> novleResponseBodyResource) {
                if (novleResponseBodyResource != null) {
                    switch (novleResponseBodyResource.status) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            // A successful sign-in reloads the data to redraw the panel and
                            // broadcasts COMPETITION_SIGNED with no payload.
                            Toast.makeText(context, "签到成功！", Toast.LENGTH_SHORT).show();
                            loadActivityInfo();
                            EventCenter.sendEvent(EventType.COMPETITION_SIGNED, null);
                            break;
                        case ERROR:
                            Toast.makeText(context, "签到失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // The id must be read before loadActivityInfo, which sends it.
        readActivityIdFromIntent();
        loadActivityInfo();
        setupViews();
    }

    @Override
    public void bindClickListeners() {
        // Both buttons route to onClick below, which switches on the view id.
        binding.actionBar.competitionMywallet.setOnClickListener(this);
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.competition_mywallet:
                Intent intent = new Intent(context, WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.common_action_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countdownView stays null unless the not-started state has been drawn, hence the check.
        if (countdownView != null) {
            countdownView.release();
        }
    }

}
