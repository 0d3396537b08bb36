/*
 * Shows two ranking lists in a ViewPager driven by a tab indicator. Each page is a pull-to-refresh
 * layout wrapping a RecyclerView with its own RankRvAdapter. Selecting a page, tapping its title
 * or pulling to refresh all end in fetchRank, which records the tab in currentTab and asks the
 * view model for that tab's ranking. The observer stops any running refresh and writes a
 * successful result into the adapter picked by currentTab when the result arrives. initView builds
 * the indicator, action bar and pages before the first fetch for tab 0.
 */
package com.evrotia.zeroreader.ui.main.competition.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityRankBinding;
import com.evrotia.zeroreader.ui.main.competition.rank.RankViewModel;
import com.evrotia.zeroreader.ui.main.competition.pager.PageAdapter;
import com.evrotia.zeroreader.ui.main.tab.widget.TabTitleView;
import com.evrotia.zeroreader.util.ScreenUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.RankRequestBody;
import com.evrotia.zeroreader.network.responsebody.RankResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.competition.rank.RvAdapter.RankRvAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.evrotia.zeroreader.util.StatusBarHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.evrotia.zeroreader.network.vo.Resource;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class RankActivity extends BaseActivity<ActivityRankBinding, RankViewModel> implements OnRefreshListener {
    private SmartRefreshLayout firstRefreshLayout;
    private SmartRefreshLayout secondRefreshLayout;

    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;

    private RankRvAdapter firstAdapter;
    private RankRvAdapter secondAdapter;

    /**
     * Tab order here must match the page order built in initContent, since the navigator, the
     * pager and onPageSelected all index by positions 0 and 1.
     */
    private List<String> tabTitles = new ArrayList<>(Arrays.asList("\u91d1\u5e01", "\u7ea2\u5305"));
    private PageAdapter pagerAdapter;

    private RankRequestBody requestBody;

    /**
     * Tab index 0 or 1, shared by the page listener, the refresh callback and the observer; the
     * initial 1 is replaced when initView calls fetchRank(0).
     */
    private int currentTab = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    private void initViewPager(){
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 金币
                if(position == 0){
                    currentTab = 0;
                    fetchRank(0);
                }

                // 红包
                if(position == 1){
                    currentTab = 1;
                    fetchRank(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initIndicator() {
        MagicIndicator indicator = binding.magicIndicator;
        indicator.setBackgroundColor(getResources().getColor(R.color.color_white));
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-guarded so the navigator reports zero tabs instead of failing when the
                // title list is absent.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_2));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_29));
                indicator.setRoundRadius(ScreenUtils.dp2px(3.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.color_ff3b30));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabTitleView tabTitleView = new TabTitleView(context);
                tabTitleView.setText(tabTitles.get(index));
                // Each title takes half the screen width so the two tabs together span it.
                tabTitleView.setWidth(ScreenUtils.getScreenWidth() / 2);
                tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                // getDimension already returns pixels, so the size is passed with the pixel unit
                // to avoid scaling it a second time.
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_17));
                tabTitleView.setNormalColor(getResources().getColor(R.color.color_999999));
                tabTitleView.setSelectedColor(getResources().getColor(R.color.color_ff3b30));
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the pager item triggers onPageSelected, which performs the
                        // fetch for that tab.
                        binding.viewPager.setCurrentItem(index);
                    }
                });
                return tabTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so the line and title colors follow page scrolling and
        // selection.
        ViewPagerHelper.bind(indicator, binding.viewPager);
    }

    /**
     * Must run after initContent creates the two RecyclerViews, which it dereferences. The first
     * adapter belongs to page 0 and the second to page 1.
     */
    private void initRecyclerViews() {
        firstAdapter = new RankRvAdapter(context);
        secondAdapter = new RankRvAdapter(context);

        firstRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        firstRecyclerView.setAdapter(firstAdapter);
        secondRecyclerView.setAdapter(secondAdapter);
    }

    /**
     * Load-more is disabled, so only pull-down refresh is available. Both layouts share this
     * activity as their listener, so a pull on either page refetches whichever tab currentTab
     * names.
     */
    private void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        ClassicsHeader header = new ClassicsHeader(context);
        header.setTextSizeTitle(0, getResources().getDimension(R.dimen.dp_12));
        header.setTextSizeTime(0, getResources().getDimension(R.dimen.dp_14));

        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);


        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Builds the pages in code: each refresh layout gets its RecyclerView as a child, and the list
     * order puts the first layout at pager position 0. The page listener is attached after the
     * adapter is set, and initRecyclerViews runs last because it needs the RecyclerViews created
     * here.
     */
    private void initContent() {
        firstRefreshLayout = new SmartRefreshLayout(context);
        secondRefreshLayout = new SmartRefreshLayout(context);

        initRefreshLayout(firstRefreshLayout);
        initRefreshLayout(secondRefreshLayout);

        firstRecyclerView = new RecyclerView(context);
        secondRecyclerView = new RecyclerView(context);

        firstRefreshLayout.addView(firstRecyclerView);
        secondRefreshLayout.addView(secondRecyclerView);

        List<SmartRefreshLayout> pagerDatas = new ArrayList<>(Arrays.asList(
                firstRefreshLayout, secondRefreshLayout
        ));

        pagerAdapter = new PageAdapter(context);
        pagerAdapter.setPages(pagerDatas);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.viewPager.setAdapter(pagerAdapter);

        initViewPager();

        initRecyclerViews();
    }

    private void initActionBar(){
        StatusBarHelper.setColor(this, Color.WHITE);
        binding.actionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        binding.actionBar.commonActionBarTitle.setText("排行榜");
    }

    @Override
    public void initListener() {
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initObserver(RankViewModel viewModel) {
        viewModel.getRankResult().observe(this, new Observer<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<List<RankResponseBody>>> listResource) {
                if (listResource != null) {
                    switch (listResource.status) {
                        case SUCCESS:
                            // Both layouts are checked because the result carries no record of
                            // which page started the refresh.
                            if (firstRefreshLayout.isRefreshing()) {
                                firstRefreshLayout.finishRefresh();
                            }
                            if (secondRefreshLayout.isRefreshing()) {
                                secondRefreshLayout.finishRefresh();
                            }
                            // The result is routed by currentTab at arrival time, so it lands in
                            // the adapter of the tab selected when it comes back. A null body
                            // leaves both lists unchanged.
                            if (listResource.data != null) {
                                // 金币
                                if(currentTab == 0){
                                    firstAdapter.setRankList(listResource.data.getData());
                                    firstAdapter.notifyDataSetChanged();
                                }else {
                                    secondAdapter.setRankList(listResource.data.getData());
                                    secondAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        case LOADING:
                            break;
                        // Errors only stop the spinners; both lists keep whatever they showed
                        // before.
                        case ERROR:
                            if (firstRefreshLayout.isRefreshing()) {
                                firstRefreshLayout.finishRefresh();
                            }
                            if (secondRefreshLayout.isRefreshing()) {
                                secondRefreshLayout.finishRefresh();
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Order matters: the pages, adapters and refresh layouts created in initContent must exist
        // before fetchRank, because the observer that handles the result uses them.
        initIndicator();
        initActionBar();
        initContent();

        fetchRank(0); // 默认加载金币
    }

    /**
     * Each call builds a fresh request whose first_type is the tab index plus one, so tab 0 sends
     * 1 and tab 1 sends 2.
     */
    private void fetchRank(int type){
        currentTab = type;
        requestBody = new RankRequestBody(context);
        requestBody.setFirst_type(currentTab + 1);
        viewModel.requestRank(requestBody);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refetches the tab named by currentTab, whichever page's layout was pulled.
        fetchRank(currentTab);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the action bar's back button, registered in initListener, is handled; other clicks
        // do nothing.
        if(viewId == R.id.common_action_bar_back){
            finish();
        }
    }
}
