/*
 * Runs a book search screen: a hot-search panel loaded once on start, live keyword hints while the
 * user types, a full result search on the keyboard's search action, and a "find this book" request
 * made through a dialog. Each request goes through SearchViewModel, which keeps one reusable
 * request body per kind in LiveData, and four observers set up in observeViewModel turn the
 * responses into views. The hot-search panel, result list, no-results panel and hint list share
 * one screen area, and showOnlyView keeps exactly one of them visible. The find-book views are
 * looked up from the dialog when it opens and are then updated by the find-book observer.
 */
package com.evrotia.zeroreader.ui.main.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.dialog.FindBookDialog;
import com.evrotia.zeroreader.databinding.ActivitySearchBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.search.SearchViewModel;
import com.evrotia.zeroreader.ui.main.search.adapter.SearchHintAdapter;
import com.evrotia.zeroreader.util.KeyboardUtils;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.FindBookRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchHintRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchResultRequestBody;
import com.evrotia.zeroreader.network.responsebody.FindBookResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchHintResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;
import com.evrotia.zeroreader.ui.main.search.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for the keyboard action, hint-row clicks and the find-book dialog
 * callback; its view clicks come through onClick, which bindListeners registers for the clear
 * button.
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding, SearchViewModel>
        implements TextView.OnEditorActionListener, SearchHintAdapter.Listener,
        FindBookDialog.Callback {
    private final String tag = "SearchActivityac";
    private SearchResultAdapter resultAdapter;
    private SearchHintAdapter hintAdapter;
    private FindBookDialog findBookDialog;
    /**
     * The book and author names from the last find-book submission, kept so the success message
     * can quote them once the response comes back.
     */
    private String bookName;
    private String authorName;
    /**
     * Views inside the find-book dialog, filled in by initFindBookViews each time a new dialog is
     * created; the find-book observer uses them, so they only point at the current dialog.
     */
    private TextView findBookTitle;
    private TextView findBookResultText;
    private View findBookButton;
    private TextView findBookOtherText;
    private View findBookOtherButton;
    private View findBookInputContainer;
    private View findBookDoneContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 绑定监听事件
     */
    @Override
    public void bindListeners() {
        // The clear button goes to onClick below, which empties the input; that fires the text
        // watcher with empty text and brings the hot-search panel back.
        binding.searchInputClose.setOnClickListener(this);
        binding.searchInputContent.setOnEditorActionListener(this);
        binding.searchTopView.searchBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Callbacks from the shared result adapter: row clicks open the book detail, the adapter can
     * ask for the hot-search tags to be added to a group it supplies, and the change-interest
     * action opens the find-book dialog.
     */
    private SearchResultAdapter.SearchItemListener itemListener =
            new SearchResultAdapter.SearchItemListener() {
                @Override
                public void onItemClick(View view, int position, int bookId) {
                    openBookDetail(bookId);
                }

                @Override
                public void showHotSearch(ViewGroup viewGroup) {
                    // No tags are added until a search-init response with data has arrived; unlike
                    // the observer, this path does not check status_code.
                    if (viewModel.getSearchInit().getValue() == null
                            || viewModel.getSearchInit().getValue().data == null) {
                        return;
                    }
                    final List<SearchInitResponseBody.DataBean.BookListBean> books = viewModel.getSearchInit().getValue().data.getData().getBookList();
                    for (int i = 0; i < books.size(); i++) {
                        // Inflated with a null root, so the tag has no layout params until addView
                        // gives it the parent's defaults; the cast below depends on the parent
                        // handing out MarginLayoutParams.
                        View hotSearchView = LayoutInflater.from(getBaseContext()).inflate(R.layout.search_tag, null, false);
                        viewGroup.addView(hotSearchView);
                        TextView hotSearchText = hotSearchView.findViewById(R.id.search_hot_search_content);
                        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) hotSearchView.getLayoutParams();
                        marginParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_18);
                        marginParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_16);
                        hotSearchView.setLayoutParams(marginParams);
                        hotSearchText.setText(books.get(i).getBookName());
                        // Copied to a final local so each click listener reads its own tag's book,
                        // for example tag 2 opens books.get(2).
                        final int position = i;
                        hotSearchView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(
                                                context, getResources().getString(R.string.search_hotsearch));
                                        // A book id of 0 is treated as "no book": the click is
                                        // still counted in analytics but nothing opens.
                                        if (books.get(position).getBookId() != 0) {
                                            Intent intent = new Intent(context, BookDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("bookid", books.get(position).getBookId());
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onChangeInterestClick() {
                    MobclickAgent.onEvent(
                            context, getResources().getString(R.string.search_findbook));
                    // A new dialog is built on every tap, and the cached dialog views must be
                    // looked up again before it is shown, because the find-book observer writes
                    // into them.
                    findBookDialog = new FindBookDialog(context);
                    initFindBookViews();
                    findBookDialog.setCallback(SearchActivity.this);
                    findBookDialog.show();
                }
            };

    @Override
    public void initView() {
        // Sets up the lists and starts the search-init request first, then raises the soft
        // keyboard on the input field.
        setupRecyclerViews();
        showInputMethod();
    }

    @Override
    public void observeViewModel(SearchViewModel viewModel) {
        // Fills the hot-search panel with one tag per book when search init succeeds with
        // status_code 1; tags are added to the existing panel and the panel is not cleared first.
        viewModel
                .getSearchInit()
                .observe(
                        SearchActivity.this,
                        new Observer<Resource<SearchInitResponseBody>>() {
                            @Override
                            public void onChanged(
                                    @Nullable Resource<SearchInitResponseBody> searchInitResponseBodyResource) {
                                if (searchInitResponseBodyResource == null) {
                                    return;
                                }
                                switch (searchInitResponseBodyResource.status) {
                                    case SUCCESS:
                                        if (searchInitResponseBodyResource.data != null
                                                && searchInitResponseBodyResource.data.getStatus_code() == 1) {
                                            final List<SearchInitResponseBody.DataBean.BookListBean> books = searchInitResponseBodyResource.data.getData().getBookList();
                                            for (int i = 0; i < books.size(); i++) {
                                                View hotSearchView = LayoutInflater.from(getBaseContext()).inflate(R.layout.search_tag, null, false);
                                                binding.searchAll.hotSearchContentView.addView(hotSearchView);
                                                TextView hotSearchText = hotSearchView.findViewById(R.id.search_hot_search_content);
                                                final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) hotSearchView.getLayoutParams();
                                                marginParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_18);
                                                marginParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_16);
                                                hotSearchView.setLayoutParams(marginParams);
                                                hotSearchText.setText(books.get(i).getBookName());
                                                final int position = i;
                                                hotSearchView.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                MobclickAgent.onEvent(context, getResources().getString(R.string.search_hotsearch));
                                                                if (books.get(position).getBookId() != 0) {
                                                                    Intent intent = new Intent(context, BookDetailActivity.class);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putInt("bookid", books.get(position).getBookId());
                                                                    intent.putExtras(bundle);
                                                                    // NEW_TASK is set here because the start goes
                                                                    // through the stored context rather than this
                                                                    // activity; the adapter path above does not set it.
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    context.startActivity(intent);
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                        break;
                                }
                            }
                        });
        // Shows search results: LOADING shows the progress indicator, ERROR hides it, and SUCCESS
        // hides it before checking status_code, so a rejected response still stops the indicator.
        viewModel
                .getSearchResult()
                .observe(
                        SearchActivity.this,
                        new Observer<Resource<SearchResultResponseBody>>() {
                            @Override
                            public void onChanged(
                                    @Nullable Resource<SearchResultResponseBody> searchResultResponseBodyResource) {
                                if (searchResultResponseBodyResource == null) {
                                    return;
                                }
                                switch (searchResultResponseBodyResource.status) {
                                    case SUCCESS:
                                        dismissLoading();
                                        if (searchResultResponseBodyResource.data == null || searchResultResponseBodyResource.data.getStatus_code() != 1) {
                                            return;
                                        }
                                        final List<SearchResultResponseBody.DataBean.BookListBean> books = searchResultResponseBodyResource.data.getData().getBookList();
                                        // A data type of 1 shows the result list; any other value,
                                        // such as 0, shows the no-results panel. Both views share
                                        // resultAdapter, so the books are loaded into it either
                                        // way, with the second argument telling the adapter which
                                        // case it is.
                                        if (searchResultResponseBodyResource.data.getData().getType() == 1) {
                                            showOnlyView(binding.resultList);
                                            resultAdapter.clearBooks();
                                            resultAdapter.setBooks(books, true);
                                            resultAdapter.notifyDataSetChanged();
                                        } else {
                                            showOnlyView(binding.searchNoResultsFound.getRoot());
                                            resultAdapter.clearBooks();
                                            resultAdapter.setBooks(books, false);
                                            resultAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    case ERROR:
                                        dismissLoading();
                                        break;
                                    case LOADING:
                                        showLoading();
                                        break;
                                }
                            }
                        }
                );
        // Hint responses replace the hint list only when status_code is 1 and the book list is
        // non-null; other statuses are ignored.
        viewModel
                .getSearchHint()
                .observe(
                        SearchActivity.this,
                        new Observer<Resource<SearchHintResponseBody>>() {
                            @Override
                            public void onChanged(
                                    @Nullable Resource<SearchHintResponseBody> searchHintResponseBodyResource) {
                                if (searchHintResponseBodyResource == null) {
                                    return;
                                }
                                switch (searchHintResponseBodyResource.status) {
                                    case SUCCESS:
                                        if (searchHintResponseBodyResource.data == null || searchHintResponseBodyResource.data.getStatus_code() != 1) {
                                            return;
                                        }
                                        final List<SearchHintResponseBody.DataBean.BookListBean> listBeans = searchHintResponseBodyResource.data.getData().getBookList();
                                        if (listBeans != null) {
                                            // The keyword given to the adapter is the current
                                            // input text at response time, not the text that was
                                            // sent with the request.
                                            hintAdapter.setKeyword(binding.searchInputContent.getText().toString());
                                            hintAdapter.setHints(listBeans);
                                            hintAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        });
        // Handles the find-book reply. The SUCCESS branch writes into findBookDialog and its
        // cached views, so it relies on the dialog having been opened through
        // onChangeInterestClick first.
        viewModel
                .getFindBook()
                .observe(
                        SearchActivity.this,
                        new Observer<Resource<FindBookResponseBody>>() {
                            @Override
                            public void onChanged(
                                    @Nullable Resource<FindBookResponseBody> findBookResponseBodyResource) {
                                if (findBookResponseBodyResource == null) {
                                    return;
                                }
                                switch (findBookResponseBodyResource.status) {
                                    case SUCCESS:
                                        if (findBookResponseBodyResource.data != null) {
                                            // On status_code 1 the dialog's loading state ends,
                                            // the submit button is swapped for the secondary
                                            // button, and the message quotes the stored author and
                                            // book names.
                                            if (findBookResponseBodyResource.data.getStatus_code() == 1) {
                                                findBookDialog.hideLoading();
                                                findBookButton.setVisibility(View.GONE);
                                                findBookOtherButton.setVisibility(View.VISIBLE);
                                                // The login check picks the secondary action:
                                                // logged-in users get a button that closes the
                                                // dialog and this screen, and other users get one
                                                // that closes the dialog and opens LoginActivity.
                                                if (isUserLoggedIn()) {
                                                    findBookTitle.setText("努力找书中");
                                                    findBookResultText.setText(new StringBuilder("火山小说为您找到 ")
                                                            .append(authorName)
                                                            .append(" 作者的《")
                                                            .append(bookName)
                                                            .append("》书籍后，会放到您的书架并以短信形式通知您~")
                                                            .toString());
                                                    findBookOtherText.setText("先去书城逛逛");
                                                    findBookOtherButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            findBookDialog.dismiss();
                                                            SearchActivity.this.finish();
                                                        }
                                                    });
                                                } else {
                                                    findBookTitle.setText("努力找书中");
                                                    findBookResultText.setText(new StringBuilder("火山小说为您找到 ")
                                                            .append(authorName)
                                                            .append(" 作者的《")
                                                            .append(bookName)
                                                            .append("》书籍后，会放到您的书架并以短信形式通知您,请您尽快登录哦~")
                                                            .toString());
                                                    findBookOtherText.setText("去登录");
                                                    findBookOtherButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            findBookDialog.dismiss();
                                                            startActivity(new Intent(getBaseContext(), LoginActivity.class));
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Any other status_code shows the message from the
                                                // response as a short toast.
                                                Toast.makeText(getBaseContext(), findBookResponseBodyResource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    case ERROR:
                                        // Errors show a toast only when the failed resource still
                                        // carries data.
                                        if (findBookResponseBodyResource.data != null) {
                                            Toast.makeText(getBaseContext(), findBookResponseBodyResource.data.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                            }
                        });
    }

    @Override
    public void onInitDone() {
    }

    @Override
    public void onBookItemClick(int bookId) {
        openBookDetail(bookId);
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerViews() {
        StatusBarHelper.setColor(this, Color.WHITE);
        // Shows the hot-search panel first; showOnlyView only acts if that panel is currently
        // GONE.
        showOnlyView(binding.searchAll.getRoot());
        resultAdapter = new SearchResultAdapter(context);
        resultAdapter.setListener(itemListener);
        binding.resultList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        binding.resultList.setAdapter(resultAdapter);
        // The no-results panel's list is given the same adapter as the result list, so one
        // setBooks call feeds whichever of the two is visible.
        binding.searchNoResultsFound.recyclerView.setLayoutManager(
                new LinearLayoutManager(getBaseContext()));
        binding.searchNoResultsFound.recyclerView.setAdapter(resultAdapter);
        hintAdapter = new SearchHintAdapter(context);
        hintAdapter.setListener(this);
        binding.hintList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        binding.hintList.setAdapter(hintAdapter);
        // The text watcher is added last, after the first panel has been chosen and the init
        // request sent.
        requestSearchInit();
        binding.searchInputContent.addTextChangedListener(new SearchTextWatcher(binding.searchInputContent));
    }

    private void showInputMethod() {
        KeyboardUtils.showSoftInput(context, binding.searchInputContent);
    }

    /**
     * 是否登录
     */
    private boolean isUserLoggedIn() {
        // Delegates the login check to WordCountFormatter.isLoggedIn with this activity's context.
        return WordCountFormatter.isLoggedIn(context);
    }

    /**
     * 跳到详情页
     */
    private void openBookDetail(int bookId) {
        // The detail event is logged for every tap, but the activity only opens for a non-zero id;
        // the "from" extra marks the open as coming from search results.
        MobclickAgent.onEvent(
                context, getResources().getString(R.string.search_bookdetail));
        if (bookId != 0) {
            Intent intent = new Intent(context, BookDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("bookid", bookId);
            bundle.putString("from", getResources().getString(R.string.search_result));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * Looks up the dialog's views by id; it must run after findBookDialog is assigned, and it
     * returns the views of that dialog instance.
     */
    private void initFindBookViews() {
        findBookTitle = findBookDialog.findViewById(R.id.findbook_title);
        findBookResultText = findBookDialog.findViewById(R.id.findbook_result_tv);
        findBookButton = findBookDialog.findViewById(R.id.findbook_btn);
        findBookOtherButton = findBookDialog.findViewById(R.id.findbook_btn_other);
        findBookOtherText = findBookDialog.findViewById(R.id.findbook_btn_tv_other);
        findBookInputContainer = findBookDialog.findViewById(R.id.findbook_input_container);
        findBookDoneContainer = findBookDialog.findViewById(R.id.findbook_finddone_container);
    }

    /**
     * Called by the find-book dialog with the names the user entered; it stores them for the
     * success message and sends the request with the user id read from the "userLogin"
     * preferences.
     */
    @Override
    public void onFindBook(String bookName, String authorName) {
        this.bookName = bookName;
        this.authorName = authorName;
        isUserLoggedIn();
        // With no stored userId the user id is sent as the empty string.
        findBook(bookName, authorName, String.valueOf(SharePreferenceUtil.getInstance(this, "userLogin").getString("userId")));
    }

    /**
     * 找书
     */
    private void findBook(String bookName, String authorName, String userId) {
        MobclickAgent.onEvent(
                context, getResources().getString(R.string.search_dofindbook));
        // The request body is created only once and kept in the view model; later calls overwrite
        // its author, book and user id fields before sending it again.
        if (viewModel.getFindBookRequest().getValue() == null) {
            FindBookRequestBody findbook_resultrequest = new FindBookRequestBody(context);
            viewModel.getFindBookRequest().setValue(findbook_resultrequest);
        }
        viewModel.getFindBookRequest().getValue().setAuthor_name(authorName);
        viewModel.getFindBookRequest().getValue().setBook_name(bookName);
        viewModel.getFindBookRequest().getValue().setUserid(userId);
        viewModel.requestFindBook(viewModel.getFindBookRequest().getValue());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_input_close) {
            // Setting null empties the field, which runs the text watcher with empty text and
            // switches back to the hot-search panel.
            binding.searchInputContent.setText(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 键盘搜索按钮点击事件
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action runs a result search; any other editor action just hides the
        // keyboard. Returning false lets the system continue its default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            MobclickAgent.onEvent(
                    context, getResources().getString(R.string.search_dosearch));
            requestSearchResult();
        }
        KeyboardUtils.hideSoftInput(binding.searchInputContent);
        return false;
    }

    /**
     * Switches panels on each edit: non-empty text shows the hint list, empties the hint adapter
     * and requests hints for the new text, while empty text shows the hot-search panel. A request
     * is sent on every change, so typing "abc" sends three.
     */
    public class SearchTextWatcher implements TextWatcher {
        private EditText editText;

        public SearchTextWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.debug("etttt", s + "");
            if (!TextUtils.isEmpty(s)) {
                showOnlyView(binding.hintList);
                hintAdapter.clear();
                // 请求服务器，获取数据
                requestSearchHint();
            } else {
                showOnlyView(binding.searchAll.getRoot());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 只显示当前要显示的view,其他view全部隐藏
     */
    private void showOnlyView(View targetView) {
        // Returns early when the target is already VISIBLE or INVISIBLE, leaving all four views as
        // they are; only a GONE target triggers the switch.
        if (targetView.getVisibility() != View.GONE) {
            return;
        }
        // The four panels that share the area. The target becomes VISIBLE and the others GONE, so
        // showing hintList hides the hot-search panel, the result list and the no-results panel.
        List<View> list = Arrays.asList(
                binding.searchAll.getRoot(), binding.resultList, binding.searchNoResultsFound.getRoot(), binding.hintList);
        ArrayList<View> arrayList = new ArrayList<>(list);
        for (int i = 0; i < arrayList.size(); i++) {
            View view = arrayList.get(i);
            if (view == targetView) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void requestSearchHint() {
        // The hint request body is created on first use and reused afterwards, with only its
        // keyword replaced by the current input text each time.
        if (viewModel.getHintRequest().getValue() == null) {
            SearchHintRequestBody requestBody = new SearchHintRequestBody(context);
            viewModel.getHintRequest().setValue(requestBody);
        }
        viewModel
                .getHintRequest()
                .getValue()
                .setKeyword(binding.searchInputContent.getText().toString());
        viewModel.requestSearchHint(viewModel.getHintRequest().getValue());
    }

    private void requestSearchInit() {
        // The init request body is created on first use and sent unchanged; it carries no keyword.
        if (viewModel.getInitRequest().getValue() == null) {
            SearchInitRequestBody requestBody = new SearchInitRequestBody(context);
            viewModel.getInitRequest().setValue(requestBody);
        }
        viewModel.requestSearchInit(viewModel.getInitRequest().getValue());
    }

    private void requestSearchResult() {
        if (viewModel.getResultRequest().getValue() == null) {
            SearchResultRequestBody requestBody = new SearchResultRequestBody(context);
            viewModel.getResultRequest().setValue(requestBody);
        }
        // The result search reuses one request body, setting the keyword from the input field and
        // the label from the "like" preferences before each send.
        viewModel
                .getResultRequest()
                .getValue()
                .setKeyword(binding.searchInputContent.getText().toString());
        viewModel
                .getResultRequest()
                .getValue()
                .setLable(
                        SharePreferenceUtil.getInstance(context, "like")
                                .getString("like"));
        viewModel.requestSearchResult(viewModel.getResultRequest().getValue());
    }

}
