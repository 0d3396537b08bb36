/*
 * Shows a paged, filterable book list for one category, with the book-status, type and word-count
 * filters coming from a separate filter request. initData reads the intent extras and sends both
 * the filter request and the first list request. The two observers then hand list responses to
 * renderBooks and filter responses to renderFilters. Filter taps update the indices, the labels
 * and the summary text, then resend the list request at page 1 so renderBooks replaces the list.
 * Scrolling down collapses the filter bar into the summary bar through a margin animation, tapping
 * the summary bar brings it back, and filterAnimEnabled keeps those animations from overlapping.
 */
package com.evrotia.zeroreader.ui.main.classify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.FilterItemBinding;
import com.evrotia.zeroreader.databinding.ActivityClassifyBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.classify.ClassifyViewModel;
import com.evrotia.zeroreader.ui.main.classify.adapter.ClassifyFilterAdapter;
import com.evrotia.zeroreader.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.CLassifyRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ClassifyFilterRequestBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyFilterResponseBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyResponseBody;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.classify.adapter.ClassifyAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书籍分类页面
 */
public class ClassifyActivity extends BaseActivity<ActivityClassifyBinding, ClassifyViewModel> implements OnLoadMoreListener, ClassifyFilterAdapter.ClassifyFilterInterface,
        ClassifyAdapter.ItemClickListener {

    /**
     * Key of an optional extra read by resolveCategoryName. Only the values BOY_CHANNEL and
     * GIRL_CHANNEL set categoryName.
     */
    public static final String CHANNEL_KEY = "channel";
    public static final String BOY_CHANNEL = "boy";
    public static final String GIRL_CHANNEL = "girl";

    /**
     * initData casts this extra with (int), so it must be present and hold an Integer; a missing
     * value throws on unboxing.
     */
    public static final String STYPE_KEY = "stype";

    /**
     * Required extra: initData calls toString on it, so a missing title throws.
     */
    public static final String TITLE_KEY = "title";

    private ClassifyAdapter adapter;

    private String title;

    private final String tag = "ClassifyActivity";

    /**
     * Ranges 0 to 2, matching the three status items in onClick, and is sent as book_status.
     */
    private int bookStatusIndex = 0;//连载状态

    /**
     * Stays -1 until clickToRequestData runs. refreshClassifyList sends whatever value it holds.
     */
    private int stypeId = -1;

    /**
     * Ranges 0 to 3, matching the four word-count items, and is sent as word_type.
     */
    private int wordSumIndex = 0; //字数

    /**
     * Stays -1 until clickToRequestData runs. refreshClassifyList copies it into ftype_id, so a
     * status or word tap before any type tap replaces the stype that initData put there with -1.
     */
    private int ftypeId = -1;

    /**
     * The three label fields are joined as status·type·word count for the summary bar.
     * getFilterName rebuilds the status and word labels from their indices.
     */
    private String typeText = "全部";

    private String bookStatusText = "全部";

    private String wordSumText = "全部";

    private ClassifyFilterAdapter filterAdapter;

    /**
     * Null unless the channel extra matches one of the two values, and onBookClick calls equals on
     * it, so a book click needs it set.
     */
    private String categoryName = null;
    /**
     * Set false when an animation starts and back to true by toggleFilterBars at its end, so
     * neither a scroll nor a summary tap can start a second animation midway.
     */
    private boolean filterAnimEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void initData() {
        // Runs before the other extras are read. It checks getExtras for null, but the next two
        // lines do not.
        resolveCategoryName();
        title = getIntent().getExtras().get(TITLE_KEY).toString();
        int stype = (int) getIntent().getExtras().get(STYPE_KEY);
        initToolbar();
        StatusBarHelper.setColor(this, Color.WHITE);
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setTextSizeTitle(12);
        // This is a static field on ClassicsFooter, so the loading text applies to every footer of
        // that class, not only this one.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多的数据...";
        binding.refreshLayout.setRefreshFooter(footer);
        // Pull-to-refresh is off and only load-more is on. Each load-more lands in onLoadMore.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnLoadMoreListener(this);
        // Both requests carry the stype extra as ftype_id. The filter response feeds renderFilters
        // and the list response feeds renderBooks.
        ClassifyFilterRequestBody filterRequestBody = new ClassifyFilterRequestBody(context);
        filterRequestBody.setFtype_id(stype);
        viewModel.setClassifyFilterData(filterRequestBody);
        CLassifyRequestBody classifyRequestBody = new CLassifyRequestBody(context);
        classifyRequestBody.setFtype_id(stype);
        viewModel.setClassifyData(classifyRequestBody);
    }

    private void initToolbar() {
        binding.toolbar.titleText.setVisibility(View.VISIBLE);
        binding.toolbar.titleText.setText(title);
        binding.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Flips each bar on its own: the filter bar between VISIBLE and GONE, the summary bar between
     * VISIBLE and INVISIBLE. Starting from one shown and one hidden, each call swaps which one
     * shows.
     */
    private void toggleFilterBars(){
        if(binding.filterBar.getRoot().getVisibility() == View.GONE){
            binding.filterBar.getRoot().setVisibility(View.VISIBLE);
        }else {
            binding.filterBar.getRoot().setVisibility(View.GONE);
        }
        if(binding.filterSummaryBar.getRoot().getVisibility() == View.INVISIBLE){
            binding.filterSummaryBar.getRoot().setVisibility(View.VISIBLE);
        }else {
            binding.filterSummaryBar.getRoot().setVisibility(View.INVISIBLE);
        }
        filterAnimEnabled = true;
    }

    @Override
    public void initListener() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll (dy > 0) with the bar shown and no animation running
                // collapses it. The top margin goes from 0 to minus dp_100, and toggleFilterBars
                // hides it at the end.
                if(dy > 0 && binding.filterBar.getRoot().getVisibility() == View.VISIBLE && filterAnimEnabled == true){
                    filterAnimEnabled = false;
                    animateFilterBar(0, -(int)getResources().getDimension(R.dimen.dp_100), 1, 0);
                }
            }
        });
        // Clicks from the summary bar and the seven filter items all go to onClick, which
        // dispatches on the view id.
        binding.filterSummaryBar.getRoot().setOnClickListener(this);
        // The first item of each group starts selected to match the initial indices of 0.
        binding.filterBar.bookStatusItem1.getRoot().setSelected(true);
        binding.filterBar.wordSumItem1.getRoot().setSelected(true);
        binding.filterBar.bookStatusItem1.getRoot().setOnClickListener(this);
        binding.filterBar.bookStatusItem2.getRoot().setOnClickListener(this);
        binding.filterBar.bookStatusItem3.getRoot().setOnClickListener(this);
        binding.filterBar.wordSumItem1.getRoot().setOnClickListener(this);
        binding.filterBar.wordSumItem2.getRoot().setOnClickListener(this);
        binding.filterBar.wordSumItem3.getRoot().setOnClickListener(this);
        binding.filterBar.wordSumItem4.getRoot().setOnClickListener(this);
    }

    @Override
    public void observeViewModel(ClassifyViewModel model) {
        // List responses. LOADING and any other status fall through the switch with no effect.
        model.getmClassifyResponseBody().observe(this, new Observer<Resource<ClassifyResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<ClassifyResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            // A success whose status_code is not 1 leaves the list as it was.
                            if (binding.refreshLayout.isLoading()) {
                                binding.refreshLayout.finishLoadMore();
                            }
                            hideLoading();
                            if (resource.data != null && resource.data.getStatus_code() == 1) {
                                if (resource.data != null) {
                                    // Switches the container to its content state before the books
                                    // are drawn into it.
                                    showContentView(R.id.container_view);
                                    ClassifyResponseBody response = (ClassifyResponseBody) resource.data;
                                    renderBooks(response);
                                    hideLoading();
                                } else {
                                    showErrorView(R.id.container_view);
                                }
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            // The error view replaces the list and the footer spinner is stopped.
                            // The book list in the adapter is left as it was.
                            showErrorView(R.id.container_view);
                            if (binding.refreshLayout.isLoading()) {
                                binding.refreshLayout.finishLoadMore();
                            }
                            break;
                    }
                }
            }
        });
        // Only a SUCCESS with status_code 1 fills the filters. Otherwise the filter items keep the
        // text from the layout and the type row stays empty.
        model.getmClassifyFilterResponseBody().observe(this, new Observer<Resource<ClassifyFilterResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<ClassifyFilterResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            if (resource.data != null && resource.data.getStatus_code() == 1) {
                                ClassifyFilterResponseBody response = (ClassifyFilterResponseBody) resource.data;
                                renderFilters(response);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * isWordSum picks the group. Only the item that is the same object as view is selected and the
     * rest of that group is cleared, and the other group is untouched. For example, passing
     * wordSumItem3 with true clears word items 1, 2 and 4.
     */
    private void updateFilterSelection(View view, boolean isWordSum){
        List<View> bookTypeItems = new ArrayList<>(Arrays.asList(binding.filterBar.bookStatusItem1.getRoot(), binding.filterBar.bookStatusItem2.getRoot(),
                binding.filterBar.bookStatusItem3.getRoot()));
        List<View> wordSumItems = new ArrayList<>(Arrays.asList(binding.filterBar.wordSumItem1.getRoot(), binding.filterBar.wordSumItem2.getRoot(),
                binding.filterBar.wordSumItem3.getRoot(), binding.filterBar.wordSumItem4.getRoot()));
        if(isWordSum){
            for(int i = 0; i < wordSumItems.size(); i++){
                if(view == wordSumItems.get(i)){
                    wordSumItems.get(i).setSelected(true);
                }else{
                    wordSumItems.get(i).setSelected(false);
                }
            }
        }else {
            for(int i = 0; i < bookTypeItems.size(); i++){
                if(view == bookTypeItems.get(i)){
                    bookTypeItems.get(i).setSelected(true);
                }else{
                    bookTypeItems.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Copies all four filter values into the view model's current body and resets pn to 1, then
     * resubmits it. The body's value must be non-null by the time the setters run.
     */
    private void refreshClassifyList(){
        if(viewModel.getCLassifyRequestBody() == null && viewModel.getCLassifyRequestBody().getValue() == null){
            CLassifyRequestBody clbody = new CLassifyRequestBody(context);
        }
        viewModel.getCLassifyRequestBody().getValue().setStype_id(stypeId);
        viewModel.getCLassifyRequestBody().getValue().setFtype_id(ftypeId);
        viewModel.getCLassifyRequestBody().getValue().setBook_status(bookStatusIndex);
        viewModel.getCLassifyRequestBody().getValue().setWord_type(wordSumIndex);
        // Page 1 makes renderBooks replace the list and turn load-more back on.
        viewModel.getCLassifyRequestBody().getValue().setPn(1);
        viewModel.setClassifyData(viewModel.getCLassifyRequestBody().getValue());
        //刷新RecyclerView
        if (adapter != null) {
            // Redraws the current rows right away. The new results arrive later through the
            // observer.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Each filter case does the same steps: mark the item, store its index, set its label,
        // rewrite the summary and reload page 1. Status items map to 0, 1 and 2, and word items to
        // 0 through 3.
        switch (view.getId()){
            case R.id.classify_filterbar_bookstatus_item_1:
                updateFilterSelection(binding.filterBar.bookStatusItem1.getRoot(), false);
                bookStatusIndex = 0;
                bookStatusText = "全部";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            case R.id.classify_filterbar_bookstatus_item_2:
                updateFilterSelection(binding.filterBar.bookStatusItem2.getRoot(), false);
                bookStatusIndex = 1;
                bookStatusText = "连载中";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            case R.id.classify_filterbar_bookstatus_item_3:
                updateFilterSelection(binding.filterBar.bookStatusItem3.getRoot(), false);
                bookStatusIndex = 2;
                bookStatusText = "完结";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            // Expands only when the filter bar is GONE and no animation is running. The margin
            // goes from minus dp_100 back to 0, and the bar becomes visible only when
            // toggleFilterBars runs at the end.
            case R.id.classify_filterbar_hide:
                if(binding.filterBar.getRoot().getVisibility() == View.GONE && filterAnimEnabled == true){
                    filterAnimEnabled = false;
                    animateFilterBar(-(int)getResources().getDimension(R.dimen.dp_100), 0, 1, 0);
                }
                break;
            case R.id.classify_filterbar_wordsum_item_1:
                updateFilterSelection(binding.filterBar.wordSumItem1.getRoot(), true);
                wordSumIndex = 0;
                wordSumText = "全部";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            case R.id.classify_filterbar_wordsum_item_2:
                updateFilterSelection(binding.filterBar.wordSumItem2.getRoot(), true);
                wordSumIndex = 1;
                wordSumText = "50万字以下";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            case R.id.classify_filterbar_wordsum_item_3:
                updateFilterSelection(binding.filterBar.wordSumItem3.getRoot(), true);
                wordSumIndex = 2;
                wordSumText = "50-100万字";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
            case R.id.classify_filterbar_wordsum_item_4:
                updateFilterSelection(binding.filterBar.wordSumItem4.getRoot(), true);
                wordSumIndex = 3;
                wordSumText = "100万字以上";
                binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
                refreshClassifyList();
                break;
        }
    }

    /**
     * RecyclerView初始化数据
     */
    private void renderBooks(ClassifyResponseBody response) {
        // The first response that reaches here creates the adapter and layout manager. Later
        // responses branch on the page number.
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            // isLastPage is not checked on this path, so a single-page result keeps load-more on
            // until an appended page reports the end.
            adapter = new ClassifyAdapter(response.getData().getBookList() , this);
            adapter.setItemClickListener(this);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setAdapter(adapter);
        } else {
            // Page 1 replaces the list, which is how a filter change (pn reset to 1) clears the
            // old results. Later pages are appended. isLastPage is checked only on appended pages,
            // so page 1 always turns loading more back on.
            if (response.getData().getPage() == 1) {
                adapter.setBookList(response.getData().getBookList());
                binding.refreshLayout.setEnableLoadMore(true);
            } else {
                // Appends to the adapter's own list, so the adapter must keep the list it was
                // given rather than a copy.
                adapter.getBookList().addAll(response.getData().getBookList());
                adapter.notifyDataSetChanged();
                // A value of 1 marks the end of the list. Load-more stays off until a page-1
                // response turns it back on.
                if (response.getData().getIsLastPage() == 1) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }

    /**
     * 筛选展示
     */
    private void renderFilters(ClassifyFilterResponseBody response){
        // Fills labels by position. The server lists may hold at most three statuses and four word
        // counts, or get(i) throws, and any extra slots keep their layout text.
        List<ClassifyFilterResponseBody.DataBean.BookStatusBean> bookStatusList = response.getData().getBookStatus();
        List<ClassifyFilterResponseBody.DataBean.StypeBean> bookTypes = response.getData().getStype();
        final List<ClassifyFilterResponseBody.DataBean.WordSumBean> wordSumList = response.getData().getWordSum();
        List<FilterItemBinding> bookTypeItems = new ArrayList<>(Arrays.asList(binding.filterBar.bookStatusItem1, binding.filterBar.bookStatusItem2, binding.filterBar.bookStatusItem3));
        List<FilterItemBinding> wordSumItems = new ArrayList<>(Arrays.asList(binding.filterBar.wordSumItem1, binding.filterBar.wordSumItem2, binding.filterBar.wordSumItem3, binding.filterBar.wordSumItem4));
        for(int i = 0; i < bookStatusList.size(); i++){
            bookTypeItems.get(i).nameText.setText(bookStatusList.get(i).getBookStatusName());
        }
        for(int i = 0; i < wordSumList.size(); i++){
            wordSumItems.get(i).nameText.setText(wordSumList.get(i).getWordSumName());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Builds a fresh adapter on every filter response. Its callbacks come back through
        // clickToRequestData and getFilterName because this activity is passed as the interface.
        filterAdapter = new ClassifyFilterAdapter(this);
        filterAdapter.setData(bookTypes);
        filterAdapter.setInterface(this);
        binding.filterBar.typeRecyclerView.setLayoutManager(linearLayoutManager);
        binding.filterBar.typeRecyclerView.setAdapter(filterAdapter);
    }

    private void animateFilterBar(int start, int end, int hideBar, int isRefreshList) {
        LogUtils.debug("animationsassss", "anima");
        binding.filterBar.getRoot().clearAnimation();
        // Animates an int from start to end over 500 ms and applies each value as the filter bar's
        // top margin.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator);
        valueAnimator.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the bars only once the movement has finished. A collapse therefore slides
                // the bar up and then hides it, leaving its margin at minus dp_100, which is where
                // the expand animation starts.
                toggleFilterBars();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        //监听动画执行时值的变化回调
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // requestLayout is needed after each change because changing the margin field
                // alone does not re-measure the view.
                int value = (int) animation.getAnimatedValue();
                // 动态设置筛选栏的 topMargin
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) binding.filterBar.getRoot().getLayoutParams();
                mlp.topMargin = value;
                binding.filterBar.getRoot().requestLayout();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onReload() {
        // The body is created only when none exists. Setting the same object again still notifies
        // the LiveData observers of the request body, which resubmits the current filters and
        // page.
        if (viewModel.getCLassifyRequestBody().getValue() == null) {
            CLassifyRequestBody tempBody = new CLassifyRequestBody(context);
            viewModel.getCLassifyRequestBody().setValue(tempBody);
        }
        viewModel.getCLassifyRequestBody().setValue(viewModel.getCLassifyRequestBody().getValue());
        //刷新RecyclerView
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {//加载更多
        // Asks for 15 items per page. The body must already exist, since its setters run without a
        // null check.
        CLassifyRequestBody body = viewModel.getCLassifyRequestBody().getValue();
        body.setPs(15);
        if (adapter != null) {
            // The number of pages held is itemCount divided by 15, rounded up, and the request
            // asks for the next page. For example, 30 items gives 2 pages and pn 3, while 31 items
            // gives 3 pages and pn 4.
            int page = (int) (adapter.getItemCount() / 15f);
            if (adapter.getItemCount() % 15 > 0) {
                page = page + 1;
            }
            body.setPn(page + 1);
        } else {
            body.setPn(1);
        }
        // The response arrives in the list observer, and renderBooks appends it because its page
        // is above 1.
        viewModel.setClassifyData(body);
    }

    @Override
    public void clickToRequestData(int stypeId, int ftypeId) {
        this.stypeId = stypeId;
        this.ftypeId = ftypeId;
        if(viewModel.getCLassifyRequestBody() == null || viewModel.getCLassifyRequestBody().getValue() == null){
            CLassifyRequestBody tempBody = new CLassifyRequestBody(context);
        }
        // The body's value must be non-null here. The ids are then written again by
        // refreshClassifyList, which also resets the page.
        viewModel.getCLassifyRequestBody().getValue().setFtype_id(this.ftypeId);
        viewModel.getCLassifyRequestBody().getValue().setStype_id(this.stypeId);
        refreshClassifyList();
    }

    @Override
    public void getFilterName(String text) {
        typeText = text;
        if(bookStatusIndex == 0){
            bookStatusText = "全部";
        }else if(bookStatusIndex == 1){
            bookStatusText = "连载中";
        }else {
            bookStatusText = "完结";
        }
        if(wordSumIndex == 0){
            wordSumText = "全部";
        }else if(wordSumIndex == 1){
            wordSumText = "50万字以下";
        }else if(wordSumIndex == 2){
            wordSumText = "50-100万字";
        }else {
            wordSumText = "100万字以上";
        }
        binding.filterSummaryBar.summaryText.setText(bookStatusText + "·" + typeText + "·" + wordSumText);
    }

    @Override
    public void onBookClick(int book_id) {
        // categoryName must be non-null here. The boy category sends the boy event, and any other
        // value sends the girl event, followed by an event named after the category itself.
        if(categoryName.equals(context.getResources().getString(R.string.boy_category))){
            MobclickAgent.onEvent(context, getResources().getString(R.string.category_boy_bookdetail));
        }else {
            MobclickAgent.onEvent(context, getResources().getString(R.string.category_girl_bookdetail));
        }
        MobclickAgent.onEvent(context, categoryName);
        // A book_id of 0 only records the events and does not open the detail page.
        if (book_id != 0) {
            Intent intent = new Intent(context, BookDetailActivity.class);
            Bundle bundle = new Bundle();
            // BookDetailActivity receives the id under "bookid", the category under "from2" and
            // the classify string under "from".
            bundle.putInt("bookid", book_id);
            bundle.putString("from2",categoryName);
            bundle.putString("from", getResources().getString(R.string.classify));
            intent.putExtras(bundle);
            // The start goes through context with FLAG_ACTIVITY_NEW_TASK, so the detail page opens
            // in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Channel values other than boy or girl, or a missing extra, leave categoryName null.
     */
    private void resolveCategoryName(){
        if(getIntent().getExtras() != null && !(getIntent().getExtras().getString(ClassifyActivity.CHANNEL_KEY) == null)){
            if(getIntent().getExtras().getString(ClassifyActivity.CHANNEL_KEY).equals(ClassifyActivity.BOY_CHANNEL)){
                categoryName = context.getResources().getString(R.string.boy_category);
            }
            if(getIntent().getExtras().getString(ClassifyActivity.CHANNEL_KEY).equals(ClassifyActivity.GIRL_CHANNEL)){
                categoryName = context.getResources().getString(R.string.girl_category);
            }
        }
    }

}
