/*
 * Shows the signed-in user's competitions on three swipeable pages, each a pull-to-refresh list,
 * with a tab strip bound to the pager. initView builds the tab strip, the title bar and the pages.
 * It then takes one of three paths: it shows a signup dialog from intent extras, passes an
 * activity id to the view model, or requests the competition list at once. One list response fills
 * all three adapters and stops any refresh in progress. Closing the signup dialog, pulling to
 * refresh, a COMPETITION_SIGNED event or a signup error each request the list again.
 */
package com.evrotia.zeroreader.ui.main.competition.myCompetition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityMyCompetitionBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.MyCompetitionViewModel;
import com.evrotia.zeroreader.ui.main.competition.pager.PageAdapter;
import com.evrotia.zeroreader.ui.main.signup.SignupDialog;
import com.evrotia.zeroreader.ui.main.tab.widget.TabTitleView;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.evrotia.zeroreader.util.ScreenUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.StatusBarHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.MyCompetitionRequestBody;
import com.evrotia.zeroreader.ui.main.competition.CompetitionActivity;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.RvAdapter.MyCompetitionRvAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyCompetitionActivity extends BaseActivity<ActivityMyCompetitionBinding, MyCompetitionViewModel> implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Intent extra keys read in initView. If SIGNUP_DATA_1_KEY is present, the dialog path is
     * chosen and the other three step keys and TITLE_KEY are read with it.
     */
    public static final String TITLE_KEY = "title";
    public static final String SIGNUP_DATA_1_KEY = "signupdata1";
    public static final String SIGNUP_DATA_2_KEY = "signupdata2";
    public static final String SIGNUP_DATA_3_KEY = "signupdata3";
    public static final String SIGNUP_DATA_4_KEY = "signupdata4";

    /**
     * Read as an int, and checked only when SIGNUP_DATA_1_KEY is absent.
     */
    public static final String ACTIVITY_ID_KEY = "activityid";

    /**
     * Tab labels in page order. The first page gets the begin list, the second the before list and
     * the third the end list. The navigator's getCount uses this size, so the list length must
     * match the three pages built in initRefreshLayouts.
     */
    private List<String> tabTitles = new ArrayList<>(Arrays.asList("比赛中", "未开始", "已开奖"));
    private SmartRefreshLayout refreshLayoutFirst, refreshLayoutSecond, refreshLayoutThird;
    private RecyclerView recyclerViewFirst, recyclerViewSecond, recyclerViewThird;
    private PageAdapter pageAdapter;
    private MyCompetitionRvAdapter adapterFirst, adapterSecond, adapterThird;
    private MyCompetitionRequestBody requestBody;
    private SignupDialog signupDialog;

    /**
     * Reloads the list whenever a COMPETITION_SIGNED event arrives; every other code is ignored.
     * It is added in initView and removed in onDestroy, so it is only active while the activity
     * exists.
     */
    private EventLisener eventListener = (code, obj) -> {
        if (code == EventType.COMPETITION_SIGNED) {
            requestMyCompetition();
        }
    };

    /**
     * All three adapters share this listener. The int the adapter passes is stored unchanged under
     * the "activityId" extra, so the adapter alone decides which number CompetitionActivity
     * receives.
     */
    private MyCompetitionRvAdapter.ItemClickListener itemClickListener = (position) -> {

        Intent i = new Intent(context, CompetitionActivity.class);
        Bundle b = new Bundle();
        b.putInt("activityId", position);
        i.putExtras(b);

        startActivity(i);

    };

    private void requestMyCompetition() {

        // A new request body is built on each call, with the user id read from the "userLogin"
        // preferences. The reply comes back through getMyCompetitionLiveData and is handled in
        // observeViewModel.
        requestBody = new MyCompetitionRequestBody(context);

        String userid = SharePreferenceUtil.getInstance(context, "userLogin").getString("userId");
        requestBody.setUserid(userid);

        viewModel.requestMyCompetition(requestBody);

    }

    private void setupTitleBar() {
        // status bar color
        StatusBarHelper.setColor(this, Color.WHITE);

        binding.titleBar.titleText.setVisibility(View.VISIBLE);
        binding.titleBar.titleText.setText("我的比赛");
    }

    /**
     * Keeps at most one signup dialog. An existing dialog is dismissed before a new one is built,
     * and that dismissal runs the old dialog's dismiss listener, which also requests the list.
     */
    private void showSignupDialog(String title, String step1, String step2, String step3, String step4) {
        if(signupDialog != null) {
            signupDialog.dismiss();
            signupDialog = null;
        }

        signupDialog = new SignupDialog(this);
        signupDialog.setTitle(title);
        signupDialog.setSteps(step1, step2, step3, step4);
        signupDialog.show();


        // Dismisses and clears the field. The dismissal then fires the dismiss listener below, so
        // pressing this button also reloads the list.
        signupDialog.setButtonClickListener(R.id.sure_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(signupDialog != null) {
                    signupDialog.dismiss();
                    signupDialog = null;
                }
            }
        });

        // Set on every dialog this method creates. Any dismissal, including the sure button or
        // replacement by a newer dialog, reloads the list so a new signup shows up.
        signupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestMyCompetition();
            }
        });
    }

    private void initViewPager() {

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The navigator adapter reads tabTitles for both the count and the labels. Clicking a title
     * selects the page at the same index. ViewPagerHelper.bind forwards pager scroll and selection
     * events so the line and title colours follow swipes.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = binding.magicIndicator;
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));

        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp_29 width instead of stretching it to
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_2));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_29));
                indicator.setRoundRadius(ScreenUtils.dp2px(3.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.color_ff3b30));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabTitleView titleView = new TabTitleView(context);
                titleView.setText(tabTitles.get(index));
                // Integer division gives each tab a third of the screen, so the three titles fill
                // the strip. For example, a 1080 px screen gives 360 px per tab.
                titleView.setWidth(ScreenUtils.getScreenWidth()/3);


                titleView.setTypeface(Typeface.DEFAULT_BOLD);


                // getDimension already returns pixels, so the unit is PX. Passing the value as SP
                // would scale it a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.dp_17));

                titleView.setNormalColor(getResources().getColor(R.color.color_999999));
                titleView.setSelectedColor(getResources().getColor(R.color.color_ff3b30));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);

        ViewPagerHelper.bind(magicIndicator, binding.viewPager);

    }

    /**
     * The numbers 1, 2 and 3 tell each adapter which page it serves. This must run after
     * initRefreshLayouts has created the three RecyclerViews, which is why it is called at the end
     * of that method.
     */
    private void initRecyclerViews() {
        adapterFirst = new MyCompetitionRvAdapter(context, 1);
        adapterFirst.setListener(itemClickListener);

        adapterSecond = new MyCompetitionRvAdapter(context, 2);
        adapterSecond.setListener(itemClickListener);

        adapterThird = new MyCompetitionRvAdapter(context, 3);
        adapterThird.setListener(itemClickListener);

        recyclerViewFirst.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewThird.setLayoutManager(new LinearLayoutManager(context));

        recyclerViewFirst.setAdapter(adapterFirst);
        recyclerViewSecond.setAdapter(adapterSecond);
        recyclerViewThird.setAdapter(adapterThird);

    }

    // Header with custom text sizes, refresh only, this activity as listener
    private void setupRefreshLayout(SmartRefreshLayout layout) {
        // The unit argument 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel values
        // getDimension returns.
        ClassicsHeader header = new ClassicsHeader(context);
        header.setTextSizeTitle(0, getResources().getDimension(R.dimen.dp_12));
        header.setTextSizeTime(0, getResources().getDimension(R.dimen.dp_14));
        layout.setRefreshHeader(header);

        // Load-more is off, so onLoadMore is never triggered. A single request returns all three
        // lists in full.
        layout.setEnableLoadMore(false);
        layout.setEnableRefresh(true);

        layout.setOnRefreshListener(this);
    }

    /**
     * The pages are built in code. Each SmartRefreshLayout wraps one RecyclerView, and the three
     * layouts become the PageAdapter pages in the same order as tabTitles.
     */
    private void initRefreshLayouts() {
        refreshLayoutFirst = new SmartRefreshLayout(context);
        refreshLayoutSecond = new SmartRefreshLayout(context);
        refreshLayoutThird = new SmartRefreshLayout(context);

        setupRefreshLayout(refreshLayoutFirst);
        setupRefreshLayout(refreshLayoutSecond);
        setupRefreshLayout(refreshLayoutThird);

        recyclerViewFirst = new RecyclerView(context);
        recyclerViewSecond = new RecyclerView(context);
        recyclerViewThird = new RecyclerView(context);

        refreshLayoutFirst.addView(recyclerViewFirst);
        refreshLayoutSecond.addView(recyclerViewSecond);
        refreshLayoutThird.addView(recyclerViewThird);

        List<SmartRefreshLayout> pages = new ArrayList<>(Arrays.asList(refreshLayoutFirst, refreshLayoutSecond, refreshLayoutThird));

        pageAdapter = new PageAdapter(context);
        pageAdapter.setPages(pages);

        // Turns off the overscroll effect at the first and last page.
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.viewPager.setAdapter(pageAdapter);

        initRecyclerViews();
    }


    @Override
    public void observeViewModel(MyCompetitionViewModel viewModel) {
        // One response carries all three lists, so every page is updated together.
        viewModel.getMyCompetitionLiveData().observe(this, competitionResponseBodyResponse -> {

            // A null response is ignored, and statuses other than SUCCESS and ERROR fall through
            // without any action.
            if(competitionResponseBodyResponse != null)
            switch (competitionResponseBodyResponse.status) {
                case SUCCESS:
                    if(competitionResponseBodyResponse.data != null) {

                        // A pull on any page runs the same request, so all three layouts are
                        // finished. This stops whichever spinner is running without tracking which
                        // page started it.
                        if(refreshLayoutFirst.isRefreshing() || refreshLayoutSecond.isRefreshing() || refreshLayoutThird.isRefreshing()) {
                            refreshLayoutFirst.finishRefresh();
                            refreshLayoutSecond.finishRefresh();
                            refreshLayoutThird.finishRefresh();
                        }
                        // begin list → first tab, before list → second tab, end list → third tab.
                        // Each adapter is then told to redraw in full.
                        adapterFirst.setList(competitionResponseBodyResponse.data.getData().getBeginList());
                        adapterFirst.notifyDataSetChanged();

                        adapterSecond.setList(competitionResponseBodyResponse.data.getData().getBeforeList());
                        adapterSecond.notifyDataSetChanged();
                        adapterThird.setList(competitionResponseBodyResponse.data.getData().getEndList());
                        adapterThird.notifyDataSetChanged();
                    }

                    break;

                // On error the lists already shown stay as they are; only the refresh spinners are
                // stopped.
                case ERROR:
                    if(refreshLayoutFirst.isRefreshing() || refreshLayoutSecond.isRefreshing() || refreshLayoutThird.isRefreshing()) {
                        refreshLayoutFirst.finishRefresh();
                        refreshLayoutSecond.finishRefresh();
                        refreshLayoutThird.finishRefresh();
                    }
                    break;

            }


        });

        // On SUCCESS the loading indicator is hidden. If ResponseUtils.isSuccess also passes, the
        // title and the four step messages are passed to the dialog. On ERROR the list is
        // requested instead, so the page still fills.
        viewModel.getSignupLiveData().observe(this, signupResponseBodyResponse -> {
            switch (signupResponseBodyResponse.status) {
                case SUCCESS:
                    hideLoading();

                    if(ResponseUtils.isSuccess(signupResponseBodyResponse)) {
                        String title = signupResponseBodyResponse.data.getData().getTitle();
                        String step1 = signupResponseBodyResponse.data.getData().getStep_1().getMsg() ;
                        String step2 = signupResponseBodyResponse.data.getData().getStep_2().getMsg();
                        String step3 = signupResponseBodyResponse.data.getData().getStep_3().getMsg();
                        String step4 = signupResponseBodyResponse.data.getData().getStep_4().getMsg();
                        showSignupDialog(title, step1, step2, step3, step4);
                    }

                    break;
                case ERROR:
                    hideLoading();

                    requestMyCompetition();

                    break;
            }



        });

    }

    @Override
    public void initExtra() {

    }

    @Override
    public void initListener() {
        binding.titleBar.backButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initMagicIndicator();
        setupTitleBar();
        initRefreshLayouts();

        // Chooses the startup path. If step texts are in the extras, the dialog is shown at once
        // and the list loads when it is dismissed. Otherwise, if an activity id is present, it
        // goes to requestActivityInfo. With neither, the list is requested directly.
        if(getIntent().getExtras() != null && getIntent().getExtras().get(SIGNUP_DATA_1_KEY) != null) {
            showSignupDialog(getIntent().getExtras().getString(TITLE_KEY),
                    getIntent().getExtras().getString(SIGNUP_DATA_1_KEY),
                    getIntent().getExtras().getString(SIGNUP_DATA_2_KEY),
                    getIntent().getExtras().getString(SIGNUP_DATA_3_KEY),
                    getIntent().getExtras().getString(SIGNUP_DATA_4_KEY));
        } else if(getIntent().getExtras() != null && getIntent().getExtras().get(ACTIVITY_ID_KEY) != null) {
            viewModel.requestActivityInfo(context, getIntent().getExtras().getInt(ACTIVITY_ID_KEY));
        } else {
            requestMyCompetition();
        }

        // Registered after the initial request has been issued.
        EventCenter.addEventLisener(eventListener);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Called by a pull on any of the three pages. Each pull reloads all of them.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestMyCompetition();
    }

    @Override
    public void onClick(View v) {

        // initListener registers this activity for the back button. Only that id is handled here,
        // and it closes the screen.
        switch (v.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the listener so COMPETITION_SIGNED events no longer start requests for this
        // activity after it is destroyed.
        EventCenter.removeEventListener(eventListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycompetition;
    }
}
