/*
 * Shows book categories on two swipeable grid pages, the boys' channel at page 0 and the girls'
 * channel at page 1. The user switches pages with the two title-bar toggle buttons or by swiping
 * the ViewPager. initData builds both adapters and RecyclerViews, applies the channel from the
 * launching intent, adds the page listener and asks the ViewModel to load categories. The observer
 * then fills both adapters from a single response. isBoyChannel is the state that switchChannel,
 * the page listener and the click handlers keep in step, and onItemClick reads it when it opens
 * ClassifyActivity for the chosen category.
 */
package com.evrotia.zeroreader.ui.main.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityCategoryBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.category.CategoryViewModel;
import com.evrotia.zeroreader.ui.main.category.adapter.CategoryAdapter;
import com.evrotia.zeroreader.ui.main.competition.pager.PageAdapter;
import com.evrotia.zeroreader.util.StatisticsHelper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.CategoryRequestBody;
import com.evrotia.zeroreader.network.responsebody.CategoryResponseBody;
import com.evrotia.zeroreader.ui.main.classify.ClassifyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryActivity extends BaseActivity<ActivityCategoryBinding, CategoryViewModel>
        implements CategoryAdapter.OnItemClickListener {
    public final static String KEY_CHANNEL = "channel";
    private final String TAG = CategoryActivity.class.getSimpleName();
    private CategoryAdapter boyAdapter;
    private CategoryAdapter girlAdapter;
    private RecyclerView boyRecyclerView;
    private RecyclerView girlRecyclerView;
    /**
     * Index of the last page reported by onPageSelected: 0 is the boys' page and any other value
     * is the girls' page.
     */
    private int currentPage = 0;//当前显示第几页
    /**
     * Starts true and is overwritten by parseChannel, the toggle clicks and page selections;
     * onItemClick reads it to pick the channel extra.
     */
    private boolean isBoyChannel = true;//是否显示男频道

    /**
     * The request last passed to loadCategory, either newly built or taken from the ViewModel's
     * request LiveData.
     */
    private CategoryRequestBody requestBody = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void initView() {
        // This runs before initData, so the first highlight uses the default boys' channel;
        // parseChannel may change it afterwards.
        initTitleBar();
        mDataBinding.commonActionBar.commonActionBarBack.setOnClickListener(this);
        mDataBinding.commonActionBar.commonActionBarToggleBtn1.setOnClickListener(this);
        mDataBinding.commonActionBar.commonActionBarToggleBtn2.setOnClickListener(this);
        // This listener replaces the one registered with this activity just above, so a tap on
        // back finishes the activity directly.
        mDataBinding.commonActionBar.commonActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Order matters here. The adapters must exist before the RecyclerViews take them, and the
        // ViewPager needs its page adapter before parseChannel calls setCurrentItem. The page
        // listener is added after parseChannel, so the page change made from the intent does not
        // pass through onPageSelected.
        initAdapters();
        initRecyclerViews();
        parseChannel();
        initViewPagerListener();
        requestData();
    }

    @Override
    public void onReload() {
        // When a request was already made, a fresh CategoryRequestBody replaces it, so the reload
        // is built anew rather than reusing the old object.
        if (mViewModel.getRequestLiveData().getValue() != null) {
            CategoryRequestBody map = new CategoryRequestBody(mContext);
            mViewModel.getRequestLiveData().setValue(map);
        }
        // Setting the LiveData again, even to the same object, makes it dispatch to its active
        // observers. If no request was ever made, this sets null.
        mViewModel.getRequestLiveData().setValue(mViewModel.getRequestLiveData().getValue());
        boyAdapter.notifyDataSetChanged();
        girlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_action_bar_back:
                finish();
                break;
            case R.id.common_action_bar_toggle_btn1:
                isBoyChannel = true;
                switchChannel(isBoyChannel);
                break;
            case R.id.common_action_bar_toggle_btn2:
                isBoyChannel = false;
                switchChannel(isBoyChannel);
                break;
        }
    }

    @Override
    public void observeViewModel(CategoryViewModel viewModel) {
        viewModel.getCategoryLiveData().observe(this, new Observer<Resource<CategoryResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<CategoryResponseBody> resource) {
                if (resource != null) {
                    // Only SUCCESS and ERROR are handled; any other status leaves the screen as it
                    // is.
                    switch (resource.status) {
                        case SUCCESS:
                            if (resource.data != null) {
                                // A status_code other than 1 neither shows content nor shows the
                                // error view, so the current view stays.
                                if (resource.data.getStatus_code() == 1) {
                                    showContentView(R.id.container_view);
                                    // Both adapters are filled from one response, so each page is
                                    // ready whichever one is shown. The first argument differs per
                                    // adapter: true for the boys' list and false for the girls'
                                    // list.
                                    boyAdapter.setData(true, resource.data.getData().getBoy());
                                    girlAdapter.setData(false, resource.data.getData().getGirl());
                                    boyAdapter.notifyDataSetChanged();
                                    girlAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showErrorView(R.id.container_view);
                            }
                            break;
                        case ERROR:
                            showErrorView(R.id.container_view);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, int sType, String title) {
        this.reportClassifyClick(title);
        Intent intent = new Intent(this, ClassifyActivity.class);
        Bundle bundle = new Bundle();
        // The channel goes out as the string "boy" or "girl", unlike the int that parseChannel
        // reads from this activity's own intent.
        if (isBoyChannel) {
            bundle.putString("channel", "boy");
        } else {
            bundle.putString("channel", "girl");
        }
        bundle.putInt("stype", sType);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 替换标题
     */
    private void initTitleBar() {
        mDataBinding.commonActionBar.commonActionBarTitle.setVisibility(View.GONE);
        mDataBinding.commonActionBar.commonActionBarToggleLayout.setVisibility(View.VISIBLE);
        mDataBinding.commonActionBar.commonActionBarToggleBtn1.setText("男生频道");
        mDataBinding.commonActionBar.commonActionBarToggleBtn2.setText("女生频道");
        switchChannel(isBoyChannel);
    }

    /**
     * Records a statistics event for the chosen channel and highlights its button in black at the
     * larger size, while the other button turns grey at the smaller size. It then moves the
     * ViewPager to the matching page, 0 for boys and 1 for girls.
     */
    private void switchChannel(boolean isMale) {
        if (isMale) {
            StatisticsHelper.onEvent(mContext, getResources().getString(R.string.category_boy));
            mDataBinding.commonActionBar.commonActionBarToggleBtn1
                    .setTextColor(getResources().getColor(R.color.color_black));
            mDataBinding.commonActionBar.commonActionBarToggleBtn2
                    .setTextColor(getResources().getColor(R.color.color_999999));
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            mDataBinding.commonActionBar.commonActionBarToggleBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_19));
            mDataBinding.commonActionBar.commonActionBarToggleBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_17));
            // Page 0 is the boys' page because boyRecyclerView is first in the list handed to
            // PageAdapter.
            mDataBinding.viewPager.setCurrentItem(0, true);
        } else {
            StatisticsHelper.onEvent(mContext, getResources().getString(R.string.category_girl));
            mDataBinding.commonActionBar.commonActionBarToggleBtn1
                    .setTextColor(getResources().getColor(R.color.color_999999));
            mDataBinding.commonActionBar.commonActionBarToggleBtn2
                    .setTextColor(getResources().getColor(R.color.color_black));
            mDataBinding.commonActionBar.commonActionBarToggleBtn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_17));
            mDataBinding.commonActionBar.commonActionBarToggleBtn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_19));
            mDataBinding.viewPager.setCurrentItem(1, true);
        }
    }

    private void initAdapters() {
        StatusBarHelper.setColor(this, -1);
        boyAdapter = new CategoryAdapter(mContext);
        girlAdapter = new CategoryAdapter(mContext);
        boyAdapter.setOnItemClickListener(this);
        girlAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerViews() {
        //我们需要两个页面的RecyclerView
        boyRecyclerView = new RecyclerView(mContext);
        // Each page shows its categories in a grid of two columns.
        boyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        boyRecyclerView.setAdapter(boyAdapter);
        girlRecyclerView = new RecyclerView(mContext);
        girlRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        girlRecyclerView.setAdapter(girlAdapter);

        // The order of this list fixes the page indices (boys at 0, girls at 1) that switchChannel
        // and onPageSelected rely on.
        List<RecyclerView> recyclerViewList = new ArrayList<>(Arrays.asList(boyRecyclerView, girlRecyclerView));

        //设置adapter
        PageAdapter mTabPageAdapter = new PageAdapter(mContext);
        mTabPageAdapter.setPages(recyclerViewList);
        mDataBinding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);//滑动到底部，取消白色闪光
        mDataBinding.viewPager.setAdapter(mTabPageAdapter);
    }

    /**
     * 设置viewpager监听
     */
    private void initViewPagerListener() {
        mDataBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps isBoyChannel and the button highlight in step when the user swipes instead
                // of tapping a toggle.
                currentPage = i;
                if (currentPage == 0) {
                    isBoyChannel = true;
                    switchChannel(isBoyChannel);
                } else {
                    isBoyChannel = false;
                    switchChannel(isBoyChannel);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 解析传过来的channel,打开相应的频道
     */
    private void parseChannel() {
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent. For example, extras without "channel" give
            // pos 0, so isBoyChannel becomes false and the girls' page opens. Only pos 1 selects
            // boys, and with no extras at all the default boys' channel stays.
            int pos = getIntent().getExtras().getInt("channel");
            isBoyChannel = pos == 1;
            switchChannel(isBoyChannel);
        }
    }

    private void requestData() {
        // A request already stored in the ViewModel is reused, so loading repeats the same request
        // instead of building a new one.
        if (mViewModel.getRequestLiveData().getValue() == null) {
            //没有请求过
            requestBody = new CategoryRequestBody(mContext);

        } else {
            //已经请求过，直接取viewmodel中的value中的数据进行数据刷新】
            requestBody = mViewModel.getRequestLiveData().getValue();
        }
        mViewModel.loadCategory(requestBody);
    }

    /**
     * 上报数据
     *
     * @param title
     */
    private void reportClassifyClick(String title) {
        // Maps each known category title to its statistics event; titles 1 to 7 are counted as
        // boys' categories and the rest as girls'. A title that matches no case sends no event.
        switch (title) {
            case "玄幻奇幻":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_1));
                break;
            case "科幻探险":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_2));
                break;
            case "仙侠武侠":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_3));
                break;
            case "游戏竞技":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_4));
                break;
            case "悬疑灵异":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_5));
                break;
            case "都市生活":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_6));
                break;
            case "历史军事":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_boy_classify_7));
                break;
            case "穿越时空":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_girl_classify_1));
                break;
            case "古代言情":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_girl_classify_2));
                break;
            case "幻想言情":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_girl_classify_3));
                break;
            case "现代言情":
                StatisticsHelper.onEvent(mContext, getResources().getString(R.string.click_home_girl_classify_4));
                break;
        }
    }
}
