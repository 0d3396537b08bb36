/*
 * Shows one of two paged book screens, chosen by the "flag" extra: an update list or a
 * finished-book list, each with a recommendation block above a growing list of books. initData
 * builds both adapters and reads the flag. It then attaches the chosen adapter and posts the first
 * request bodies (page 1, 15 per page) into the ViewModel's request LiveData. Observers on the
 * four response LiveData share the hasData and hasMoreData flags, so recommendations and books can
 * arrive in either order. onLoadMore and onReload post the same request bodies again with a new
 * page number, and item clicks report a statistics event before opening BookDetailActivity.
 */
package com.evrotia.zeroreader.ui.main.updateAndEnd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityUpdateandendBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.updateAndEnd.UpdateAndEndViewModel;
import com.evrotia.zeroreader.util.StatisticsHelper;
import com.evrotia.zeroreader.util.LogUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.EndMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.EndRecommendRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateRecommendRequestBody;
import com.evrotia.zeroreader.network.responsebody.EndMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndRecommendResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateRecommendResponseBody;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.updateAndEnd.adapter.EndAdapter;
import com.evrotia.zeroreader.ui.main.updateAndEnd.adapter.UpdateAdapter;

import java.util.ArrayList;
import java.util.List;

//首页-更新、完结跳转页
public class UpdateAndEndActivity extends BaseActivity<ActivityUpdateandendBinding, UpdateAndEndViewModel> implements OnLoadMoreListener, UpdateAdapter.OnItemClickListener, EndAdapter.OnItemClickListener {

    //传递值的Key
    public static final String FLAG_KEY = "flag";

    //跳转到更新页面的值
    public static final String VALUE_UPDATE = "update";

    //跳转到完结页的值
    public static final String VALUE_END = "end";

    //更新适配器
    private UpdateAdapter updateAdapter;

    //完结适配器
    private EndAdapter endAdapter;

    //日志
    private final String TAG = "UpdateAndEndActivity";

    //是否已获取到推荐数据
    private boolean hasData = false;

    //是否已获取到更多书籍数据
    private boolean hasMoreData = false;

    //s是否为更新模式
    private boolean updateMode = false;



    public UpdateAndEndActivity() {
    }

    /**
     * 观察ViewModel中的推荐和更多书籍数据
     *
     * @param viewModel
     */
    @Override
    public void observeViewModel(UpdateAndEndViewModel viewModel) {
        // Only SUCCESS is handled for recommendations; loading, error and empty states are driven
        // by the book-list observer below, so a failed recommendation request leaves the page as
        // it is.
        viewModel.getUpdateRecommendResponse().observe(this, new Observer<Resource<UpdateRecommendResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<UpdateRecommendResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            // Responses whose status_code is not 1 are dropped here without
                            // showing the error view.
                            if (resource.data != null && resource.data.getStatus_code() == 1) {
                                List<UpdateRecommendResponseBody.DataBean> dataBeans = resource.data.getData();
                                try {
                                    if (dataBeans != null) {
                                        hasData = true;
                                    }
                                    // The book list fills the adapter as soon as it arrives, with
                                    // the recommendations when they are already stored in the
                                    // ViewModel. Recommendations arriving after the book list join
                                    // the books already shown. The flags are never cleared, so every
                                    // later response goes straight to the adapter.
                                    if (hasData && hasMoreData) {
                                        updateAdapter.setRecommendList(dataBeans);
                                        // The stored book page is copied in only while the
                                        // adapter's list is still empty, so books built up by
                                        // earlier pages are not replaced by the last page alone.
                                        if (viewModel.getUpdateMoreResponse().getValue() != null && viewModel.getUpdateMoreResponse().getValue() != null
                                                && viewModel.getUpdateMoreResponse().getValue().data != null && updateAdapter.getMoreBooks().isEmpty()) {
                                            updateAdapter.setMoreBooks(viewModel.getUpdateMoreResponse().getValue().data.getData().getBookList());
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    LogUtils.e(TAG, "viewModel.getmUpdateMoreResponseBody().getValue()" +
                                            ").data.getData().getBookList()可能为空");
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            }
        });
        // Drives the page state for update mode: LOADING shows the loading view, ERROR and a
        // status_code other than 1 show the error view, and status_code 1 shows the content and
        // appends the page.
        viewModel.getUpdateMoreResponse().observe(this, new Observer<Resource<UpdateMoreResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<UpdateMoreResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            // Loading is hidden before data is checked, so a SUCCESS with null
                            // data hides the spinner but shows neither content nor error view.
                            hideLoading();
                            if (resource.data != null) {
                                if (resource.data.getStatus_code() == 1) {
                                    showContentView(R.id.container_view);
                                    List<UpdateMoreResponseBody.DataBean.BookListBean> bookListBeans = resource.data.getData().getBookList();
                                    // A fresh list is built from the books already shown followed
                                    // by the new page; for example 15 shown plus 15 received gives
                                    // 30 items handed to setMoreBooks.
                                    ArrayList<UpdateMoreResponseBody.DataBean.BookListBean> bookListBeans_temp = new ArrayList<>();
                                    try {
                                        if (bookListBeans != null) {
                                            // A null page never sets the flag, so on a first
                                            // response without a book list nothing below runs.
                                            hasMoreData = true;
                                        }
                                        if (hasMoreData) {
                                            //添加更多的分本
                                            if (updateAdapter.getMoreBooks() != null) {
                                                bookListBeans_temp.addAll(updateAdapter.getMoreBooks());
                                            }
                                            if (bookListBeans != null) {
                                                bookListBeans_temp.addAll(bookListBeans);
                                            }
                                            updateAdapter.setMoreBooks(bookListBeans_temp);
                                            //添加更多推荐
                                            if (viewModel.getUpdateRecommendResponse().getValue() != null && viewModel.getUpdateRecommendResponse().getValue().data != null) {
                                                // Reapplies any stored recommendations, covering the
                                                // case where they arrived before any books and were
                                                // held back by the recommendation observer.
                                                updateAdapter.setRecommendList(viewModel.getUpdateRecommendResponse().getValue().data.getData());
                                            }
                                            //判断是否到底,如果到底则加载提示不再显示，同时关闭加载刷新
                                            if (resource.data.getData().getIsLastPage() == 1) {
                                                binding.refreshLayout.finishLoadMore();
                                                binding.refreshLayout.setEnableLoadMore(false);
                                            }
                                            // On a normal page the footer animation started by
                                            // onLoadMore is closed here.
                                            if (binding.refreshLayout.isLoading()) {//关闭下拉动画
                                                binding.refreshLayout.finishLoadMore();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        LogUtils.e(TAG, "viewModel.getmUpdateRecommendResponseBody()" +
                                                ".getValue().data.getData()可能为空");
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A status_code other than 1 shows the error view; onReload is
                                    // the path that posts the requests again from page 1.
                                    showErrorView(R.id.container_view);
                                }
                            }
                            break;
                        // Network failure hides loading and shows the error view, with the list
                        // left unchanged.
                        case ERROR:
                            hideLoading();
                            showErrorView(R.id.container_view);
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });
        // End-mode recommendations follow the same rule as update mode: they reach the adapter
        // once the end book list has also arrived.
        viewModel.getEndRecommendResponse().observe(this, new Observer<Resource<EndRecommendResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<EndRecommendResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            if (resource.data != null && resource.data.getStatus_code() == 1) {
                                List<EndRecommendResponseBody.DataBean> dataBeans = resource.data.getData();
                                try {
                                    if (dataBeans != null) {
                                        hasData = true;
                                    }
                                    if (hasData && hasMoreData) {
                                        // Same ordering as the update branch: the stored book page
                                        // is added only when the end adapter holds no books yet.
                                        endAdapter.setRecommendList(dataBeans);
                                        if (viewModel.getEndMoreResponse().getValue() != null && viewModel.getEndMoreResponse().getValue() != null
                                                && viewModel.getEndMoreResponse().getValue().data != null && endAdapter.getMoreBooks().isEmpty()) {
                                            endAdapter.setMoreBooks(viewModel.getEndMoreResponse().getValue().data.getData().getBookList());
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    LogUtils.e(TAG, "viewModel.getmEndMoreResponseBody().getValue()" +
                                            ".data.getData().getBookList()可能为空");
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            }
        });
        // Mirror of the update book-list observer for end mode: it controls the loading, content
        // and error views and appends each page to the end adapter.
        viewModel.getEndMoreResponse().observe(this, new Observer<Resource<EndMoreResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<EndMoreResponseBody> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case SUCCESS:
                            hideLoading();
                            if (resource.data != null) {
                                if (resource.data.getStatus_code() == 1) {
                                    showContentView(R.id.container_view);
                                    List<EndMoreResponseBody.DataBean.BookListBean> bookListBeans = resource.data.getData().getBookList();
                                    // Existing end-mode books come first and the new page after
                                    // them, so pages keep their order in the list.
                                    ArrayList<EndMoreResponseBody.DataBean.BookListBean> bookListBeans_temp = new ArrayList<>();
                                    try {
                                        if (bookListBeans != null) {
                                            hasMoreData = true;
                                        }
                                        if (hasMoreData) {
                                            //添加更多的分本
                                            if (endAdapter.getMoreBooks() != null) {
                                                bookListBeans_temp.addAll(endAdapter.getMoreBooks());
                                            }
                                            if (bookListBeans != null) {
                                                bookListBeans_temp.addAll(bookListBeans);
                                            }
                                            endAdapter.setMoreBooks(bookListBeans_temp);
                                            //添加更多推荐
                                            if (viewModel.getEndRecommendResponse().getValue() != null && viewModel.getEndRecommendResponse().getValue().data != null) {
                                                // Stored end recommendations are reapplied so that a
                                                // recommendation response received before any book
                                                // page still appears.
                                                endAdapter.setRecommendList(viewModel.getEndRecommendResponse().getValue().data.getData());
                                            }
                                            //判断是否到底,如果到底则加载提示不再显示，同时关闭加载刷新
                                            if (resource.data.getData().getIsLastPage() == 1) {
                                                binding.refreshLayout.finishLoadMore();
                                                binding.refreshLayout.setEnableLoadMore(false);
                                            }
                                            if (binding.refreshLayout.isLoading()) {//关闭下拉动画
                                                binding.refreshLayout.finishLoadMore();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        LogUtils.e(TAG, "viewModel.getmEndRecommendResponseBody()" +
                                                ".getValue().data.getData()可能为空");
                                        e.printStackTrace();
                                    }
                                } else {
                                    showErrorView(R.id.container_view);
                                }
                            }
                            break;
                        // Errors and LOADING are handled exactly as in the update observer.
                        case ERROR:
                            hideLoading();
                            showErrorView(R.id.container_view);
                            break;
                        case LOADING:
                            showLoading();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        //返回
        binding.titleBar.backView.setOnClickListener(new View.OnClickListener() {
            // The title bar's back view closes this screen.
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_updateandend;
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void initData() {
        // Both adapters are always created and given this activity as click listener, even though
        // only the one for the current mode is attached to the list.
        updateAdapter = new UpdateAdapter(context);
        updateAdapter.setListener(this);

        endAdapter = new EndAdapter(context);
        endAdapter.setListener(this);

        // readFlag must run before initListView and initRequestBodies, because both branch on
        // updateMode. The adapters are created before initListView because it attaches one of them to
        // the list.
        readFlag();
        initListView();
        initRequestBodies();
    }

    @Override
    public void onItemClick(View view, int type, int position, int bookId) {
        reportClick(type, position);
        Intent intent = new Intent(this, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bookid", bookId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onReload(){
        if (updateMode) {
            if (viewModel.getUpdateRecommendRequest().getValue() == null) {
                UpdateRecommendRequestBody updateRecommendRequestBody = new UpdateRecommendRequestBody(context);
                viewModel.getUpdateRecommendRequest().setValue(updateRecommendRequestBody);
            }
            // setValue with the same object still notifies LiveData observers, which is what makes
            // an unchanged request body go out again.
            viewModel.getUpdateRecommendRequest().setValue(viewModel.getUpdateRecommendRequest().getValue());
            if (viewModel.getUpdateMoreRequest().getValue() == null) {
                UpdateMoreRequestBody updateMoreRequestBody = new UpdateMoreRequestBody(context);
                viewModel.getUpdateMoreRequest().setValue(updateMoreRequestBody);
            }
            // The list is emptied before the request so the book observer's append starts from
            // nothing and page 1 is not added after the old pages.
            updateAdapter.setMoreBooks(new ArrayList<>());
            // Page 1 with a size of 15 matches the first request in initRequestBodies.
            viewModel.getUpdateMoreRequest().getValue().setPn(1);
            viewModel.getUpdateMoreRequest().getValue().setPs(15);
            viewModel.getUpdateMoreRequest().setValue(viewModel.getUpdateMoreRequest().getValue());
        } else {
            if (viewModel.getEndRecommendRequest().getValue() == null) {
                EndRecommendRequestBody endRecommendRequestBody = new EndRecommendRequestBody(context);
                viewModel.getEndRecommendRequest().setValue(endRecommendRequestBody);
            }
            viewModel.getEndRecommendRequest().setValue(viewModel.getEndRecommendRequest().getValue());
            if (viewModel.getEndMoreRequest().getValue() == null) {
                EndMoreRequestBody endMoreRequestBody = new EndMoreRequestBody(context);
                viewModel.getEndMoreRequest().setValue(endMoreRequestBody);
            }
            endAdapter.setMoreBooks(new ArrayList<>());
            viewModel.getEndMoreRequest().getValue().setPn(1);
            viewModel.getEndMoreRequest().getValue().setPs(15);
            viewModel.getEndMoreRequest().setValue(viewModel.getEndMoreRequest().getValue());
        }
    }

    /**
     * 加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more is switched back on before the next page is requested.
        binding.refreshLayout.setEnableLoadMore(true);
        if (updateMode) {
            if (viewModel.getUpdateMoreRequest().getValue() == null) {
                UpdateMoreRequestBody updateMoreRequestBody = new UpdateMoreRequestBody(context);
                viewModel.getUpdateMoreRequest().setValue(updateMoreRequestBody);
            }
            // The page size is kept at 15 because the page number below is worked out from
            // multiples of 15.
            viewModel.getUpdateMoreRequest().getValue().setPs(15);
            if (updateAdapter != null) {
                // The next page is one past the number of pages shown, with a partial page counted
                // as whole; for example 30 books give 2 and request page 3, 31 books give 3 and
                // request page 4, and an empty list requests page 1.
                int Pn = (int) ((float) ((float) updateAdapter.getMoreBooks().size() / 15));
                if ((float) (updateAdapter.getMoreBooks().size() % 15) > 0) {
                    Pn++;
                }
                viewModel.getUpdateMoreRequest().getValue().setPn(Pn + 1);
            } else {
                viewModel.getUpdateMoreRequest().getValue().setPn(1);
            }
            // Posting the same body again notifies observers with the new page number.
            viewModel.getUpdateMoreRequest().setValue(viewModel.getUpdateMoreRequest().getValue());
        } else {
            if (viewModel.getEndMoreRequest().getValue() == null) {
                EndMoreRequestBody endMoreRequestBody = new EndMoreRequestBody(context);
                viewModel.getEndMoreRequest().setValue(endMoreRequestBody);
            }
            viewModel.getEndMoreRequest().getValue().setPs(15);
            if (endAdapter != null) {
                // End-mode paging uses the same count: 45 books give 3 full pages, so page 4 is
                // requested.
                int Pn = (int) ((float) ((float) endAdapter.getMoreBooks().size() / 15));
                if ((float) (endAdapter.getMoreBooks().size() % 15) > 0) {
                    Pn++;
                }
                viewModel.getEndMoreRequest().getValue().setPn(Pn + 1);
            } else {
                viewModel.getEndMoreRequest().getValue().setPn(1);
            }
            viewModel.getEndMoreRequest().setValue(viewModel.getEndMoreRequest().getValue());
        }
    }

    private void initListView() {
        //设置状态栏
        StatusBarHelper.setColor(this, Color.WHITE);
        // Sets up the title, list and footer; it must run after readFlag, because the adapter it
        // attaches depends on updateMode.
        binding.titleBar.titleView.setVisibility(View.VISIBLE);
        // The title follows the mode chosen in readFlag, which is why initListView runs after it.
        binding.titleBar.titleView.setText(updateMode ? "更新" : "完结");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        if (updateMode) {
            binding.recyclerView.setAdapter(updateAdapter);
        } else {
            binding.recyclerView.setAdapter(endAdapter);
        }

        //加载更多的item样式设置
        ClassicsFooter bookstoreNewFooter = new ClassicsFooter(context);
        bookstoreNewFooter.setTextSizeTitle(12);
        bookstoreNewFooter.setFinishDuration(0);
        bookstoreNewFooter.setPrimaryColor(getResources().getColor(R.color.transparent));
        // These texts are static fields of ClassicsFooter, so the assignment applies to the class
        // as a whole, not only to this footer instance.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多的数据...";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
        binding.refreshLayout.setRefreshFooter(bookstoreNewFooter);
        // Pull-to-refresh is turned off; only load-more at the bottom triggers requests, through
        // onLoadMore.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnLoadMoreListener(this);
    }

    private void readFlag() {
        // No extras, or a flag other than the two known values, leaves updateMode false, so the
        // screen falls back to end mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString(FLAG_KEY).equals(VALUE_UPDATE)) {
            updateMode = true;
        } else if (bundle != null && bundle.getString(FLAG_KEY).equals(VALUE_END)) {
            updateMode = false;
        }
    }

    /**
     * 打点上报
     *
     * @param type     条目类型
     * @param position 位置
     */
    private void reportClick(int type, int position) {
        EndAdapter.ITEM_TYPE itemType = EndAdapter.ITEM_TYPE.ITEM;
        // An item of type 1 at a position no greater than the recommendation count is counted as a
        // popularity click, and one beyond it as a more click; with 4 recommendations, position 4
        // reports popularity and position 5 reports more.
        if (type == 1 && viewModel.getEndRecommendResponse().getValue() != null && viewModel.getEndRecommendResponse().getValue().data != null) {
            if (position <= viewModel.getEndRecommendResponse().getValue().data.getData().size()) {
                //人气推荐
                StatisticsHelper.onEvent(context, getResources().getString(R.string.click_home_end_popularity));
            } else {
                //更多
                StatisticsHelper.onEvent(context, getResources().getString(R.string.click_home_end_more));
            }
        }
        UpdateAdapter.ITEM_TYPE updateItemType = UpdateAdapter.ITEM_TYPE.ITEM;
        // The update check does not depend on the end check, so an event is sent for each mode
        // whose recommendation response is stored.
        if (type == 1 && viewModel.getUpdateRecommendResponse().getValue() != null && viewModel.getUpdateRecommendResponse().getValue().data != null) {
            if (position <= viewModel.getUpdateRecommendResponse().getValue().data.getData().size()) {
                //人气推荐
                StatisticsHelper.onEvent(context, getResources().getString(R.string.click_home_update_popularity));
            } else {
                //更多
                StatisticsHelper.onEvent(context, getResources().getString(R.string.click_home_update_more));
            }
        }
    }

    //首次加载联网数据的初始化操作
    private void initRequestBodies() {
        // Reuses request bodies the ViewModel already holds and creates them only when missing,
        // then posts the recommendation request and the first book page of 15.
        if (updateMode) {
            if (viewModel.getUpdateRecommendRequest().getValue() == null) {
                UpdateRecommendRequestBody updateRecommendRequestBody = new UpdateRecommendRequestBody(context);
                viewModel.getUpdateRecommendRequest().setValue(updateRecommendRequestBody);
            }
            if (viewModel.getUpdateMoreRequest().getValue() == null) {
                UpdateMoreRequestBody updateMoreRequestBody = new UpdateMoreRequestBody(context);
                viewModel.getUpdateMoreRequest().setValue(updateMoreRequestBody);
            }

            // Recommendations are requested before books, but the observers accept the responses
            // in either order through hasData and hasMoreData.
            viewModel.getUpdateRecommendRequest().setValue(viewModel.getUpdateRecommendRequest().getValue());
            viewModel.getUpdateMoreRequest().getValue().setPs(15);
            viewModel.getUpdateMoreRequest().getValue().setPn(1);
            viewModel.getUpdateMoreRequest().setValue(viewModel.getUpdateMoreRequest().getValue());
        } else {
            if (viewModel.getEndRecommendRequest().getValue() == null) {
                EndRecommendRequestBody endRecommendRequestBody = new EndRecommendRequestBody(context);
                viewModel.getEndRecommendRequest().setValue(endRecommendRequestBody);
            }
            if (viewModel.getEndMoreRequest().getValue() == null) {
                EndMoreRequestBody endMoreRequestBody = new EndMoreRequestBody(context);
                viewModel.getEndMoreRequest().setValue(endMoreRequestBody);
            }

            // End mode sends the same pair of requests, with the book page reset to 1 and 15 items
            // per page.
            viewModel.getEndRecommendRequest().setValue(viewModel.getEndRecommendRequest().getValue());
            viewModel.getEndMoreRequest().getValue().setPs(15);
            viewModel.getEndMoreRequest().getValue().setPn(1);
            viewModel.getEndMoreRequest().setValue(viewModel.getEndMoreRequest().getValue());
        }
    }
}
