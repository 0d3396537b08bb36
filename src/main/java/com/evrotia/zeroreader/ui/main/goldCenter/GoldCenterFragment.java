/*
 * Renders the welfare page: it draws the last cached server response first, then asks the view
 * model for a fresh one and redraws the login header, a seven-day envelope row, a five-level
 * reading envelope row and three mission lists from each response. Observers set up in subscribeUI
 * receive both the page response and the reward-claim response; a successful claim sends
 * REWARD_SENT, which the event listener turns into another requestData, so each claim ends with a
 * reload. Mission buttons open other screens, send events, start a rewarded video through the view
 * model or claim a reward through requestGetWelfare, and a finished video calls back into that
 * same claim path. Fields such as isLogin, newNextDay, hasSignIn and shouldShow carry state from
 * the last rendered response to later clicks and to the delayed visibility check. initView must
 * run before visibility changes can reload, because the view model stays null until then.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import android.annotation.SuppressLint;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.base.BaseDatabindFragment;
import com.evrotia.zeroreader.cumstonView.FirstSignInDialog;
import com.evrotia.zeroreader.cumstonView.VolToast;
import com.evrotia.zeroreader.databinding.ActivityGoldcenterBinding;
import com.evrotia.zeroreader.databinding.GoldcenterContinuationReditem2Binding;
import com.evrotia.zeroreader.databinding.GoldcenterContinuationReditemBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldCenterRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GoldCenterReponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.bookdetail.customView.CustomScrollView;
import com.evrotia.zeroreader.ui.main.goldCenter.goldRule.GoldRuleActivity;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.WithDrawActivity;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;
import com.evrotia.zeroreader.ui.main.mine.preferenceSetting.PreferenceSettingActivity;
import com.evrotia.zeroreader.ui.main.wallet.WalletActivity;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.SystemUtil;
import com.evrotia.zeroreader.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * viewBinding and mContext come from the base class, which also declares the initView,
 * initListener, getContentViewId and touchToRefresh hooks overridden here; the fragment itself is
 * the click listener for the three header views wired in initListener.
 */
public class GoldCenterFragment extends BaseDatabindFragment<ActivityGoldcenterBinding> {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this); it stays null until initView,
     * which is why setUserVisibleHint checks it before reloading.
     */
    private GoldCenterViewModel mGoldCenterViewModel;

    /**
     * Set from the stored isTourist flag in requestData and from the server's isLogin in
     * initGoldCenter; mission buttons read it to choose between their target screen and the login
     * screen.
     */
    private boolean isLogin = false;
    private int watchVideoLimit = 0;
    private boolean canWatchVideo = false;
    private boolean hasSignIn = false;
    /**
     * 1-based day of the seven-day envelope drawn with status 3, or 0 when no such day exists;
     * initGoldCenter resets it before each render, so the claim button never sends a day left over
     * from an older response.
     */
    private int newNextDay = 0;
    /**
     * 1-based level of the reading envelope most recently drawn with status 0; unlike newNextDay
     * it is not reset between renders.
     */
    private int readNextDay = 0;
    /**
     * Mirrors the user-visible hint; initGoldCenter uses it to decide whether the sign-in reward
     * is shown at once or deferred through shouldShow.
     */
    private boolean isVisible = false;

    /**
     * Starts true and is only ever set false, in case 4 of setNewRedEnvelopStatus, so that
     * highlight pass draws at most once for each fragment instance.
     */
    private boolean flag = true;

    /**
     * Bindings for the seven day envelopes and the five reading levels, indexed from 0; setUpView
     * fills them, so every envelope method needs setUpView to have run first.
     */
    private ArrayList<GoldcenterContinuationReditemBinding> newRedEnvelop;
    private ArrayList<GoldcenterContinuationReditem2Binding> readRedEnvelop;


    /**
     * Request bodies are taken from the view model when it already holds one and are created fresh
     * otherwise; the fields only keep the latest one in use.
     */
    private GoldCenterRequestBody goldCenterRequestBody = null;
    private GetWelfareRequestBody getWelfareRequestBody = null;

    /**
     * Non-null only while the first sign-in dialog is showing; the dialog callback relies on this
     * to ignore clicks after dismissal.
     */
    private FirstSignInDialog firstSignInDialog = null;

    // pending sign-in reward display: 0 dialog, 1 toast, 2 nothing
    private int shouldShow = 2;
    /**
     * Coin amount kept for a deferred sign-in dialog or toast, read when the tab becomes visible.
     */
    private int signInMoney = 0;

    /**
     * Context saved in onAttach; the deferred toast uses it and is skipped, leaving shouldShow at
     * 1 for the next visible hint, while it is null.
     */
    private Context mToastContext;

    /**
     * Each event triggers a full reload, so the page refreshes after a login, a finished mission,
     * a withdrawal or a logout.
     */
    private EventLisener mEventLisener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object object) {
            // A login switches the header to the logged-in view at once and shows the coin total
            // last saved in preferences, before the reload brings the server value.
            if (eventCode == EventType.LOGIN_SUCCESSFUL) {
                viewBinding.unloginview.setVisibility(View.GONE);
                viewBinding.loginedview.setVisibility(View.VISIBLE);
                viewBinding.regularContainer.setVisibility(View.VISIBLE);
                viewBinding.allCoin.setText(SharePreferenceUtil.getInstance(mContext, "userLogin").getString("userCoin"));
                requestData();
            }
            if (eventCode == EventType.MISSION_COMPELETED || eventCode == EventType.WITHDRAW_SUCCESS || eventCode == EventType.REWARD_SENT) {
                requestData();
            }
            // A logout only reloads; initGoldCenter then switches the header back when the server
            // reports isLogin other than 1.
            if (eventCode == EventType.LOG_OUT) {
                requestData();
            }

        }
    };

    /**
     * The null check makes a second click after dismissal do nothing; the reload then redraws the
     * page with the claimed reward.
     */
    private FirstSignInDialog.FirstSignInDialogCallback mFirstSignInDialogCallback = new FirstSignInDialog.FirstSignInDialogCallback() {
        @Override
        public void onClickListener() {
            if (firstSignInDialog != null) {
                firstSignInDialog.dismiss();
                firstSignInDialog = null;
                requestData();
            }
        }
    };

    /**
     * Fades the action bar in over one dp_44 of scrolling that starts after the first dp_44; for
     * example, if dp_44 resolves to 44 px, y = 66 gives (66 - 44) / 44 = 0.5 alpha, y = 88 gives
     * 1, and y above 88 is clamped to 1.
     */
    private CustomScrollView.OnScrollListener mScrollListener = new CustomScrollView.OnScrollListener() {
        @Override
        public void onScroll(int y) {
            if (y >= getResources().getDimension(R.dimen.dp_44)) {
                float demo = (float) (y - getResources().getDimension(R.dimen.dp_44)) / (float) (getResources().getDimension(R.dimen.dp_44));
                if (demo > 1) {
                    viewBinding.goldcenterActionbarContainer.setAlpha(1);
                    return;
                }
                viewBinding.goldcenterActionbarContainer.setAlpha(demo);
            }
            // Below the threshold the bar is fully transparent, which covers scrolling back to the
            // top quickly past the fade band.
            if (y < getResources().getDimension(R.dimen.dp_44)) {
                viewBinding.goldcenterActionbarContainer.setAlpha(0);
            }
        }
    };

    @Override
    protected void initView() {

        // The video callback is set before any video can load; setUpView must come before
        // loadCache because initGoldCenter indexes the envelope lists; the cached response is
        // drawn first so the page has content while the network request runs; the listener is
        // removed again in onDestroy.
        mGoldCenterViewModel = ViewModelProviders.of(this).get(GoldCenterViewModel.class);
        mGoldCenterViewModel.setVedioFinishCallBack(mRewardVedioFinishCallBack);
        setUpView();
        subscribeUI();
        loadCache();
        requestData();
        EventCenter.addEventLisener(mEventLisener);
    }

    @SuppressLint("SetTextI18n")
    private void setUpView() {
        // Pads the action bar by the status bar height so its title sits below the status bar; the
        // title is fixed text and the back button is hidden.
        UiUtils.setStatusbarHeight(viewBinding.commonStatusBarLayout.statusBarView, mContext);
        viewBinding.goldcenterScrollview.setInterface(mScrollListener);
        viewBinding.goldcenterActionbarContainer.setPadding(0, SystemUtil.getStatusBarHeight(mContext), 0, 0);
        viewBinding.actionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        viewBinding.actionBar.commonActionBarTitle.setText("\u798f\u5229\u4e2d\u5fc3");
        viewBinding.actionBar.commonActionBarBack.setVisibility(View.GONE);
        // List order matches the day index: position j of the server's day list is drawn into
        // element j, so days 0 to 6 map to these seven views.
        newRedEnvelop = new ArrayList<>(Arrays.asList(viewBinding.goldcenterRedenvelopLogin.day1, viewBinding.goldcenterRedenvelopLogin.day2,
                viewBinding.goldcenterRedenvelopLogin.day3, viewBinding.goldcenterRedenvelopLogin.day4,
                viewBinding.goldcenterRedenvelopLogin.day5, viewBinding.goldcenterRedenvelopLogin.day6,
                viewBinding.goldcenterRedenvelopLogin.day7));

        // Same mapping for the reading row: level i from the server is drawn into element i, for
        // levels 0 to 4.
        readRedEnvelop = new ArrayList<>(Arrays.asList(
                viewBinding.goldcenterRedenvelopRead.level1, viewBinding.goldcenterRedenvelopRead.level2,
                viewBinding.goldcenterRedenvelopRead.level3, viewBinding.goldcenterRedenvelopRead.level4,
                viewBinding.goldcenterRedenvelopRead.level5));
    }

    private void requestData() {

        // Reuses the body held by the view model so repeated reloads share one request object,
        // refreshing only the user id and tourist flag from the userLogin preferences.
        if (mGoldCenterViewModel.getGoldCenterRequestBody().getValue() == null) {
            goldCenterRequestBody = new GoldCenterRequestBody(mContext);
        } else {
            goldCenterRequestBody = mGoldCenterViewModel.getGoldCenterRequestBody().getValue();
        }
        // isTourist equal to 1 means a tourist, so isLogin is false; any other stored value counts
        // as logged in until the server response says otherwise.
        isLogin = SharePreferenceUtil.getInstance(mContext, "userLogin").getInt("isTourist") == 1 ? false : true;
        goldCenterRequestBody.setUserid(SharePreferenceUtil.getInstance(mContext, "userLogin").getString("userId"));
        goldCenterRequestBody.setIs_tourist(SharePreferenceUtil.getInstance(mContext, "userLogin").getInt("isTourist"));
        // The result comes back through the getGoldCenterLiveData observer set up in subscribeUI,
        // not as a return value.
        mGoldCenterViewModel.initGoldCenter(goldCenterRequestBody);


    }


    @Override
    protected void initListener() {
        // Only these three header views use the fragment's onClick; mission buttons get their own
        // listeners in createMissionItem.
        viewBinding.goWithdraw.setOnClickListener(this);
        viewBinding.goldcenterLogin.setOnClickListener(this);
        viewBinding.allCoin.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goldcenter;
    }

    @Override
    protected void touchToRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventCenter.removeEventListener(mEventLisener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept separately from mContext so the deferred toast in setUserVisibleHint has a context
        // to use.
        this.mToastContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            if (mGoldCenterViewModel != null) {
                loadCache();
                requestData();
            }
            // Waits 500 ms, then shows a sign-in reward that an earlier render deferred while the
            // tab was hidden; for example, a response with isFirstDaySign 1 for a new user,
            // received while hidden, sets shouldShow to 0, and becoming visible shows the dialog
            // and returns shouldShow to 2 so it is not shown twice.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    if (shouldShow == 0) {
                        firstSignInDialog = new FirstSignInDialog(mContext);
                        firstSignInDialog.setMissionCoin(String.valueOf(signInMoney));
                        firstSignInDialog.setCallBack(mFirstSignInDialogCallback);
                        firstSignInDialog.show();
                        shouldShow = 2;
                    } else if (shouldShow == 1) {
                        if (mToastContext != null) {
                            VolToast.showMissionCompleteToast(mToastContext, "\u7b7e\u5230", String.valueOf(signInMoney));
                            shouldShow = 2;
                        }
                    }
                }
            }, 500);
        } else {
            isVisible = false;
        }
    }

    private void subscribeUI() {
        // Tied to the fragment's lifecycle through observe(this, ...); only SUCCESS and ERROR act,
        // and any other status is ignored.
        mGoldCenterViewModel.getGoldCenterLiveData().observe(this, new androidx.lifecycle.Observer<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<GoldCenterReponseBody>> data) {
                if (data == null) {
                    return;
                }

                switch (data.status) {
                    case SUCCESS:
                        if (data.data != null) {
                            GoldCenterReponseBody goldCenterReponseBody = data.data.getData();
                            initGoldCenter(goldCenterReponseBody);
                            // Saved under the same "GoldCenter" key that loadCache reads, so the
                            // next start first shows this response.
                            mGoldCenterViewModel.saveCache("GoldCenter", mContext, data.data.getData());
                        }
                        break;
                    case ERROR:
                        if (data.data != null) {
                            // An error shows the server's message only when a response body came
                            // back with it.
                            VolToast.showToast(mContext, data.data.getData().getMsg(), Gravity.BOTTOM);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Receives the result of requestGetWelfare, whether the claim came from the seven-day
        // button or from a finished rewarded video.
        mGoldCenterViewModel.getGetWelfareResponseBody().observe(this, new androidx.lifecycle.Observer<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<GetWelfareResponseBody>> data) {
                if (data == null) {
                    return;
                }

                switch (data.status) {
                    case SUCCESS:
                        if (data.data != null) {
                            // After a claim succeeds, REWARD_SENT reloads this page and the mine tab so
                            // that the coin total, envelopes and buttons show the new state.
                            VolToast.showMissionCompleteToast(mContext, data.data.getData().getReason(), String.valueOf(data.data.getData().getMoney()));
                            EventCenter.sendEvent(EventType.REWARD_SENT, null);
                        }
                        break;
                    case ERROR:
                        if (data.data != null) {
                            VolToast.showToast(mContext, data.data.getData().getMsg(), Gravity.BOTTOM);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * When the view model returns no cached response, nothing is drawn and the page waits for
     * requestData.
     */
    private void loadCache() {
        GoldCenterReponseBody goldCenterReponseBody = mGoldCenterViewModel.loadSDCacheData("GoldCenter", mContext, GoldCenterReponseBody.class);
        if (goldCenterReponseBody != null) {
            initGoldCenter(goldCenterReponseBody);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initGoldCenter(GoldCenterReponseBody data) {
        viewBinding.noobMissionContainer.removeAllViews();
        viewBinding.readMissionContainer.removeAllViews();
        viewBinding.dailyMissionContainer.removeAllViews();
        // For a logged-in user the server's coin total is shown and also stored as userCoin, which
        // the login listener displays next time before a reload finishes.
        if (data.getMoneyList().getIsLogin() == 1) {
            isLogin = true;
            viewBinding.unloginview.setVisibility(View.GONE);
            viewBinding.loginedview.setVisibility(View.VISIBLE);

            viewBinding.regularContainer.setVisibility(View.VISIBLE);
            viewBinding.regularContainer.setOnClickListener(view -> startActivity(new Intent(getActivity(), GoldRuleActivity.class)));
            viewBinding.allCoin.setText(data.getMoneyList().getUser_coin());
            SharePreferenceUtil.getInstance(mContext, "userLogin").putString("userCoin", data.getMoneyList().getUser_coin());
            viewBinding.goldcenterMoney.setText("\u7ea6" + data.getMoneyList().getUser_money() + "\u5143");
        } else {
            isLogin = false;
            viewBinding.unloginview.setVisibility(View.VISIBLE);
            viewBinding.loginedview.setVisibility(View.GONE);

            viewBinding.regularContainer.setVisibility(View.GONE);
        }
        // The sign-in reward appears only for a logged-in user on the first sign-in of the day:
        // new users get the dialog, others a toast, and when the tab is hidden the amount and the
        // kind are kept for setUserVisibleHint.
        if (data.getMoneyList().getIsLogin() == 1 && data.getMoneyList().getIsFirstDaySign() == 1) {
            if (data.getMoneyList().getIsNewUser() == 1) {
                if (isVisible) {
                    firstSignInDialog = new FirstSignInDialog(mContext);
                    firstSignInDialog.setMissionCoin(String.valueOf(data.getMoneyList().getMoney()));
                    firstSignInDialog.setCallBack(mFirstSignInDialogCallback);
                    firstSignInDialog.show();
                    shouldShow = 2;
                } else {
                    signInMoney = data.getMoneyList().getMoney();
                    shouldShow = 0;
                }
            } else {
                if (isVisible) {
                    VolToast.showMissionCompleteToast(mContext, "\u7b7e\u5230", String.valueOf(data.getMoneyList().getMoney()));
                    shouldShow = 2;
                } else {
                    signInMoney = data.getMoneyList().getMoney();
                    shouldShow = 1;
                }
            }
        }

        // welfare_centre holds groups of entries: group 0 is the new-user group, group 1 the
        // reading group, and the daily group is group 2 when there are exactly three groups;
        // groups 0 and 1 are read without a size check.
        List<GoldCenterReponseBody.WelfareCentreBean> newMoreList;
        newNextDay = 0;

        // An empty new-user group hides that whole section; otherwise its missions are rebuilt and
        // its seven-day row is redrawn.
        if (data.getWelfare_centre().get(0).size() == 0) {
            viewBinding.noobWelfare.setVisibility(View.GONE);
        } else {
            viewBinding.noobWelfare.setVisibility(View.VISIBLE);
            newMoreList = data.getWelfare_centre().get(0);

            for (int i = 0; i < newMoreList.size(); i++) {
                // An entry carrying a day list is the seven-day envelope row rather than a
                // mission; each day's is_receive value picks the look of the envelope at the same
                // position.
                if (newMoreList.get(i).getDay() != null) {
                    viewBinding.goldcenterRedenvelopLogin.getRoot().setVisibility(View.VISIBLE);
                    List<GoldCenterReponseBody.WelfareCentreBean.DayBean> dayList = newMoreList.get(i).getDay();
                    for (int j = 0; j < dayList.size(); j++) {
                        setNewRedEnvelopStatus(dayList.get(j).getIs_receive(), j, dayList.get(j).getCoin());
                    }
                } else {
                    // missionType is the entry's 1-based position in the group, which selects the
                    // label used for button state 2; for example, the third entry (i = 2) gets
                    // missionType 3.
                    View noobMissionItem = createMissionItem(newMoreList.get(i).getTitle(), newMoreList.get(i).getSubtitle(), newMoreList.get(i).getTip(),
                            newMoreList.get(i).getButtonState(), true, i + 1);
                    // completed noob missions are not shown
                    if (noobMissionItem != null) {
                        viewBinding.noobMissionContainer.addView(noobMissionItem);
                    }
                }
            }
        }

        List<GoldCenterReponseBody.WelfareCentreBean> getMoneyList = data.getWelfare_centre().get(1);
        // Entry 0 of the reading group is drawn as a mission row with missionType 4, and entry 1
        // holds the level list for the envelope row.
        viewBinding.readMissionContainer.addView(createMissionItem(getMoneyList.get(0).getTitle(), getMoneyList.get(0).getSubtitle(), getMoneyList.get(0).getTip(), getMoneyList.get(0).getButtonState(), false, 4));
        List<GoldCenterReponseBody.WelfareCentreBean.LevelBean> getMoneyListData = getMoneyList.get(1).getLevel();
        viewBinding.goldcenterRedenvelopRead.getRoot().setVisibility(View.VISIBLE);
        for (int i = 0; i < getMoneyListData.size(); i++) {

            // Each level is passed the previous level's is_receive, or -1 for level 0, which
            // matches no status; logged-out users get every level forced to status 2, so the row
            // shows only amounts and minutes.
            if (data.getMoneyList().getIsLogin() == 1) {
                if (i == 0) {
                    // Example with statuses [1, 1, 0, 0, 0]: level 2 gets previous status 1, not
                    // 0, so it is drawn as the current level with readNextDay 3, while level 3
                    // gets previous status 0 and is drawn as a plain unclaimed envelope.
                    setReadRedEnvelopStatus(getMoneyListData.get(i).getIs_receive(), i, getMoneyListData.get(i).getCoin(), -1, getMoneyListData.get(i).getTime());
                } else {
                    setReadRedEnvelopStatus(getMoneyListData.get(i).getIs_receive(), i, getMoneyListData.get(i).getCoin(), getMoneyListData.get(i - 1).getIs_receive(), getMoneyListData.get(i).getTime());
                }
            } else {
                setReadRedEnvelopStatus(2, i, getMoneyListData.get(i).getCoin(), 0, getMoneyListData.get(i).getTime());
            }

        }

        List<GoldCenterReponseBody.WelfareCentreBean> dailyMissionList;

        // With other than three groups, group 1 supplies the daily list as well as the reading
        // row.
        if (data.getWelfare_centre().size() == 3) {
            dailyMissionList = data.getWelfare_centre().get(2);
        } else {
            dailyMissionList = data.getWelfare_centre().get(1);
        }
        // Daily missions get missionType 5, 6 and so on from their position, which feeds the
        // state-2 label choice.
        for (int i = 0; i < dailyMissionList.size(); i++) {
            viewBinding.dailyMissionContainer.addView(createMissionItem(dailyMissionList.get(i).getTitle(), dailyMissionList.get(i).getSubtitle(), dailyMissionList.get(i).getTip(), dailyMissionList.get(i).getButtonState(), false, i + 5));
            // hasSignIn follows only the first daily entry, where button state 1 means done; with
            // an empty list it keeps its previous value.
            hasSignIn = dailyMissionList.get(0).getButtonState() == 1 ? true : false;
        }

    }

    @Override
    public void onClick(View view) {
        // The three checks are independent; each header view opens its own screen.
        if (view == viewBinding.goWithdraw) {
            startActivity(new Intent(getActivity(), WithDrawActivity.class));
        }
        if (view == viewBinding.goldcenterLogin) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        if (view == viewBinding.allCoin) {
            startActivity(new Intent(getActivity(), WalletActivity.class));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setNewRedEnvelopStatus(int senvelop_status, int whichDay, int getCoin) {
        switch (senvelop_status) {
            case 0:
                newRedEnvelop.get(whichDay).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.redenvelop_expire));
                newRedEnvelop.get(whichDay).redEnvelopCheck.setImageDrawable(null);
                newRedEnvelop.get(whichDay).redEnvelopCount.setVisibility(View.GONE);
                newRedEnvelop.get(whichDay).redEnvelopStatus.setText("\u5df2\u8fc7\u671f");
                newRedEnvelop.get(whichDay).mongolia.setVisibility(View.GONE);
                beautifyLines(1, whichDay);
                break;
            case 1:
                newRedEnvelop.get(whichDay).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.redenvelop_got));
                newRedEnvelop.get(whichDay).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_got));
                newRedEnvelop.get(whichDay).redEnvelopCount.setVisibility(View.VISIBLE);
                newRedEnvelop.get(whichDay).redEnvelopCount.setText(String.valueOf(getCoin));
                newRedEnvelop.get(whichDay).redEnvelopStatus.setText("\u5df2\u9886\u53d6");
                newRedEnvelop.get(whichDay).redEnvelopStatus.setTextColor(getResources().getColor(R.color.color_ff3b30));
                ViewGroup.LayoutParams params = newRedEnvelop.get(whichDay).redEnvelop.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.dp_44);
                params.width = (int) getResources().getDimension(R.dimen.dp_29);
                ViewGroup.LayoutParams mParams = newRedEnvelop.get(whichDay).mongolia.getLayoutParams();
                mParams.height = (int) getResources().getDimension(R.dimen.dp_44);
                mParams.width = (int) getResources().getDimension(R.dimen.dp_29);
                newRedEnvelop.get(whichDay).mongolia.setLayoutParams(mParams);
                newRedEnvelop.get(whichDay).redEnvelop.setLayoutParams(params);
                newRedEnvelop.get(whichDay).mongolia.setVisibility(View.VISIBLE);
                beautifyLines(1, whichDay);
                break;
            // setNewLinesDefault resets every connecting line and check on each status-2 day, so a
            // status-2 day drawn after highlighted days clears their highlight.
            case 2:
                ViewGroup.LayoutParams params1 = newRedEnvelop.get(whichDay).redEnvelop.getLayoutParams();
                params1.height = (int) getResources().getDimension(R.dimen.dp_38);
                params1.width = (int) getResources().getDimension(R.dimen.dp_29);
                newRedEnvelop.get(whichDay).redEnvelop.setLayoutParams(params1);
                newRedEnvelop.get(whichDay).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.redenvelop_unget));
                newRedEnvelop.get(whichDay).redEnvelopCheck.setImageDrawable(null);
                newRedEnvelop.get(whichDay).redEnvelopCount.setVisibility(View.GONE);
                newRedEnvelop.get(whichDay).redEnvelopStatus.setText(whichDay + 1 + "\u5929");
                newRedEnvelop.get(whichDay).mongolia.setVisibility(View.GONE);

                beautifyLines(1, whichDay);
                setNewLinesDefault();

                break;
            // The pending day is stored 1-based for the claim button; for example, day index 2
            // sets newNextDay to 3, which createMissionItem sends as the claim day.
            case 3:
                newNextDay = whichDay + 1;
                newRedEnvelop.get(whichDay).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.redenvelop_nextget));
                ViewGroup.LayoutParams params2 = newRedEnvelop.get(whichDay).redEnvelop.getLayoutParams();
                params2.height = (int) getResources().getDimension(R.dimen.dp_46);
                params2.width = (int) getResources().getDimension(R.dimen.dp_34);
                newRedEnvelop.get(whichDay).redEnvelop.setLayoutParams(params2);
                newRedEnvelop.get(whichDay).mongolia.setVisibility(View.GONE);
                newRedEnvelop.get(whichDay).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_unget));
                newRedEnvelop.get(whichDay).redEnvelopCount.setVisibility(View.GONE);
                newRedEnvelop.get(whichDay).redEnvelopStatus.setText("\u5f85\u9886\u53d6");
                newRedEnvelop.get(whichDay).redEnvelopCheck.setBackground(getResources().getDrawable(R.drawable.goldcenter_check_bg));

                beautifyLines(1, whichDay);

                // Only when day 0 is pending are the row's lines reset, since no earlier day can
                // be highlighted.
                if (whichDay == 0) {
                    setNewLinesDefault();
                }
                break;
            // The return statements in the loop below leave the whole method, not just the loop.
            case 4:
                newRedEnvelop.get(whichDay).redEnvelopCount.setVisibility(View.GONE);
                newRedEnvelop.get(whichDay).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.redenvelop_unget));
                newRedEnvelop.get(whichDay).redEnvelopCheck.setImageDrawable(null);
                newRedEnvelop.get(whichDay).redEnvelopStatus.setText(whichDay + 1 + "\u5929");
                newRedEnvelop.get(whichDay).mongolia.setVisibility(View.GONE);
                beautifyLines(1, whichDay);
                // highlight the lines and checks of the days before this one, once
                for (int j = 0; j < whichDay + 1; j++) {
                    // Example with whichDay 3 and flag true: j = 1, 2 and 3 color the segments
                    // ending at days 1, 2 and 3 and give days 0, 1 and 2 the active check, then
                    // flag becomes false; with whichDay 0, flag becomes false and nothing is
                    // drawn.
                    if (whichDay == 0) {
                        flag = false;
                        return;
                    }
                    if (j != 0) {
                        if (!flag) {
                            return;
                        }
                        setNewRedEnvelopLines(j);
                        newRedEnvelop.get(j - 1).redEnvelopCheck.setBackground(getResources().getDrawable(R.drawable.goldcenter_check_active_bg));
                        if (j == whichDay) {
                            flag = false;
                        }
                    }
                }

                break;
        }
    }

    /**
     * Type 1 is the seven-day row and any other type the reading row; only the first and last
     * envelopes are touched, whitening the line end outside the row.
     */
    private void beautifyLines(int type, int whichDay) {
        if (type == 1) {
            if (whichDay == 0) {
                newRedEnvelop.get(0).lineLeft.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else if (whichDay == 6) {
                newRedEnvelop.get(6).lineRight.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
        } else {
            if (whichDay == 0) {
                readRedEnvelop.get(0).lineLeft.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else if (whichDay == 4) {
                readRedEnvelop.get(4).lineRight.setBackgroundColor(getResources().getColor(R.color.color_white));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setReadRedEnvelopStatus(int senvelop_status, int whichLevel, int getCoin, int beforeEnvelopStatus, int needMinute) {

        switch (senvelop_status) {
            case 0:
                // Stored 1-based, so the highlight loop below covers this level and all earlier
                // ones; for example, level 2 gives readNextDay 3 and j runs 0 to 2.
                readNextDay = whichLevel + 1;
                readRedEnvelop.get(whichLevel).redEnvelopStatus.setText(needMinute + "\u5206\u949f");
                readRedEnvelop.get(whichLevel).redEnvelopCount.setText(String.valueOf(getCoin));
                // A status-0 level that follows another status-0 level is only drawn as unclaimed;
                // the enlarged, highlighted look is kept for the first status-0 level after a
                // different status.
                if (beforeEnvelopStatus == senvelop_status) {
                    readRedEnvelop.get(whichLevel).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.read_redenvelop_unget));
                    readRedEnvelop.get(whichLevel).redEnvelopCheck.setImageDrawable(null);
                    readRedEnvelop.get(whichLevel).mongolia.setVisibility(View.GONE);
                } else {

                    readRedEnvelop.get(whichLevel).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.read_redenvelop_unget));
                    ViewGroup.LayoutParams params2 = readRedEnvelop.get(whichLevel).redEnvelop.getLayoutParams();
                    params2.height = (int) getResources().getDimension(R.dimen.dp_46);
                    params2.width = (int) getResources().getDimension(R.dimen.dp_34);
                    readRedEnvelop.get(whichLevel).redEnvelop.setLayoutParams(params2);
                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) readRedEnvelop.get(whichLevel).redEnvelopCount.getLayoutParams();
                    params3.topMargin = (int) getResources().getDimension(R.dimen.dp_26);
                    readRedEnvelop.get(whichLevel).redEnvelopCount.setLayoutParams(params3);
                    readRedEnvelop.get(whichLevel).mongolia.setVisibility(View.GONE);
                    readRedEnvelop.get(whichLevel).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_unget));
                    // The loop colors the segments ending at levels 1 to whichLevel and gives each
                    // of those levels an active check, including this one.
                    for (int j = 0; j < readNextDay; j++) {
                        setReadRedEnvelopLines(j);
                        readRedEnvelop.get(j).redEnvelopCheck.setBackground(getResources().getDrawable(R.drawable.goldcenter_check_active_bg));
                    }
                    // This level's own check is set back to the plain background after the loop
                    // made it active, so only earlier levels show as reached.
                    readRedEnvelop.get(whichLevel).redEnvelopCheck.setBackground(getResources().getDrawable(R.drawable.goldcenter_check_bg));

                    // Level 0 has no earlier levels, so the lines and check images of the whole
                    // row go back to their default look.
                    if (whichLevel == 0) {
                        setReadLinesDefault();
                    }
                }
                beautifyLines(2, whichLevel);

                break;
            case 1:
                readRedEnvelop.get(whichLevel).redEnvelopStatus.setText(needMinute + "\u5206\u949f");
                readRedEnvelop.get(whichLevel).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.read_redenvelop_got));
                ViewGroup.LayoutParams p2 = readRedEnvelop.get(whichLevel).redEnvelop.getLayoutParams();
                readRedEnvelop.get(whichLevel).redEnvelopCount.setText(String.valueOf(getCoin));
                p2.height = (int) getResources().getDimension(R.dimen.dp_42);
                p2.width = (int) getResources().getDimension(R.dimen.dp_39);
                readRedEnvelop.get(whichLevel).redEnvelop.setLayoutParams(p2);
                readRedEnvelop.get(whichLevel).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_got));
                ViewGroup.LayoutParams p3 = readRedEnvelop.get(whichLevel).mongolia.getLayoutParams();
                p3.height = (int) getResources().getDimension(R.dimen.dp_42);
                p3.width = (int) getResources().getDimension(R.dimen.dp_39);
                readRedEnvelop.get(whichLevel).mongolia.setLayoutParams(p3);
                readRedEnvelop.get(whichLevel).mongolia.setVisibility(View.VISIBLE);
                beautifyLines(2, whichLevel);

                break;
            case 2:
                ViewGroup.LayoutParams params1 = readRedEnvelop.get(whichLevel).redEnvelop.getLayoutParams();
                params1.height = (int) getResources().getDimension(R.dimen.dp_38);
                params1.width = (int) getResources().getDimension(R.dimen.dp_29);
                readRedEnvelop.get(whichLevel).redEnvelop.setLayoutParams(params1);
                readRedEnvelop.get(whichLevel).redEnvelopCount.setText(String.valueOf(getCoin));
                readRedEnvelop.get(whichLevel).redEnvelopStatus.setText(needMinute + "\u5206\u949f");
                readRedEnvelop.get(whichLevel).redEnvelop.setImageDrawable(getResources().getDrawable(R.drawable.read_redenvelop_unget));
                readRedEnvelop.get(whichLevel).redEnvelopCheck.setImageDrawable(null);
                readRedEnvelop.get(whichLevel).mongolia.setVisibility(View.GONE);
                // Resetting the whole row here means a status-2 level clears any highlight drawn
                // for earlier levels; in the logged-out render every level goes through this case.
                setReadLinesDefault();
                beautifyLines(2, whichLevel);
                break;
        }

    }

    /**
     * Argument k colors the segment between day k-1 and day k, using the right line of one and the
     * left line of the other; 0 and values above 6 change nothing.
     */
    private void setNewRedEnvelopLines(int whichClickableday) {
        switch (whichClickableday) {
            case 1:
                newRedEnvelop.get(0).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(1).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 2:
                newRedEnvelop.get(1).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(2).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 3:
                newRedEnvelop.get(2).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(3).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 4:
                newRedEnvelop.get(3).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(4).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 5:
                newRedEnvelop.get(4).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(5).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 6:
                newRedEnvelop.get(5).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                newRedEnvelop.get(6).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
        }
    }

    /**
     * Resets the six inner segments and all seven check images; the outer ends of day 0 and day 6
     * are left to beautifyLines.
     */
    private void setNewLinesDefault() {
        newRedEnvelop.get(0).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(1).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(1).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(2).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(2).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(3).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(3).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(4).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(4).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(5).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(5).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        newRedEnvelop.get(6).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));

        newRedEnvelop.get(0).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(1).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(2).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(3).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(4).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(5).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        newRedEnvelop.get(6).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));

    }

    /**
     * Same reset for the reading row: the four inner segments and all five check images.
     */
    private void setReadLinesDefault() {
        readRedEnvelop.get(0).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(1).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(1).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(2).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(2).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(3).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(3).lineRight.setBackgroundColor(getResources().getColor(R.color.line_unget));
        readRedEnvelop.get(4).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_unget));

        readRedEnvelop.get(0).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        readRedEnvelop.get(1).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        readRedEnvelop.get(2).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        readRedEnvelop.get(3).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
        readRedEnvelop.get(4).redEnvelopCheck.setImageDrawable(getResources().getDrawable(R.drawable.goldcenter_check_bg));
    }

    /**
     * Argument k colors the segment between level k-1 and level k; 0 and values above 4 change
     * nothing.
     */
    private void setReadRedEnvelopLines(int whichClickableday) {

        switch (whichClickableday) {
            case 1:
                readRedEnvelop.get(0).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                readRedEnvelop.get(1).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 2:
                readRedEnvelop.get(1).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                readRedEnvelop.get(2).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 3:
                readRedEnvelop.get(2).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                readRedEnvelop.get(3).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
            case 4:
                readRedEnvelop.get(3).lineRight.setBackgroundColor(getResources().getColor(R.color.line_got));
                readRedEnvelop.get(4).lineLeft.setBackgroundColor(getResources().getColor(R.color.line_got));
                break;
        }
    }


    /**
     * Returns null only for a new-user mission whose button state is 1, which callers must check
     * before adding; every other call inflates a new row.
     */
    private View createMissionItem(String name, String description, String add, int btnStatus, boolean isNoob, int missionType) {
        if (isNoob) {
            if (btnStatus == 1) {
                return null;
            }
        }
        // Inflated with no parent, so the XML root's layout params are not applied and new
        // LinearLayout params with a dp_20 top margin are set explicitly.
        View missionItemView = LayoutInflater.from(mContext).inflate(R.layout.goldcenter_mission_item, null);
        TextView mMissionName = (TextView) missionItemView.findViewById(R.id.mission_name);
        TextView mMissionDescription = (TextView) missionItemView.findViewById(R.id.mission_description);
        TextView mMissionPlus = (TextView) missionItemView.findViewById(R.id.mission_name_plus);
        View plusContainer = missionItemView.findViewById(R.id.mission_name_plus_container);
        TextView mMissionBtn = (TextView) missionItemView.findViewById(R.id.mission_btn);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
        missionItemView.setLayoutParams(p);

        mMissionName.setText(name);
        mMissionDescription.setText(description);
        // An empty tip hides the plus container instead of showing an empty label.
        if (!add.equals("")) {
            plusContainer.setVisibility(View.VISIBLE);
            mMissionPlus.setText(add);
        } else {
            plusContainer.setVisibility(View.GONE);
        }
        // Button state picks the label and the action: 5 sends DO_READ_MISSION, 6 only shows a
        // toast once signed in, 3 opens preferences or login, 4 claims the pending day, 1 has no
        // listener, 2 always opens login, and 7 starts a rewarded video; other states keep the
        // layout's own button.
        switch (btnStatus) {
            case 5:
                mMissionBtn.setText("\u53bb\u9605\u8bfb");
                mMissionBtn.setOnClickListener((view) -> {
                    EventCenter.sendEvent(EventType.DO_READ_MISSION, null);
                });
                break;
            case 6:
                mMissionBtn.setText("\u53bb\u7b7e\u5230");
                mMissionBtn.setOnClickListener((view) -> {
                    if (hasSignIn) {
                        VolToast.showToast(mContext, "\u60a8\u5df2\u7b7e\u8fc7\u5230\u4e86", Gravity.BOTTOM);
                    }
                });
                break;
            case 3:
                mMissionBtn.setText("\u53bb\u9009\u62e9");
                mMissionBtn.setOnClickListener((view) -> {
                    if (isLogin) {
                        startActivity(new Intent(getActivity(), PreferenceSettingActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
                break;
            case 4:
                mMissionBtn.setText("\u53bb\u9886\u53d6");
                mMissionBtn.setOnClickListener((view) -> {
                    if (isLogin) {
                        // newNextDay 0 means the last render drew no day with status 3, so a toast
                        // is shown instead of a request; for example, a pending day index 3 sends
                        // requestGetWelfare(3, 4).
                        if (newNextDay == 0) {
                            VolToast.showToast(mContext, "\u4eca\u5929\u5df2\u9886\u53d6", Gravity.BOTTOM);
                        } else {
                            requestGetWelfare(3, newNextDay);
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
                break;
            case 1:
                mMissionBtn.setText("\u5df2\u5b8c\u6210");
                break;
            case 2:
                // missionType picks the state-2 label only; values outside 1 to 6 keep the
                // layout's default text, and the click action is the same.
                switch (missionType) {
                    case 4:
                        mMissionBtn.setText("\u7acb\u5373\u9605\u8bfb");
                        break;
                    case 3:
                        mMissionBtn.setText("\u7acb\u5373\u9886\u53d6");
                        break;
                    case 2:
                        mMissionBtn.setText("\u7acb\u5373\u6dfb\u52a0");
                        break;
                    case 1:
                        mMissionBtn.setText("\u7acb\u5373\u767b\u5f55");
                        break;
                    case 5:
                        mMissionBtn.setText("\u7acb\u5373\u7b7e\u5230");
                        break;
                    case 6:
                        mMissionBtn.setText("\u7acb\u5373\u89c2\u770b");
                        break;
                }
                mMissionBtn.setOnClickListener((view) -> startActivity(new Intent(getActivity(), LoginActivity.class)));
                break;
            case 7:
                mMissionBtn.setText("\u770b\u89c6\u9891");
                mMissionBtn.setOnClickListener((view -> {
                    // The video starts only when the ad config marks it for display and its
                    // protect check is false; a default of "jrtt" loads through the CSJ loader and
                    // any other value through the GDT loader, and completion returns through
                    // mRewardVedioFinishCallBack.
                    if (AdConfig.getInstanse().getRWVideoAD().getIs_display() != 1 || AdConfig.getInstanse().getRWVideoADProtect(mContext)) {
                        return;
                    }
                    if (AdConfig.getInstanse().getRWVideoAD().getDefult_ad().equals("jrtt")) {
                        mGoldCenterViewModel.loadCSJRWVideo(mContext);
                    } else {
                        mGoldCenterViewModel.loadGDTRWVideo(mContext);
                    }
                }));
                break;
        }
        return missionItemView;
    }

    /**
     * The claim day is written only for type 3; other types send whatever day the body already
     * holds, and the result arrives in the getGetWelfareResponseBody observer.
     */
    private void requestGetWelfare(int type, int nextDay) {
        if (mGoldCenterViewModel.getGetWelfareRequestBody().getValue() == null) {
            getWelfareRequestBody = new GetWelfareRequestBody(mContext);
        } else {
            getWelfareRequestBody = mGoldCenterViewModel.getGetWelfareRequestBody().getValue();
        }
        // The tourist flag is re-read from preferences on each claim, so a login since the last
        // claim is reflected.
        getWelfareRequestBody.setIs_tourist(SharePreferenceUtil.getInstance(mContext, "userLogin").getInt("isTourist"));
        if (type == 3) {
            getWelfareRequestBody.setDay(nextDay);
        }
        getWelfareRequestBody.setType(type);
        mGoldCenterViewModel.getWelfare(getWelfareRequestBody);
    }

    /**
     * Both ad providers end in the same claim, type 5 with day 0, so the reward does not depend on
     * which loader played the video.
     */
    private GoldCenterViewModel.RewardVedioFinishCallBack mRewardVedioFinishCallBack = new GoldCenterViewModel.RewardVedioFinishCallBack() {
        @Override
        public void csjRewardVedioComplete() {
            requestGetWelfare(5, 0);
        }

        @Override
        public void gdtRewardVedioComplete() {
            requestGetWelfare(5, 0);
        }
    };
}
