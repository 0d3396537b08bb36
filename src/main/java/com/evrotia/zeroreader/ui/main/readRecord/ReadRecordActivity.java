/*
 * Shows the user's reading records in a list. From the list the user can open a book at its last
 * chapter, add records to the bookshelf, or delete them. initView sets up the adapter and requests
 * page 1 after a 100 ms delay. The page observer in initViewModel hands each page to the view
 * model and asks for the next page while currentPage is below totalPage, so pages load one after
 * another. The adapter is fed only by the show-list LiveData. The editing flag is toggled by the
 * manage button handler, which the delete and add-to-shelf observers also call directly to leave
 * edit mode. Shelf additions go through BookShelfManager, whose onStart callback shows loading and
 * whose result observer hides it.
 */
package com.evrotia.zeroreader.ui.main.readRecord;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.dialog.LoadingDialog;
import com.evrotia.zeroreader.databinding.ActivityBookrecordBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.shelf.BookShelfManager;
import com.evrotia.zeroreader.ui.main.readRecord.BookRecordViewModel;
import com.evrotia.zeroreader.ui.main.readRecord.adapter.BookRecordAdapter;
import com.evrotia.zeroreader.util.AnimUtils;
import com.evrotia.zeroreader.util.ResponseUtils;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordDownRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.BookrecordDownResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.bookView.BookViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Uses the inherited binding, viewModel and context for the bookrecord layout; this class is also
 * the click listener for the header and bottom-bar buttons.
 */
public class ReadRecordActivity extends BaseActivity<ActivityBookrecordBinding, BookRecordViewModel> {

    private BookRecordAdapter adapter;
    public BookShelfManager bookShelfManager;
    /**
     * True while edit mode is on. Calling onClick(manageButton) flips it, so observers check it
     * first and only call that handler when they need to leave edit mode.
     */
    private boolean editing;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity. It runs
     * the delayed first load and the delayed hiding of the bottom bar.
     */
    private Handler handler = new Handler();
    /**
     * Holds the delete confirmation dialog, and is null when none is open.
     */
    private LoadingDialog loadingDialog;
    /**
     *确认删除弹窗
     * */
    private void showDeleteDialog() {
        // Any earlier dialog is dismissed first so that only one confirmation is open at a time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnDialogListener(new LoadingDialog.OnDialogListener() {
            @Override
            public void onConfirm() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Sends the adapter's selected positions for deletion. The outcome arrives through
                // the delete LiveData observer in initViewModel.
                viewModel.uploadBookRecord(context, adapter.getSelectedPositions());
            }


            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
        loadingDialog.show();
    }

    @Override
    public void initListeners() {
        binding.backButton.setOnClickListener(this);
        binding.manageButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.selectAllButton.setOnClickListener(this);
        binding.addShelfButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        //设置状态栏颜色为白色
        StatusBarHelper.setColor(this, android.graphics.Color.WHITE);
        // The adapter is created before the listener is attached below, and before any observer
        // can call setData on it.
        adapter = new BookRecordAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        //设置RecycleView显示为竖直列表效果
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new BookRecordItemDivide());
        // Adapter callbacks. Selection changes refresh the button counts, and per-item actions add
        // a single book to the shelf or open it.
        adapter.setListener(new BookRecordAdapter.OnItemActionListener() {
            @Override
            public void onSelectionChanged() {
                // For example, with 3 rows selected the buttons read "加入书架(3)" and "删除(3)".
                int sel = adapter.getSelectedPositions().size();
                binding.addShelfButton.setText("加入书架(" + sel + ")");
                binding.deleteButton.setText("删除(" + sel + ")");
            }

            @Override
            public void onAddShelfClick(String poiRequest, Object book) {
                // The item passed in must be a BookRecordItem whose data is a BookListBean, or the
                // casts throw ClassCastException.
                BookrecordDownResponseBody.BookListBean item = (BookrecordDownResponseBody.BookListBean) ((BookRecordAdapter.BookRecordItem) book).data;
                if (item != null) {
                    // A one-element id list is sent to the shelf. Because the adapter selection
                    // may be empty here, the add-result observer falls back to the manager's
                    // selected ids.
                    String bookId = item.getBookId() + "";
                    ArrayList<String> ss = new ArrayList<String>();
                    ss.add(bookId);
                    bookShelfManager.addToShelf(ss, context);

                }
            }

            @Override
            public void onBookClick(String poiRequest, Object book) {
                Bundle bundle = new Bundle();
                BookrecordDownResponseBody.BookListBean item = (BookrecordDownResponseBody.BookListBean) ((BookRecordAdapter.BookRecordItem) book).data;
                if (item != null) {
                    // The chapter index comes from getMyLastcid so that reading resumes where it
                    // stopped. The keys "bookid" and "chapterindex" must match what
                    // BookViewActivity reads.
                    bundle.putString("bookid", item.getBookId() + "");
                    bundle.putInt("chapterindex", item.getMyLastcid());
                    openActivity(BookViewActivity.class, bundle);
                }
            }
        });

        // Loading is shown at once, while the first request is posted 100 ms later on the handler.
        showLoading();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getBookRecord(context, 1);
            }
        }, 100);
        // Lifting a touch on the container retries page 1 while the error view is visible. Returning
        // true consumes every touch on the container, even when no error is shown.
        binding.networkErrorContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && binding.networkErrorView.getVisibility() == View.VISIBLE) {
                    viewModel.getBookRecord(context, 1);
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookrecord;
    }

    @Override
    public void initViewModel(final BookRecordViewModel viewModel) {
        // The manager is created here, yet the adapter listener and onClick also use it, so those
        // paths depend on initViewModel having run.
        bookShelfManager = new BookShelfManager(getApplication());
        viewModel.getBookRecordDownLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<BookrecordDownResponseBody>> volcanonovleResponseBodyResource) {
                // LOADING is not handled, so the spinner from showLoading or onStart stays up
                // until SUCCESS or ERROR.
                switch (volcanonovleResponseBodyResource.status) {
                    case SUCCESS:
                        hideLoading();
                        // A response with a SUCCESS status that fails isSuccess only hides loading
                        // and leaves every view as it was.
                        if(ResponseUtils.isSuccess(volcanonovleResponseBodyResource)){
                             List<BookrecordDownResponseBody.BookListBean> bookListBeanList= volcanonovleResponseBodyResource.data.getData().getBookList();
                            int total=volcanonovleResponseBodyResource.data.getData().getTotalBook();
                            // The empty view appears only when the total is 0 and the list is
                            // present and empty. Any other combination shows the list.
                            if(total==0 &&bookListBeanList!=null&&bookListBeanList.size()==0){
                                binding.emptyView.setVisibility(View.VISIBLE);
                                binding.recyclerView.setVisibility(View.GONE);
                                binding.networkErrorView.setVisibility(View.GONE);
                            }else {
                                binding.emptyView.setVisibility(View.GONE);
                                binding.recyclerView.setVisibility(View.VISIBLE);
                                binding.networkErrorView.setVisibility(View.GONE);

                                // The page's beans go to the view model. The adapter is updated
                                // only when the show-list LiveData observer below fires.
                                viewModel.putBookRecordList(bookListBeanList);
                                BookrecordDownResponseBody bookrecordDownResponseBody=volcanonovleResponseBodyResource.data.getData();
                                //分页加载更多书架数据
                                if (bookrecordDownResponseBody.getCurrentPage()< bookrecordDownResponseBody.getTotalPage()){
                                    // The next page is the last request's page_index plus 1. For
                                    // example, currentPage 1 of totalPage 3 requests page 2, then
                                    // page 3, and the chain stops when currentPage reaches
                                    // totalPage.
                                    viewModel.getBookRecord(context, ((BookRecordDownRequestBody) viewModel.getmBookRecordDownRequest().getValue()).getPage_index() + 1);
                                }
                            }
                        }
                        break;
                    // ERROR hides both the list and the empty view and shows the network error
                    // view. The touch listener on the container then retries page 1.
                    case ERROR:
                        hideLoading();
                        binding.emptyView.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.networkErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.getShowBookRecordLiveData().observe(this, new Observer<List<BookRecordAdapter.BookRecordItem>>() {
            @Override
            public void onChanged(@Nullable List<BookRecordAdapter.BookRecordItem> items) {
                // A null list is ignored, so the adapter keeps its current rows.
                if (items != null) {
                    adapter.setData(items);
                }
            }
        });

        //删除观察
        viewModel.getmBookDelectLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<BookRecordUploadResponse>> volcanonovleResponseBodyResource) {
                switch (volcanonovleResponseBodyResource.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        // The removal uses the selected positions before edit mode is closed,
                        // because closing calls adapter.clearSelection.
                        viewModel.removeSelectItem(adapter.getSelectedPositions());
                        if (editing)
                            onClick(binding.manageButton);
                        // If no rows remain after removal, the empty view replaces the list.
                        if (adapter.getItemCount() == 0) {
                            binding.recyclerView.setVisibility(View.GONE);
                            binding.emptyView.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                        break;
                    case ERROR:
                        Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
                        hideLoading();
                        break;
                }
            }
        });

        //加入书架
        bookShelfManager.getAddResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(context, "已将选中书籍加入书架！", Toast.LENGTH_SHORT).show();

                    // With a selection in the adapter, those positions are saved as records.
                    // Otherwise only the first of the manager's selected ids is saved, and the
                    // manager's selection is cleared.
                    if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() > 0) {
                        // This save runs before edit mode closes below, because closing clears the
                        // adapter's selection.
                        viewModel.saveBookRecord(adapter.getSelectedPositions());
                    } else {
                        if (bookShelfManager.getSelectedIds() != null) {
                            if (bookShelfManager.getSelectedIds().size() > 0) {
                                viewModel.saveBookRecord(bookShelfManager.getSelectedIds().get(0));
                            }
                            bookShelfManager.clearSelection();
                        }
                    }

                    // Broadcasts SHELF_ADDED with no payload so that other screens can react.
                    EventCenter.sendEvent(EventType.SHELF_ADDED, null);

                    if (editing)
                        onClick(binding.manageButton);
                    // The view model refreshes after the save and after edit mode has closed.
                    viewModel.refreshData();

                } else {
                    Toast.makeText(context, "加入书架失败！", Toast.LENGTH_SHORT).show();
                }
                // Loading is hidden on both success and failure. It was shown by onStart.
                hideLoading();
            }
        });
        // onStart is the only shown place that shows loading for shelf adds, and it pairs with
        // hideLoading in the add-result observer.
        bookShelfManager.setCallback(new BookShelfManager.ShelfCallback() {
            @Override
            public void onStart() {
                showLoading();

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backButton) {
            onBackPressed();
        } else if (v == binding.manageButton) {
            //管理-完成
            if (!editing) {
                 editing = true;
                adapter.setEditMode(true);
                binding.bottomEditBar.setVisibility(View.VISIBLE);
                AnimUtils.fadeIn(binding.bottomEditBar);
                binding.manageButton.setText("完成");
            } else {
                editing = false;
                adapter.setEditMode(false);
                AnimUtils.fadeOut(binding.bottomEditBar);
                // The bar is set to GONE 300 ms later so that the fade-out can play first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.bottomEditBar.setVisibility(View.GONE);
                    }
                }, 300);
                binding.manageButton.setText("管理");
                // The labels are reset to 0 by hand because clearSelection is called after them,
                // and only the listener path updates the counts.
                binding.addShelfButton.setText("加入书架(0)");
                binding.deleteButton.setText("删除(0)");

                adapter.clearSelection();
            }
        } else if (v == binding.selectAllButton) {
            //全选
            adapter.selectAll();
            int sel = adapter.getSelectedPositions().size();
            binding.addShelfButton.setText("加入书架(" + sel + ")");
            binding.deleteButton.setText("删除(" + sel + ")");
        } else if (v == binding.deleteButton) {
            //删除
            if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() <= 0) {
                Toast.makeText(context, "请选择书籍!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() > 0) {
                showDeleteDialog();
            }
        } else if (v == binding.addShelfButton) {
            //加入书架
            HashSet<Integer> selectedPositions = adapter.getSelectedPositions();
            if (selectedPositions != null && selectedPositions.size() <= 0) {
                Toast.makeText(context, "请选择书籍!", Toast.LENGTH_SHORT).show();
                return;
            }

            List<BookRecordAdapter.BookRecordItem> list = viewModel.getShowBookRecordLiveData().getValue();
            boolean leastOneNotInShelf = false;//至少有一本书不在书架
            Iterator<Integer> it = selectedPositions.iterator();
            if (list != null) {
                ArrayList<String> ids = new ArrayList<>();
                while (it.hasNext()) {
                    int key = it.next().intValue();
                    // Positions at or beyond the list size, and null entries, are skipped.
                    if (list.size() > key && list.get(key) != null) {
                        BookRecordAdapter.BookRecordItem item = list.get(key);
                        BookrecordDownResponseBody.BookListBean book = (BookrecordDownResponseBody.BookListBean) item.data;
                        // Ids are collected for every valid book, including books already on the
                        // shelf. For example, positions {0, 2} with only row 2 off the shelf send
                        // both ids.
                        if (book != null && book.getBookId() > -1) {
                            ids.add(book.getBookId() + "");
                        }
                        if (!item.isInBookrack) {
                            leastOneNotInShelf = true;
                        }
                    }
                }
                // When every selected book is already on the shelf, a toast is shown and the
                // manage handler runs, which toggles edit mode.
                if (leastOneNotInShelf) {
                    bookShelfManager.addToShelf(ids, context);
                } else {
                    Toast.makeText(this, "已在书架", Toast.LENGTH_SHORT).show();
                    onClick(binding.manageButton);
                }
            }
        }
    }
}
