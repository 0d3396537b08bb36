/*
 * Keeps three page layouts. factory holds the page on screen; nextFactory and preFactory are built
 * by hasNextPage and hasPreviousPage and drawn into ReadView's spare bitmaps, and goNextPage or
 * goPreviousPage promotes one of them to current. Fetched chapters are cached in chapters by their
 * 1-based index, and requestedChapter allows one chapter request in flight. Loading therefore runs
 * as a chain: the catalogue pages finish, the opening chapter is fetched and shown, then one
 * missing neighbour at a time. A turn into a chapter that has not arrived is refused, not waited
 * for.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.base.BaseMvvmActivity;
import com.evrotia.zeroreader.databinding.ActivityBookviewBinding;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.CatalogueResponse;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.read.BookPageFactory;
import com.evrotia.zeroreader.read.ReadView;
import com.evrotia.zeroreader.read.data.ChapterData;
import com.evrotia.zeroreader.read.data.TextLine;
import com.evrotia.zeroreader.setting.ReadConfig;
import com.evrotia.zeroreader.ui.main.bookView.bannerAD.BannerADMgr;
import com.evrotia.zeroreader.ui.main.bookView.bookCache.DownloadBookService;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBookSharePreferenHelper;
import com.evrotia.zeroreader.ui.main.bookView.readTime.ReadTimeView;
import com.evrotia.zeroreader.ui.main.bookdetail.bookcategory.BookCategoryActivity;
import com.evrotia.zeroreader.util.ScreenUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;

/**
 * The reading screen. Extras: "bookid" (String), "chapterindex" (1-based, chapter 1 when absent),
 * "index" (the page within the chapter, as BookRecord.bookindex keeps it), "isfromcateagete"
 * (opened from the catalogue screen, which the menu's catalogue then goes back to).
 * The catalogue gives the chapter count, then the chapters come one at a time through the view
 * model (the one on screen first, then its neighbours); BookPageFactory lays a chapter out in pages,
 * drawn here into ReadView's page bitmaps. Each page shown is saved as the reading progress, each
 * chapter opened goes to the server's reading history, and each ring of ReadTimeView adds its time
 * to today's "readtime" and uploads it.
 */
public class BookViewActivity extends BaseMvvmActivity<ActivityBookviewBinding, ReadViewViewModel>
        implements ReadView.PageTouchListener {

    /** The reading time one ring of ReadTimeView stands for (its 30000 ms), in the seconds uploadReadTime sends. */
    private static final int READ_RING_SECONDS = 30;
    /** ReadConfig's typeface index 0..3. */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};
    /**
     * A catalogue page holding exactly this many entries counts as full, and the next page is
     * asked for; anything shorter ends the paging.
     */
    private static final int CATALOGUE_PAGE_SIZE = 1000;

    private String bookId;
    /**
     * Stays empty when the book is neither on the shelf nor in the reading records.
     */
    private String bookName = "";
    private boolean fromCatalogue;
    /**
     * Sum of all catalogue page sizes. It bounds the neighbour fetch and is handed to each
     * ChapterData, so it must be final before any chapter is requested.
     */
    private int chapterCount;
    private int cataloguePage = 1;
    /** The chapter to show once it arrives (0: none) and the page to show it at. */
    private int openChapter;
    private int openPage;
    /** The chapter asked for and not answered yet (0: none). */
    private int requestedChapter;
    /**
     * Chapter last sent to the reading history. Chapters start at 1, so the initial 0 makes the
     * first page shown always upload.
     */
    private int uploadedChapter;
    /**
     * Counts page turns only, not pages shown by showPage, and drives the centre ad frequency.
     */
    private int pagesTurned;
    /**
     * Keyed by the chapter index the server returns. Entries are only ever added, so every chapter
     * fetched stays in memory until the screen closes.
     */
    private final SparseArray<ChapterData> chapters = new SparseArray<>();
    /**
     * Null until the opening chapter arrives; hasNextPage, hasPreviousPage, fetchNeighbours and
     * the typeface listener check for that.
     */
    private BookPageFactory factory;
    /**
     * Set by hasNextPage and taken by goNextPage. ReadView must call goNextPage only after
     * hasNextPage returned true, or factory becomes null; preFactory works the same way with the
     * previous page.
     */
    private BookPageFactory nextFactory;
    private BookPageFactory preFactory;
    /**
     * Shared by every draw call, which sets typeface, colour and size anew each time, so no
     * setting carries from one page to the next.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize = ScreenUtils.dp2px(18);
    private final float lineHeight = textSize * 1.6f;
    private final float margin = ScreenUtils.dp2px(15);

    private final EventLisener eventListener = new EventLisener() {
        @Override
        public void onEvent(int code, Object param) {
            // Only the current bitmap is redrawn: draw reads the typeface on every call, and the
            // neighbour bitmaps are drawn fresh by the next hasNextPage or hasPreviousPage. Before
            // the first chapter there is nothing to redraw.
            if (code == EventType.TYPEFACE_CHANGE && factory != null) {
                showPage(factory);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookview;
    }

    @Override
    public void initObserver() {
        viewModel.getmCatalogueLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<CatalogueResponse>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<CatalogueResponse>> resource) {
                // Loading states are skipped, so each catalogue page is counted once, on its final
                // result.
                if (resource.status == Status.LOADING) {
                    return;
                }
                if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                    List<CatalogueResponse.DirsBean> dirs = resource.data.getData().getDirs();
                    // Counts add up across pages: pages of 1000, 1000 and 350 entries give 2350
                    // chapters from three requests.
                    chapterCount += dirs.size();
                    if (dirs.size() == CATALOGUE_PAGE_SIZE) {
                        viewModel.getCataloguePaging(bookId, context, ++cataloguePage);
                    } else {
                        // The last page has been reached, so chapterCount is final; only now is
                        // the opening chapter requested.
                        requestChapter(openChapter);
                    }
                } else {
                    // After a failed page nothing more is requested, neither further catalogue
                    // pages nor a chapter.
                    Toast.makeText(context, "书籍加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewModel.getmChapterLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<ChapterResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<ChapterResponseBody>> resource) {
                if (resource.status == Status.LOADING) {
                    return;
                }
                // Cleared on success and failure alike, so the next fetchNeighbours may ask again.
                // After a failure, the missing neighbour is asked for again on the next page
                // shown.
                requestedChapter = 0;
                if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                    ChapterResponseBody body = resource.data.getData();
                    // The reply is stored under the index it carries, not under requestedChapter.
                    int index = body.getMenu_id();
                    viewModel.SuccessGetChapter(index);
                    chapters.put(index, new ChapterData(bookId, bookName, chapterCount, index, body.getMenu_name(), body.getMenu_content()));
                    // Only the opening chapter is put on screen; neighbours are just cached.
                    // Resetting openChapter keeps a later reply for the same index from jumping
                    // the view back.
                    if (index == openChapter) {
                        openChapter = 0;
                        showPage(layout(chapters.get(index), openPage));
                    }
                    // Keeps the prefetch chain going. Opening chapter 5 of 10 asks for 6, the
                    // arrival of 6 asks for 4, and the arrival of 4 asks for nothing more.
                    fetchNeighbours();
                } else {
                    viewModel.ErrorGetChapter();
                    Toast.makeText(context, "章节加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Without extras, an empty Bundle supplies the defaults: no book id, chapter 1, page 1,
        // not opened from the catalogue.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        bookId = extras.getString("bookid");
        openChapter = extras.getInt("chapterindex", 1);
        openPage = extras.getInt("index", 1);
        fromCatalogue = extras.getBoolean("isfromcateagete");
        viewModel.setBookId(bookId);
        BookrackInfo shelfItem = viewModel.getBookrackInfo(bookId);
        BookRecord record = viewModel.getBookRecord(bookId);
        if (shelfItem != null || record != null) {
            bookName = shelfItem != null ? shelfItem.getBookname() : record.getBookname();
        }

        binding.readView.setTouchListener(this);
        binding.readView.setBgColor(ReadConfig.getInstance().getBackgroundColor(this));
        binding.readTime.setReadTimeCallBack(new ReadTimeView.ReadTimeCallBack() {
            @Override
            public void onRepeat() {
                ReadBookSharePreferenHelper readTime = ReadBookSharePreferenHelper.getInstance(context, "readtime");
                String key = ReadBookSharePreferenHelper.getUserDayKey(context);
                // With 120 seconds stored under the key, one ring leaves 150.
                readTime.getEditor().putInt(key, readTime.getInt(key) + READ_RING_SECONDS).apply();
                viewModel.uploadReadTime(context);
            }
        });
        binding.readTime.start();
        // Both reward video kinds end the same way, in startFreeAD.
        viewModel.setVedioFinishCallBack(new ReadViewViewModel.rewardVedioFinishCallBack() {
            @Override
            public void gdtRewardVedioComplete() {
                startFreeAD();
            }

            @Override
            public void csjRewardVedioComplete() {
                startFreeAD();
            }
        });
        // Removed again in onDestroy; while registered, the listener holds this activity.
        EventCenter.addEventLisener(eventListener);
    }

    @Override
    public void initListener() {
        // menuLayout is in this list so that a tap on it reaches onClick's last branch.
        for (View view : new View[]{binding.menuLayout, binding.menuBack, binding.menuDownload, binding.menuCatalogue,
                binding.menuTypeface, binding.menuSetting, binding.modeCurl, binding.modeCover, binding.modeSlide,
                binding.modeShift, binding.centerAdVideo, binding.centerAdClose}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        loadBannerAD();
        // Only the first catalogue page is asked for here; later catalogue and chapter requests
        // chain from the observers and from onPageShown.
        viewModel.getCataloguePaging(bookId, this, cataloguePage);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.readTime.resume();
        viewModel.onStartRead();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.readTime.pause();
        viewModel.onStopRead(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.clearADCallBack();
        binding.readTime.release();
        EventCenter.removeEventListener(eventListener);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the first back press. Otherwise the screen finishes here only when
        // markPendingStop returns true; onPendingFinish is the other way it finishes.
        if (binding.menuLayout.getVisibility() == View.VISIBLE) {
            binding.menuLayout.setVisibility(View.GONE);
        } else if (binding.readView.markPendingStop()) {
            super.onBackPressed();
        }
    }

    /** Volume keys turn pages where the reading settings allow it, for a VIP only. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ReadConfig.getInstance().isVolumeKeyEnabled() && SharePreferenceUtil.getInstance(this, "userLogin").getInt("isVip") == 1) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                binding.readView.simulateTapNext();
                // Returning true consumes the key, so the volume does not change while it turns
                // pages.
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                binding.readView.simulateTapPrevious();
                return true;
            }
        }
        // Other keys, and volume keys for non-VIPs or with the setting off, keep their default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.menuBack) {
            // The menu is hidden first so that onBackPressed skips its menu branch and goes on to
            // the stop-and-finish path.
            binding.menuLayout.setVisibility(View.GONE);
            onBackPressed();
        } else if (view == binding.menuDownload) {
            // For book id 42 the service gets the url download/book42.txt.
            startService(new Intent(this, DownloadBookService.class).putExtra("url", "download/book" + bookId + ".txt")
                    .putExtra("bookid", bookId).putExtra("hideToast", false));
            Toast.makeText(this, "开始缓存全书", Toast.LENGTH_SHORT).show();
        } else if (view == binding.menuCatalogue) {
            // Opened from the catalogue, this screen just closes and returns there; otherwise the
            // catalogue is opened first. Either way the reader finishes.
            if (!fromCatalogue) {
                Bundle bundle = new Bundle();
                bundle.putString("data", bookId);
                bundle.putString("bookname", bookName);
                openActivity(BookCategoryActivity.class, bundle);
            }
            finish();
        } else if (view == binding.menuTypeface) {
            openActivity(TypeFaceActivity.class, null);
        } else if (view == binding.menuSetting) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ReadSettingActivity.VIP_KEY, SharePreferenceUtil.getInstance(this, "userLogin").getInt("isVip") == 1);
            openActivity(ReadSettingActivity.class, bundle);
        } else if (view == binding.centerAdVideo) {
            // The reward video comes from the source the reward config names; its completion
            // arrives through the callbacks set in initView.
            if ("gdt".equals(AdConfig.getInstanse().getmRewardVideoAD().getDefult_ad())) {
                viewModel.showGDTVideoAd(this);
            } else {
                viewModel.loadVideoAd(this);
            }
        } else if (view == binding.centerAdClose) {
            // Closing hides the panel only. pagesTurned keeps counting, so the ad can return at
            // the next multiple of its frequency.
            binding.centerAd.setVisibility(View.GONE);
        } else {
            // The page-turn modes in ReadView.setPageMode's order; a tap beside the bars just closes the menu.
            int mode = Arrays.asList(binding.modeCurl, binding.modeCover, binding.modeSlide, binding.modeShift).indexOf(view);
            // Any other view, menuLayout included, gives -1 and only closes the menu.
            if (mode >= 0) {
                binding.readView.setPageMode(mode);
            }
            binding.menuLayout.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------ pages

    private void requestChapter(int index) {
        // Marks a fetch in flight; fetchNeighbours starts nothing while this is nonzero, so
        // chapters load one at a time.
        requestedChapter = index;
        viewModel.getChapterById(index, false, this);
    }

    /** Asks for the next chapter, else the previous one, that is not here yet. */
    private void fetchNeighbours() {
        // One request at a time, and no neighbours before a page is on screen.
        if (requestedChapter != 0 || factory == null) {
            return;
        }
        int current = chapterOf(factory).getmIndex();
        for (int index : new int[]{current + 1, current - 1}) {
            // Only chapters within 1..chapterCount that are not cached yet qualify; at chapter 1,
            // only chapter 2 can be asked for.
            if (index >= 1 && index <= chapterCount && chapters.get(index) == null) {
                requestChapter(index);
                return;
            }
        }
    }

    private static ChapterData chapterOf(BookPageFactory page) {
        // The cast holds because every factory here is built by layout from a ChapterData.
        return (ChapterData) page.getBookDataControl().getData();
    }

    /** The chapter laid out for the page bitmaps, at the given page (past the last: the last). */
    private BookPageFactory layout(ChapterData data, int page) {
        Bitmap bitmap = binding.readView.getCurBitmap();
        // Columns and rows come from the current bitmap even when the result is drawn into a
        // neighbour bitmap, so all three bitmaps are taken to be one size. Three line heights are
        // kept out of the rows for the title and page number. With textSize 54 px, lineHeight 86.4
        // and margin 45, a 1080×1920 bitmap gives (1080 - 90) / 54 = 18 columns and (1920 - 90 -
        // 259.2) / 86.4 = 18 rows.
        return new BookPageFactory(data, (int) ((bitmap.getWidth() - 2 * margin) / textSize),
                (int) ((bitmap.getHeight() - 2 * margin - 3 * lineHeight) / lineHeight), page);
    }

    private void draw(BookPageFactory page, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // The bitmaps are reused, so each draw first clears the old page with the background
        // colour.
        canvas.drawColor(ReadConfig.getInstance().getBackgroundColor(this));
        // Read on every draw, which is why a typeface change needs only a redraw, not a new
        // layout.
        paint.setTypeface(TYPEFACES[ReadConfig.getInstance().getTypeface()]);
        paint.setColor(Color.parseColor("#8c8a7d"));
        paint.setTextSize(textSize * 0.75f);
        canvas.drawText(chapterOf(page).getmChapterName(), margin, margin + textSize, paint);
        // above the book banner while it shows
        float bottom = bitmap.getHeight() - margin - (binding.bannerAd.getVisibility() == View.VISIBLE ? binding.bannerAd.getLayoutParams().height : 0);
        canvas.drawText(page.getCurBookIndex() + "/" + page.getPageCount(), margin, bottom, paint);
        paint.setColor(Color.parseColor("#262521"));
        paint.setTextSize(textSize);
        // The first text baseline sits two line heights down, below the title. Each further line
        // is one lineHeight lower, and no wrapping is done here.
        float y = margin + 2 * lineHeight;
        for (TextLine line : page.getCurPageData().getmLines()) {
            canvas.drawText(line.getmStr(), margin, y, paint);
            y += lineHeight;
        }
    }

    /** Shows the page at once (opening, a new typeface). */
    private void showPage(BookPageFactory page) {
        factory = page;
        // Drawn straight into the current bitmap, with no turn animation. It is not counted in
        // pagesTurned, so it never triggers the centre ad.
        draw(page, binding.readView.getCurBitmap());
        binding.readView.invalidate();
        onPageShown();
    }

    /** Saves the page on screen as the reading progress, and the chapter in the server's reading history. */
    private void onPageShown() {
        ChapterData data = chapterOf(factory);
        binding.menuTitle.setText(data.getmChapterName());
        // Progress is saved on every page shown.
        viewModel.saveBookRecord(factory, this);
        // The history is sent only when the chapter changes: paging within a chapter sends
        // nothing, and returning to an earlier chapter sends it again.
        if (data.getmIndex() != uploadedChapter) {
            uploadedChapter = data.getmIndex();
            viewModel.uploadBookRecord(this, bookId, uploadedChapter);
        }
        // Entering a new chapter keeps the prefetch moving; for example, reaching chapter 6 asks
        // for 7 if it is missing.
        fetchNeighbours();
    }

    @Override
    public Boolean hasNextPage() {
        // Reset on each call so that a neighbour laid out for an earlier page is never promoted.
        nextFactory = null;
        if (factory != null) {
            ChapterData data = chapterOf(factory);
            // Takes the next page of this chapter, else page 1 of the next chapter if it is
            // cached. On the last page of chapter 5, with chapter 6 not yet arrived, there is no
            // next page and the turn is refused.
            if (factory.getCurBookIndex() < factory.getPageCount()) {
                nextFactory = layout(data, factory.getCurBookIndex() + 1);
            } else if (chapters.get(data.getmIndex() + 1) != null) {
                nextFactory = layout(chapters.get(data.getmIndex() + 1), 1);
            }
        }
        if (nextFactory != null) {
            draw(nextFactory, binding.readView.getNextBitmap());
        }
        return nextFactory != null;
    }

    @Override
    public Boolean hasPreviousPage() {
        preFactory = null;
        if (factory != null) {
            ChapterData data = chapterOf(factory);
            if (factory.getCurBookIndex() > 1) {
                preFactory = layout(data, factory.getCurBookIndex() - 1);
            } else if (chapters.get(data.getmIndex() - 1) != null) {
                // Integer.MAX_VALUE lands on the previous chapter's last page.
                preFactory = layout(chapters.get(data.getmIndex() - 1), Integer.MAX_VALUE);
            }
        }
        if (preFactory != null) {
            draw(preFactory, binding.readView.getPreBitmap());
        }
        return preFactory != null;
    }

    @Override
    public void goNextPage() {
        factory = nextFactory;
        onPageTurned();
    }

    @Override
    public void goPreviousPage() {
        factory = preFactory;
        onPageTurned();
    }

    private void onPageTurned() {
        onPageShown();
        pagesTurned++;
        ADConfigResponseBody.InfoBean center = AdConfig.getInstanse().getCenterAD();
        // The show_frequency > 0 test rules out a modulo by zero. With frequency 5 and start
        // chapter 3, the ad is tried on turns 5, 10, 15 and so on, only from chapter 3 onward and
        // only outside the ad-free window and protection.
        if (center.getIs_display() == 1 && center.getShow_frequency() > 0 && pagesTurned % center.getShow_frequency() == 0
                && chapterOf(factory).getmIndex() >= center.getStart_chapter()
                && !AdConfig.getInstanse().isFreeAD(this) && !AdConfig.getInstanse().getReadCenterADProtect(this)) {
            if ("gdt".equals(center.getDefult_ad())) {
                // Both ad sources fill the same title and panel; a failed load leaves the panel as
                // it was.
                viewModel.getGDT_AD(this, gdtCallBack(binding.centerAdTitle, binding.centerAd));
            } else {
                viewModel.getADInfo(this, csjCallBack(binding.centerAdTitle, binding.centerAd));
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onTouchPosition(float x, float y) {
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onDirectionChanged(boolean isNext) {
    }

    @Override
    public void onAnimationFinished() {
    }

    @Override
    public void onCenterTap() {
        binding.menuLayout.setVisibility(binding.menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPendingFinish() {
        finish();
    }

    // ------------------------------------------------------------ ads

    private void loadBannerAD() {
        AdConfig config = AdConfig.getInstanse();
        // In the ad-free window, no banner manager is set and nothing is loaded.
        if (config.isFreeAD(this)) {
            return;
        }
        // bannerAd serves as both the text and the panel, so an ad's title is written into the
        // banner itself.
        viewModel.setBannerADDataMgr(new BannerADMgr(gdtCallBack(binding.bannerAd, binding.bannerAd), csjCallBack(binding.bannerAd, binding.bannerAd)));
        // Two separate banner configs are checked, each with its own display flag and protect
        // check, so both, one or neither may load.
        if (config.getmBookBannerAD().getIs_display() == 1 && !config.getBookBannerADProtect(this)) {
            viewModel.getReadBannerAD(this);
        }
        if (config.getBannerAD().getIs_display() == 1 && !config.getReadBannerADProtect(this)) {
            if ("gdt".equals(config.getBannerAD().getDefult_ad())) {
                viewModel.getGDTBanner_AD(this, gdtCallBack(binding.bannerAd, binding.bannerAd));
            } else {
                viewModel.getBannerAD(this, csjCallBack(binding.bannerAd, binding.bannerAd));
            }
        }
    }

    /** Shows an ad's title in text and makes its panel visible, unless the ad-free window has started meanwhile. */
    private void showAD(TextView text, View panel, String title) {
        if (!AdConfig.getInstanse().isFreeAD(this)) {
            text.setText(title);
            panel.setVisibility(View.VISIBLE);
        }
    }

    private ReadViewViewModel.CSJADLoadCallBack csjCallBack(final TextView text, final View panel) {
        return new ReadViewViewModel.CSJADLoadCallBack() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(List<TTFeedAd> list) {
                // Only the first ad's title is shown.
                showAD(text, panel, list.get(0).getTitle());
            }
        };
    }

    private ReadViewViewModel.GDTADLoadCallBack gdtCallBack(final TextView text, final View panel) {
        return new ReadViewViewModel.GDTADLoadCallBack() {
            @Override
            public void onError(AdError e) {
            }

            @Override
            public void onSuccess(List<NativeUnifiedADData> data) {
                // A null or empty list shows nothing.
                if (data != null && !data.isEmpty()) {
                    showAD(text, panel, data.get(0).getTitle());
                }
            }
        };
    }

    /** A finished reward video: no reader ads for the next 30 minutes. */
    private void startFreeAD() {
        AdConfig.getInstanse().saveFreeADStartTime(this);
        // Hiding both panels clears ads already on screen; the isFreeAD checks in showAD,
        // onPageTurned and loadBannerAD keep later ones back.
        binding.centerAd.setVisibility(View.GONE);
        binding.bannerAd.setVisibility(View.GONE);
    }
}
