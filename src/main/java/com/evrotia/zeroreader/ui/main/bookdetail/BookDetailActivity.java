/*
 * Shows a book's detail screen. initData reads a book id from the intent extras and asks
 * BookRecordManager to load the details 100 ms later. When a response with status_code 1 arrives,
 * the screen fills the cover, stats, intro, up to three recommended books and a first-chapter
 * preview. Entry-source extras are mapped to analytics event names, which are logged when buttons
 * are clicked. Add-to-shelf goes through BookShelfManager; on success, its result observer writes
 * a BookrackInfo row and broadcasts SHELF_ADDED. A LOAD_BOOK event reloads the screen for another
 * id, and scrolling fades in the title bar background.
 */
package com.evrotia.zeroreader.ui.main.bookdetail;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.BookDetailBinding;
import com.evrotia.zeroreader.databinding.ItemBookBinding;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.read.model.BookChapter;
import com.evrotia.zeroreader.ui.main.bookdetail.BookRecordManager;
import com.evrotia.zeroreader.ui.main.shelf.BookShelfManager;
import com.evrotia.zeroreader.util.SystemUtil;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;
import com.umeng.analytics.MobclickAgent;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.BookDetailRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookDetailResponseBody;
import com.evrotia.zeroreader.ui.main.bookView.BookViewActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.bookcategory.BookCategoryActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.customView.CustomScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 书籍的详细信息
 */

public class BookDetailActivity extends BaseActivity<BookDetailBinding, BookRecordManager> {
    private final String TAG = BookDetailActivity.class.getSimpleName();
    private final int defaultSize = 20;
    /**
     * Key under which callers put the book id as an int. The rest of the class reads the same key
     * through the literal "bookid" and passes it on to the reader as a String.
     */
    public static final String EXTRA_BOOK_ID = "bookid";
    /**
     * Extra naming the screen the user came from. resolveFromTitles compares it with string
     * resources to pick analytics event names.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * Second source extra. It is matched against the rank and category strings only and fills
     * fromTitle2.
     */
    public static final String EXTRA_FROM2 = "from2";
    private boolean isAnimating = false;
    /**
     * Analytics event names chosen by resolveFromTitles. Any that are never assigned stay null and
     * are still passed to MobclickAgent.onEvent on clicks.
     */
    private String fromTitle = null;
    private String addToShelfText = null;
    private String firstPageText = null;
    private String catalogueText = null;
    private String fromTitle2 = null;
    private String addToShelfEvent = null;
    private String firstPageEvent = null;
    private String catalogueEvent = null;
    /**
     * Last successful detail response. It is set only when status_code is 1, and it is read by
     * bindBookInfo and by the recommendation click handlers.
     */
    private BookDetailResponseBody bookDetail;
    /**
     * Created along with the activity on the main thread, so work posted to it, such as the
     * delayed fetch, runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Built in initViewModel. It performs the add-to-shelf request and reports through its
     * callback and through getAddResult.
     */
    private BookShelfManager shelfManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookdetail;
    }

    /**
     * Both observers are tied to this activity's lifecycle, so they stop receiving values once it
     * is destroyed.
     */
    @Override
    public void initViewModel(final BookRecordManager recordManager) {
        shelfManager = new BookShelfManager(getApplication());
        // The shelf manager's onStart callback only shows the loading view; the matching
        // hideLoading is at the end of the add-result observer.
        shelfManager.setCallback(new BookShelfManager.ShelfCallback() {
            @Override
            public void onStart() {
                retryAddToShelf(BookDetailActivity.this);
            }
        });

        // SUCCESS and ERROR both hide the loading view. LOADING shows it through onShelfFailed,
        // which only calls showLoading.
        recordManager.getDetailResult().observe(this, new Observer<Resource<BookDetailResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<BookDetailResponseBody> bookDetailResource) {
                if (bookDetailResource != null) {
                    switch (bookDetailResource.status) {
                        case SUCCESS:
                            hideLoading();
                            // Only a response with status_code 1 is bound. Any other code leaves
                            // the previous bookDetail and views untouched, with the loader already
                            // hidden.
                            if (bookDetailResource.data != null && bookDetailResource.data.getStatus_code() == 1) {
                                if (bookDetailResource.data != null) {
                                    bookDetail = bookDetailResource.data;
                                    bindBookInfo();
                                    // The preview takes the menu list's content and title, and
                                    // makes chapterInfo visible again after initData hid it.
                                    showChapter(bookDetail.getData().getMenuList().getContent(), bookDetail.getData().getMenuList().getMenuTitle());
                                }
                            }
                            break;
                        case ERROR:
                            hideLoading();
                            break;
                        case LOADING:
                            onShelfFailed(BookDetailActivity.this);
                    }
                }
            }
        });
        shelfManager.getAddResult().observe(this, new Observer<Boolean>() { //加入书架成功
            @Override
            public void onChanged(@Nullable Boolean success) {
                // On success the button reads "已在书架" and becomes unclickable. A local shelf row is
                // then written only if the book has none yet, so a repeated success inserts no
                // duplicate. A false result skips all of this and only hides the loader.
                if (success) {
                    Toast.makeText(getContextFromActivity(BookDetailActivity.this), "加入书架成功！", Toast.LENGTH_SHORT).show();
                    ((BookDetailBinding) getBindingForShelf(BookDetailActivity.this)).addShelfText.setText("已在书架");
                    ((BookDetailBinding) getBindingForShelfButton(BookDetailActivity.this)).addShelf.setClickable(false);
                    // Reads the detail from the record manager's LiveData, not from the bookDetail
                    // field. The row is built only when the response carries both data and
                    // bookList.
                    if ((recordManager.getDetailResult().getValue()).data != null && ((recordManager.getDetailResult().getValue()).data).getData() != null && ((recordManager.getDetailResult().getValue()).data).getData().
                            getBookList() != null) {
                        // The numeric book id becomes the String key used by findShelfItem and by
                        // the stored row.
                        String id = (((recordManager.getDetailResult().getValue()).data).getData().getBookList().
                                getBookId() + "");
                        if (recordManager.findShelfItem(id) == null) {
                            BookDetailResponseBody.DataBean dataBean = (recordManager.getDetailResult().getValue()).data.getData();

                            // A new shelf entry starts at chapter index 1, book index 1 and
                            // progress 0, with the current time as its last read time. It copies
                            // the first chapter's content and title from the menu list.
                            BookrackInfo item = new BookrackInfo();
                            item.setBookname(dataBean.getBookList().getBookName());
                            item.setId(id);
                            item.setChapterindex(1);
                            item.setBookindex(1);
                            item.setLastreadtime(System.currentTimeMillis());
                            // The chapter count comes from getAstCid, the same value shown in the
                            // "更新至N章" label.
                            item.setChaptercount(dataBean.getBookList().getAstCid());
                            item.setImgurl(dataBean.getBookList().getBookImg());
                            item.setBookstatue(dataBean.getBookList().getBookStatus());
                            item.setFirstchapterinfo(dataBean.getMenuList().getContent());
                            item.setFirstchapterName(dataBean.getMenuList().getMenuTitle());
                            item.setProgress(0f);
                            recordManager.insertShelfItem(item);
                            // Other listeners learn of the new entry through the SHELF_ADDED
                            // event, which carries the inserted item as its parameter.
                            EventCenter.sendEvent(EventType.SHELF_ADDED, item);
                        }
                    }

                }
                // Runs for both outcomes and closes the loader that the shelf callback's onStart
                // opened.
                hideLoading();
            }
        });

    }

    /**
     * Static helpers let the anonymous callbacks reach instance methods. This one and
     * onShelfFailed both only show the loading view.
     */
    public static void retryAddToShelf(BookDetailActivity activity) {
        activity.showLoading();
    }

    public static void onShelfFailed(BookDetailActivity activity) {
        activity.showLoading();
    }

    /**
     * Resolves the source titles first, then sizes the header views for the status bar, then
     * schedules the fetch from the id extra, and finally registers the LOAD_BOOK listener.
     */
    @Override
    public void initData() {

        // Requests a garbage collection and a run of pending finalizers; the runtime treats both
        // calls as hints.
        System.gc();
        System.runFinalization();
        // The title bar fades in over one dp_102 of distance, after the first dp_102 of scrolling.
        // With that dimension at 102 px, scrollY 153 gives (153 - 102) / 102 = 0.5. Any scrollY of
        // 204 or more is capped at 1, and below 102 the alpha is reset to 0.
        resolveFromTitles();
        ((BookDetailBinding) binding).scrollView.setInterface(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY >= getResources().getDimension(R.dimen.dp_102)) {
                    // The int cast truncates the pixel offset before dividing, so a fractional
                    // offset does not change the ratio.
                    float ratio = (int) (scrollY - getResources().getDimension(R.dimen.dp_102)) * 1.0f / getResources().getDimension(R.dimen.dp_102);
                    if (ratio > 1) {
                        ratio = 1f;
                    }
                    ((BookDetailBinding) getBindingForScroll(BookDetailActivity.this)).titleBar.background.setAlpha(ratio);
                }
                if (scrollY < getResources().getDimension(R.dimen.dp_102)) {
                    ((BookDetailBinding) getBindingForChapter(BookDetailActivity.this)).titleBar.background.setAlpha(0);
                }

            }
        });

        //修改图片背景大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((BookDetailBinding) binding).blurBackground.getLayoutParams();
        // The header height is dp_185 plus the status bar height. For example, 185 px and a 24 px
        // status bar give 209 px.
        layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_185) + SystemUtil.getStatusBarHeight(context));
        ((BookDetailBinding) binding).blurBackground.setLayoutParams(layoutParams);

        //修改标题栏大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((BookDetailBinding) binding).titleBar.getRoot().getLayoutParams();
        // The title bar grows by the status bar height like the header. Its inner content and the
        // back button are pushed down by a top margin of the same height, which keeps them below
        // the status bar.
        params.height = (int) (getResources().getDimension(R.dimen.dp_43) + SystemUtil.getStatusBarHeight(context));
        // ALIGN_PARENT_TOP is a boolean rule, so the nonzero id passed as its subject only
        // switches it on. The view aligns to its parent's top, not to the named view.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.bookdetail_blur_background);
        ((BookDetailBinding) binding).titleBar.getRoot().setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ((BookDetailBinding) binding).backLayout.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.bookdetail_back_container);
        layoutParams3.topMargin = SystemUtil.getStatusBarHeight(context);
        ((BookDetailBinding) binding).backLayout.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((BookDetailBinding) binding).titleBar.content.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.bookdetail_titlebar);
        layoutParams2.topMargin = SystemUtil.getStatusBarHeight(context);
        ((BookDetailBinding) binding).titleBar.content.setLayoutParams(layoutParams2);
        //修改章节的大小
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ((BookDetailBinding) binding).chapterLayout.getLayoutParams();
        // The chapter preview starts collapsed at the chapter view's getNormolHeight;
        // startChapterAnimation later grows this same layout.
        layoutParams1.height = ((BookDetailBinding) binding).chapterView.getNormolHeight();
        ((BookDetailBinding) binding).chapterLayout.setLayoutParams(layoutParams1);
        ((BookDetailBinding) binding).chapterInfo.setVisibility(View.GONE);

        // bundle.getInt returns 0 for a missing or non-int key, and 0 passes the bookId > -1
        // check. The fetch then reads the raw extra again.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            int bookId = bundle.getInt("bookid");
            if (bookId > -1) {
                final int id = (int) getIntent().getExtras().get("bookid");
                // The fetch is posted to run 100 ms after initData rather than inline.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchBookDetail(id);
                    }
                }, 100);
            }
        }

        // The anonymous listener holds this activity, so onDestroy removes it again.
        EventCenter.addEventLisener(eventListener);
        setStatusBar(BookDetailActivity.this);

    }

    /**
     * Compares the two source extras with string resources to set analytics event names. The
     * checks are separate ifs, not else-if, so if two resource strings were equal the later match
     * would win. An absent or unmatched extra leaves the fields null.
     */
    private void resolveFromTitles() {
        if (getIntent().getExtras() != null) {
            String string = getIntent().getExtras().getString(EXTRA_FROM);
            String string1 = getIntent().getExtras().getString(EXTRA_FROM2);
            if (string != null) {
                if (string.equals(getResources().getString(R.string.boy_rank))) {
                    fromTitle = getResources().getString(R.string.bookrank_boyrank_bookdetail_bookview);
                }
                if (string.equals(getResources().getString(R.string.girl_rank))) {
                    fromTitle = getResources().getString(R.string.bookrank_girlrank_bookdetail_bookview);
                }
                if (string.equals(getResources().getString(R.string.boy_category))) {
                    fromTitle = getResources().getString(R.string.category_boy_bookdetail_bookview);
                }
                if (string.equals(getResources().getString(R.string.girl_category))) {
                    fromTitle = getResources().getString(R.string.category_girl_bookdetail_bookview);
                }
                if (string.equals(getResources().getString(R.string.search_result))) {
                    fromTitle = getResources().getString(R.string.search_bookdetail_bookview);
                }
                // These four sources also set the event names used by the first-page, add-to-shelf
                // and catalogue buttons. The five sources above set only fromTitle.
                if (string.equals(getResources().getString(R.string.selection_recommend))) {
                    fromTitle = getResources().getString(R.string.bookdetail_recommend_bookview);
                    firstPageText = getResources().getString(R.string.bookdetail_recommend_firstpage);
                    addToShelfText = getResources().getString(R.string.bookdetail_recommend_addtoshelf);
                    catalogueText = getResources().getString(R.string.bookdetail_recommend_catalogue);
                }
                if (string.equals(getResources().getString(R.string.selection_boy))) {
                    fromTitle = getResources().getString(R.string.bookdetail_boy_bookview);
                    firstPageText = getResources().getString(R.string.bookdetail_boy_firstpage);
                    addToShelfText = getResources().getString(R.string.bookdetail_boy_addtoshelf);
                    catalogueText = getResources().getString(R.string.bookdetail_boy_catalogue);
                }
                if (string.equals(getResources().getString(R.string.selection_girl))) {
                    fromTitle = getResources().getString(R.string.bookdetail_girl_bookview);
                    firstPageText = getResources().getString(R.string.bookdetail_girl_firstpage);
                    addToShelfText = getResources().getString(R.string.bookdetail_girl_addtoshelf);
                    catalogueText = getResources().getString(R.string.bookdetail_girl_catalogue);
                }
                if (string.equals(getResources().getString(R.string.bookrank))) {
                    fromTitle = getResources().getString(R.string.bookdetail_bookrank_bookview);
                    firstPageText = getResources().getString(R.string.bookdetail_bookrank_firstpage);
                    addToShelfText = getResources().getString(R.string.bookdetail_bookrank_addtoshelf);
                    catalogueText = getResources().getString(R.string.bookdetail_bookrank_catalogue);
                }
                if (string.equals(getResources().getString(R.string.classify))) {
                    fromTitle = getResources().getString(R.string.bookdetail_category_bookview);
                    firstPageText = getResources().getString(R.string.bookdetail_category_firstpage);
                    addToShelfText = getResources().getString(R.string.bookdetail_category_addtoshelf);
                    catalogueText = getResources().getString(R.string.bookdetail_category_catalogue);
                }
            }
            // The second extra recognizes only the boy and girl rank and category strings. Each
            // maps to the same title used for the first extra.
            if (string1 != null) {
                if (string1.equals(getResources().getString(R.string.boy_rank))) {
                    fromTitle2 = getResources().getString(R.string.bookrank_boyrank_bookdetail_bookview);
                }
                if (string1.equals(getResources().getString(R.string.girl_rank))) {
                    fromTitle2 = getResources().getString(R.string.bookrank_girlrank_bookdetail_bookview);
                }
                if (string1.equals(getResources().getString(R.string.girl_category))) {
                    fromTitle2 = getResources().getString(R.string.category_girl_bookdetail_bookview);
                }
                if (string1.equals(getResources().getString(R.string.boy_category))) {
                    fromTitle2 = getResources().getString(R.string.category_boy_bookdetail_bookview);
                }
            }
        }

    }

    /**
     * Reloads for another book when LOAD_BOOK arrives with the id as a String. A non-String
     * parameter throws ClassCastException, and a non-numeric string throws NumberFormatException.
     */
    private EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int code, Object param) {
            if (code == EventType.LOAD_BOOK) { //书籍ID
                if (param != null) {
                    String bookIdString = (String) param;
                    fetchBookDetail(Integer.valueOf(bookIdString));
                }
            }
        }
    };

    /***
     * 显示章节信息
     */
    private void showChapter(String chapterName, String chapterTitle) {
        ((BookDetailBinding) binding).chapterInfo.setVisibility(View.VISIBLE);
        ((BookDetailBinding) binding).readChapter.setVisibility(View.VISIBLE);
        // Wraps the text and title in a BookChapter for the chapter view to lay out.
        BookChapter chapterInfo = new BookChapter();
        chapterInfo.setContent(chapterName);
        chapterInfo.setTitle(chapterTitle);
        ((BookDetailBinding) binding).chapterView.setChapter(chapterInfo);
    }

    /***
     * 加载书籍的信息
     */
    private void bindBookInfo() {
        if (bookDetail.getData() == null) {
            return;
        }
        //获取书籍详细信息的字段
        if (bookDetail.getData().getBookList() != null) {
            // The same cover URL feeds both the blurred header and the rounded cover.
            ImageLoader.getInstance().loadBlur(bookDetail.getData().getBookList().getBookImg(), 25, ((BookDetailBinding) binding).blurBackground, 5);
            ImageLoader.getInstance().loadRounded(20, bookDetail.getData().getBookList().getBookImg(), ((BookDetailBinding) binding).cover);
            ((BookDetailBinding) binding).bookName.setText(bookDetail.getData().getBookList().getBookName());
            ((BookDetailBinding) binding).author.setText(bookDetail.getData().getBookList().getAuthorName());
            ((BookDetailBinding) binding).tagsItem.value.setText(bookDetail.getData().getBookList().getTags());
            ((BookDetailBinding) binding).statusItem.value.setText(bookDetail.getData().getBookList().getBookStatus() == 1 ? "连载中" : "完结");
            ((BookDetailBinding) binding).wordCountItem.value.setText(WordCountFormatter.format(bookDetail.getData().getBookList().getWordSum()));
            ((BookDetailBinding) binding).latestChapter.setText(new StringBuilder("更新至").append(bookDetail.getData().getBookList().getAstCid()).append("章").toString());
            // Shrinks the last character of the hit count to 60% size. For "12.5万" the span covers
            // index 4 to 5, the final 万, so the digits stay full size. The check only tests
            // contains, so the span always marks the last character, which is the unit only when
            // the string ends with 万.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
            if (bookDetail.getData().getBookList().getAllhit().contains("万")) {
                String text = bookDetail.getData().getBookList().getAllhit();
                SpannableString spannableString = new SpannableString(text);
                if (bookDetail.getData().getBookList().getAllhit().length() - 1 >= 0) {
                    try {
                        spannableString.setSpan(sizeSpan, bookDetail.getData().getBookList().
                                getAllhit().length() - 1, bookDetail.getData().getBookList().getAllhit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException exception) {
                        exception.printStackTrace();
                    }
                }
                ((BookDetailBinding) binding).hitCount.setText(spannableString);
            } else {
                ((BookDetailBinding) binding).hitCount.setText(bookDetail.getData().getBookList().getAllhit());
            }

            // The collect count follows the same last-character rule and reuses the same sizeSpan
            // object as the hit count.
            if (bookDetail.getData().getBookList().getAllCollect().contains("万")) {
                String text = bookDetail.getData().getBookList().getAllCollect();
                SpannableString spannableString = new SpannableString(text);
                if (bookDetail.getData().getBookList().getAllCollect().length() - 1 >= 0) {
                    try {
                        spannableString.setSpan(sizeSpan, bookDetail.getData().getBookList().
                                getAllCollect().length() - 1, bookDetail.getData().getBookList().getAllCollect().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException exception) {
                        exception.printStackTrace();
                    }
                }
                ((BookDetailBinding) binding).collectCount.setText(spannableString);
            } else {
                ((BookDetailBinding) binding).collectCount.setText(bookDetail.getData().getBookList().getAllCollect());
            }
            ((BookDetailBinding) binding).score.setText(bookDetail.getData().getBookList().getScore());
            // Removes every § from the intro; a null detail is passed to setText unchanged.
            String bookDetailText = bookDetail.getData().getBookList().getDetail();
            if (bookDetailText != null) {
                bookDetailText = bookDetailText.replace("§", "");
            }
            ((BookDetailBinding) binding).intro.setText(bookDetailText);
            ((BookDetailBinding) binding).titleBar.title.setText(bookDetail.getData().getBookList().getBookName());
        }
        //获取其他同类型的推荐书籍
        List<ItemBookBinding> libraryBean = Arrays.asList(((BookDetailBinding) binding).likeBookFirst, ((BookDetailBinding) binding).likeBookSecond, ((BookDetailBinding) binding).likeBookThird);
        // Recommended books fill the three fixed item slots in list order. The loop uses the list
        // position as the slot index, so it relies on the list holding no more than three entries.
        // Slots past the list's size keep their layout content.
        List<ItemBookBinding> bindingHolders = new ArrayList<>(libraryBean);
        if (bookDetail.getData().getLikeThisBook() != null) {
            for (int i = 0; i < bookDetail.getData().getLikeThisBook().size(); i++) {
                // The click handler captures this final copy of i and reads bookDetail again when
                // clicked, so it uses whatever response is bound at that moment.
                final int index = i;
                //获取对应的图片
                ImageLoader.getInstance().loadRounded(20, bookDetail.getData().getLikeThisBook().get(i).getBookImg(), bindingHolders.get(i).cover);
                bindingHolders.get(i).bookName.setText(bookDetail.getData().getLikeThisBook().get(i).getBookName());
                bindingHolders.get(i).detail.setText(bookDetail.getData().getLikeThisBook().get(i).getDetail().replace("§", ""));
                String text = bookDetail.getData().getLikeThisBook().get(i).getBookStatus() == 1 ? "连载中" : "完结";
                StringBuffer sb = new StringBuffer();
                sb.append(text);
                // The info line joins the status and the formatted word count with " | ", for
                // example 连载中 followed by WordCountFormatter's output.
                bindingHolders.get(i).info.setText(sb + " | " + WordCountFormatter.format(bookDetail.getData().getLikeThisBook().get(i).getWordSum()));
                //书籍标签显示
                bindingHolders.get(i).tags.setVisibility(View.VISIBLE);
                bindingHolders.get(i).tags.setText(bookDetail.getData().getLikeThisBook().get(i).getTags());
                bindingHolders.get(i).getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A book id of 0 is treated as absent, and the click does nothing.
                        // Otherwise a new detail screen opens with the id as an int extra, the
                        // type initData reads.
                        if (bookDetail.getData().getLikeThisBook().get(index).getBookId() != 0) {
                            Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("bookid", bookDetail.getData().getLikeThisBook().get(index).getBookId()); //书籍ID
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        if (bookDetail.getData().getNotice() != null) { //版权信息
            ((BookDetailBinding) binding).copyright.setText(new StringBuilder("版权信息：")
                    .append("本书数字版权由").append(bookDetail.getData().getNotice().getBanQuan()).append("提供并授权发行，如有疑问，请通过“我的-意见反馈”告知我们，或联系客服QQ：").append(bookDetail.getData().getNotice().getQQ()).toString());
        }
    }

    /***
     * 获取书籍详情的内容
     */
    private void fetchBookDetail(int id) {
        // Sends the detail request through the view model. The result comes back through the
        // getDetailResult observer registered in initViewModel.
        BookDetailRequestBody body = new BookDetailRequestBody(context);
        body.setBookid(id); //书籍ID
        // After the request is queued, the bookrack table is queried on the calling thread with
        // the intent's bookid extra, not the id argument, so a LOAD_BOOK reload checks the book
        // the screen was opened with. A found row disables the add button.
        viewModel.loadBookDetail(body);
        //查询书籍是否已在书架
        if (AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().findById(String.valueOf(getIntent().getExtras().get("bookid"))) != null) {
            ((BookDetailBinding) binding).addShelfText.setText("已在书架");
            ((BookDetailBinding) binding).addShelf.setEnabled(false);
        }
    }

    /**
     * Setting the request LiveData to its current value notifies its observers again, which
     * re-runs the last request with the same body.
     */
    @Override
    public void onReload() {
        ((BookRecordManager) viewModel).getRequest().setValue(((BookRecordManager) viewModel).getRequest().getValue());
    }

    /**
     * All six clickable views share this activity's onClick, which tells them apart by identity.
     */
    @Override
    public void bindTouchListeners() {
        ((BookDetailBinding) binding).startRead.setOnClickListener(this);
        ((BookDetailBinding) binding).readChapter.setOnClickListener(this);
        ((BookDetailBinding) binding).addShelf.setOnClickListener(this);
        ((BookDetailBinding) binding).catalogue.setOnClickListener(this);
        ((BookDetailBinding) binding).back.setOnClickListener(this);
        ((BookDetailBinding) binding).titleBar.back.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the base class; the result of the reader opened with request code 0 is
        // not otherwise handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends LOAD_BOOK delivery to this instance.
        EventCenter.removeEventListener(eventListener);
    }

    @Override
    public void onClick(View view) {

        // Start reading resumes from the saved record when one exists: the BookRecord's chapterid
        // and bookindex go to the reader as chapterindex and index. Without a record, neither key
        // is set.
        if (view == ((BookDetailBinding) binding).startRead) {
            // Both source titles are logged, and either may be null when its source extra did not
            // match.
            MobclickAgent.onEvent(context, fromTitle);
            MobclickAgent.onEvent(context, fromTitle2);
            Bundle bundle = new Bundle();
            // The int extra is cast from the raw Bundle value and passed on as a String under the
            // same key.
            int bookId = (int) getIntent().getExtras().get("bookid");
            bundle.putString("bookid", String.valueOf(bookId)); //书籍ID
            //在数据库中查看对应的书籍记录
            BookRecord chapterRecord = viewModel.getChapterRecord(bookId + "");
            if (chapterRecord != null) {
                bundle.putInt("chapterindex", chapterRecord.getChapterid()); //章节
                bundle.putInt("index", chapterRecord.getBookindex()); //章节
            }
            openActivityForResult(BookViewActivity.class, bundle, 0);
        } else if (view == ((BookDetailBinding)
                binding).readChapter) {//开始阅读
            // Taps expand the preview while hasMoreLines is true. Once it is false, the next tap
            // opens the reader at a fixed position instead.
            if (((BookDetailBinding) binding).chapterView.hasMoreLines()) {
                MobclickAgent.onEvent(context, firstPageText);
                ((BookDetailBinding) binding).chapterInfo.setVisibility(View.GONE); //隐藏章节等信息
                // The animation starts before showMoreLines and sizes the layout toward the
                // getNextHeight computed after invalidateChapter.
                startChapterAnimation();
                // The button text after expanding depends on isLastPage: "继续阅读下一章" on the last
                // page, otherwise "抢先阅读第一章".
                if (((BookDetailBinding) binding).chapterView.isLastPage()) {
                    ((BookDetailBinding) binding).readChapter.setText("继续阅读下一章 ");
                } else {
                    ((BookDetailBinding) binding).readChapter.setText("抢先阅读第一章 ");
                }
                ((BookDetailBinding) binding).chapterView.showMoreLines();

            } else {
                MobclickAgent.onEvent(context, firstPageText);
                MobclickAgent.onEvent(context, firstPageEvent);
                Bundle bundle = new Bundle();
                bundle.putString("bookid", String.valueOf(((int) getIntent().getExtras().get("bookid")))); //书籍ID
                // Fixed reading position of chapterindex 2 and index 1, whatever BookRecord may be
                // saved.
                bundle.putInt("chapterindex", 2); //书籍阅读位置
                bundle.putInt("index", 1); //书籍阅读位置
                openActivity(BookViewActivity.class, bundle);
            }
        } else if (view == ((BookDetailBinding) binding).addShelf) { //加入书架
            MobclickAgent.onEvent(context, addToShelfText);
            MobclickAgent.onEvent(context, addToShelfEvent);
            // The shelf request takes a list of String ids; here it holds only this book. Success
            // is handled by the getAddResult observer, which shows the toast and writes the local
            // row.
            int id = (int) getIntent().getExtras().get("bookid");
            ArrayList<String> list = new ArrayList<String>();
            list.add(id + "");
            shelfManager.addToShelf(list, context);

        } else if (view == ((BookDetailBinding) binding).catalogue) { //章节界面
            MobclickAgent.onEvent(context, catalogueText);
            MobclickAgent.onEvent(context, catalogueEvent);
            // The catalogue opens only once a detail response with data exists. The book id goes
            // under the key data as a String.
            if ((viewModel.getDetailResult().getValue()).data != null && (viewModel.getDetailResult().getValue()).data.getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bookname", (viewModel.getDetailResult().getValue()).data.getData().getBookList().getBookName());
                bundle.putString("data", (viewModel.getDetailResult().getValue()).data.getData().getBookList().getBookId() + ""); //书籍ID
                openActivity(BookCategoryActivity.class, bundle);
            }
        } else if (view == ((BookDetailBinding) binding).back) {  //返回键点击
            onBackPressed();
        } else if (view == ((BookDetailBinding) binding).titleBar.back) {  //返回键点击
            onBackPressed();
        }
    }

    /**
     * Static bridges: every getBindingFor accessor returns the same binding field whatever its
     * name, and the others forward to the matching private member.
     */
    public static void fetchBookDetailFromActivity(BookDetailActivity activity, int id) {
        activity.fetchBookDetail(id);
    }

    public static ViewDataBinding getBindingForImageHeight(BookDetailActivity activity) {
        return activity.binding;
    }

    public static ViewDataBinding getBindingForScroll(BookDetailActivity activity) {
        return activity.binding;
    }

    public static ViewDataBinding getBindingForChapter(BookDetailActivity activity) {
        return activity.binding;
    }

    public static ViewDataBinding getBindingForShelf(BookDetailActivity activity) {
        return activity.binding;
    }

    public static ViewDataBinding getBindingForShelfButton(BookDetailActivity activity) {
        return activity.binding;
    }

    /**
     * getBookDetail and setBookDetail read and replace the field that the SUCCESS branch sets.
     * Replacing it does not rebind the views until bindBookInfoFromActivity is called.
     */
    public static BookDetailResponseBody getBookDetail(BookDetailActivity activity) {
        return activity.bookDetail;
    }

    public static BookDetailResponseBody setBookDetail(BookDetailActivity activity, BookDetailResponseBody body) {
        activity.bookDetail = body;
        return activity.bookDetail;
    }

    public static void bindBookInfoFromActivity(BookDetailActivity activity) {
        activity.bindBookInfo();
    }

    public static void showChapterFromActivity(BookDetailActivity activity, String chapterName, String chapterTitle) {
        activity.showChapter(chapterName, chapterTitle);
    }

    /**
     * Returns the base activity's context field, which the add-result observer uses for its toast.
     */
    public static Context getContextFromActivity(BookDetailActivity activity) {
        return activity.context;
    }

    /***
     * 检查任务栈中倒数第三个任务是否为BookDetailActivity
     */
    private boolean isBookDetailTopTask() {
        // Scans the last four entries that getRunningTasks(1) returns, and that call lists at most
        // one task. The result is false whenever fewer than four are listed. Otherwise only the
        // entry third from the end is compared: with count 5, i runs from 1 to 4 and only i = 2 is
        // checked, against the literal class name "BookDetailActivity".
        ActivityManager activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        int count = runningTaskInfos.size();
        boolean isScond = false;
        if (count - 4 < 0) {
            return false;
        }
        for (int i = count - 4; i < count; i++) {
            LogUtils.debug("sfafa", runningTaskInfos.get(i).topActivity.getClassName());
            if (i == count - 3) {
                if (runningTaskInfos.get(i).topActivity.getClassName().equals("BookDetailActivity")) {
                    isScond = true;
                }
            }
        }
        return isScond;
    }

    /***
     *  开启动画
     */
    private void startChapterAnimation() {
        // Sets the animation flag and refreshes the chapter view. It then animates the chapter
        // layout's height from its current height to getNextHeight over 300 ms.
        isAnimating = true;
        ((BookDetailBinding) binding).chapterView.invalidateChapter();
        final ValueAnimator animator = ValueAnimator.ofFloat(((BookDetailBinding) binding).chapterView.getHeight(), ((BookDetailBinding) binding).chapterView.getNextHeight());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame truncates the animated float, so 612.7 becomes a height of 612 px,
                // and reapplies the layout params so the layout remeasures.
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) ((BookDetailBinding) getBindingForAnimation(BookDetailActivity.this)).chapterLayout.getLayoutParams();
                imageParams.height = (int) value;
                ((BookDetailBinding) getBindingForImageHeight(BookDetailActivity.this)).chapterLayout.setLayoutParams(imageParams);
            }
        });
        animator.start();
    }

    /**
     * Another alias of the binding field, used by the animation listener above.
     */
    public static ViewDataBinding getBindingForAnimation(BookDetailActivity activity) {
        return activity.binding;
    }

}
