package com.jb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jb.reader.PageCanvasCache;
import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.Line;
import com.jb.reader.data.PageScheduler;
import com.jb.readlib.ReadExView;
import com.norrobex.GlobalVar;
import com.norrobex.bookdir.BookDirView;
import com.norrobex.bookdir.BookMarkEditableListView;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.notes.NoteManager;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.server.NorrobexServer;
import com.norrobex.setting.SystemSettingView;
import com.norrobex.startpage.StartActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A local book opened as the app opens a file (the main screen started with the file's URI, which
 * opens the reading screen on it): a GBK txt book is laid out from its first chapter and read on
 * page by page; a book of
 * another type says it cannot be opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTxtBookTest {
    private NorrobexServer server;
    /** The reading screen open() started last. */
    private static ActivityController<BookReadActivity> reading;

    @Before
    public void setUp() throws Exception {
        new StartActivityTest().resetSingletons();
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        PageCanvasCache.getInstance().DestroyAll();
        NoteManager.recycle();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        new StartActivityTest().resetSingletons();
        GlobalVar.setFlipPageMode(GlobalVar.PAGE_MODE_3D);
    }

    /** Starts the main screen on the file and the reading screen it opens. */
    private static BookReadActivity open(File book) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(book));
        BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), BookFragmentActivity.class))
                .setup().get();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        reading = Robolectric.buildActivity(BookReadActivity.class, read).setup();
        return reading.get();
    }

    private static File write(String name, byte[] data) throws Exception {
        File book = new File(Environment.getExternalStorageDirectory(), name);
        book.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(data);
        }
        return book;
    }

    /** Chapters 第一章… (one for each numeral), each a title line and lines paragraphs of the story. */
    private static String story(String numerals, int lines) {
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < numerals.length(); c++) {
            text.append("第").append(numerals.charAt(c)).append("章 下山\n");
            for (int i = 0; i < lines; i++) {
                String said = "老和尚对小和尚讲了一个故事，故事说的是从前有座山，山里有座庙。";
                for (int n = 0; n < (i % 2 == 0 ? 14 : 1); n++) {
                    text.append(said); // some paragraphs take two lines, so pages start within them too
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    /** Idles until the reader shows a page and the book's chapters are all found. */
    private static ReadExView reader(BookReadActivity read) throws Exception {
        ReadExView view = null;
        for (int i = 0; i < 100 && (view == null || !view.getScheduler().hasPage()
                || !read.getController().getBookDirectory().hasFinish); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = ReadExView.getInstance();
        }
        return view;
    }

    /** A finger's tap at the page's centre, which opens the reading menu. */
    private static void centreTap(ReadExView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a_gbk_txt_book_opens_at_its_first_chapter() throws Exception {
        PageScheduler scheduler = reader(open(write("庙.txt", story("一二三", 70).getBytes("GBK")))).getScheduler();
        assertTrue(scheduler.hasPage());
        HtmlPage page = scheduler.getCurPage();
        assertEquals(0, page.getBlock().segment.getSegmentId());
        assertTrue(shownText(scheduler).startsWith("第一章 下山老和尚对小和尚讲了一个故事"));
        assertNotNull(page.getBm());
        assertNull(ShadowToast.getTextOfLatestToast());

        // turning pages reads on through the following 2048-char segments of the file
        ReadExView view = ReadExView.getInstance();
        for (int i = 0; i < 300 && view.getCurSegment().getSegmentId() < 2; i++) {
            view.volumeDownPage();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, view.getCurSegment().getSegmentId());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view under v that reads text. */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page shown, line after line. */
    private static String shownText(PageScheduler scheduler) {
        StringBuilder shown = new StringBuilder();
        for (Line line : scheduler.getCurPage().getLines()) {
            shown.append(line.getString());
        }
        return shown.toString();
    }

    /** The reading menu's 目录 lists the book's chapters; a touch on the third opens the page that starts with its title. */
    @Test
    public void a_chapter_touched_in_the_directory_opens_at_its_title() throws Exception {
        BookReadActivity read = open(write("山.txt", story("一二三四", 40).getBytes("UTF-8")));
        reader(read);
        ListView list = find(find(directory(read), BookDirView.class), ListView.class);
        assertEquals(5, list.getCount()); // its head, then the four chapters
        assertTrue(openThirdChapter(list).startsWith("第三章 下山老和尚"));
    }

    /** The directory, reached as the reader reaches it: menu → 目录; the screen slides over. */
    private static View directory(BookReadActivity read) {
        centreTap(ReadExView.getInstance());
        read.findViewById(com.evrotia.zeroreader.R.id.lyCata).performClick();
        View decor = read.getWindow().getDecorView();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return decor;
    }

    /** Touches the third chapter in the directory's list; the page then shown. */
    private static String openThirdChapter(ListView list) throws Exception {
        list.performItemClick(null, 3, 3);
        for (int i = 0; i < 100 && !shownText(ReadExView.getInstance().getScheduler()).startsWith("第三章"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shownText(ReadExView.getInstance().getScheduler());
    }

    /** A finger on the menu's progress bar at three quarters of its width moves the book there. */
    @Test
    public void the_progress_bar_moves_the_book_to_the_place_touched() throws Exception {
        BookReadActivity read = open(write("庙.txt", story("一", 200).getBytes("GBK")));
        centreTap(reader(read));
        View decor = read.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        View bar = read.findViewById(com.evrotia.zeroreader.R.id.seek_progress);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() * 3 / 4f, y = at[1] + bar.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        float percent = ((SeekBar) bar).getProgress() / 100f; // about three quarters
        assertTrue(percent > 0.6f && percent < 0.9f);
        assertEquals(percent, ReadExView.getInstance().getCurPagePercent(), 0.03f);
    }

    /** A book left a page past a chapter opened in 目录, on a page that starts within a paragraph, opens on that page again. */
    @Test
    public void a_book_left_on_a_page_reopens_on_that_page() throws Exception {
        BookReadActivity read = open(write("山.txt", story("一二三四", 40).getBytes("GBK")));
        reader(read);
        openThirdChapter(find(find(directory(read), BookDirView.class), ListView.class));
        ReadExView view = ReadExView.getInstance(); // 目录 opened the chapter in a new reader view
        view.volumeDownPage();
        shadowOf(Looper.getMainLooper()).idle();
        int segment = view.getCurSegment().getSegmentId();
        float left = view.getCurPagePercent();
        reading.pause().stop().destroy(); // leaving saves the place in the book's row, which the shelf opens
        view = reader(Robolectric.buildActivity(BookReadActivity.class, reading.getIntent()).setup().get());
        assertEquals(segment, view.getCurSegment().getSegmentId());
        assertEquals(left, view.getCurPagePercent(), 0f);
    }

    /** The bookmark list: the directory's 书签 tab. */
    private static ListView bookmarks(BookReadActivity read) {
        View decor = directory(read);
        findText(decor, "书签").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(find(decor, BookMarkEditableListView.class), ListView.class);
        list.layout(0, 0, decor.getWidth(), decor.getHeight());
        return list;
    }

    /** 书签 marks the page; its row in the bookmark list opens that page again, and 删除 takes a ticked row out. */
    @Test
    public void a_bookmark_opens_its_page_from_the_list_and_is_deleted_there() throws Exception {
        BookReadActivity read = open(write("庙.txt", story("一二", 100).getBytes("GBK")));
        ReadExView view = reader(read);
        for (int i = 0; i < 300 && view.getCurSegment().getSegmentId() < 1; i++) {
            view.volumeDownPage();
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.volumeDownPage();
        shadowOf(Looper.getMainLooper()).idle();
        float marked = view.getCurPagePercent();
        centreTap(view);
        read.findViewById(com.evrotia.zeroreader.R.id.ly_mark).performClick();
        view.volumeDownPage();
        view.volumeDownPage();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = bookmarks(read);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int i = 0; i < 100 && ReadExView.getInstance().getCurPagePercent() != marked; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(marked, ReadExView.getInstance().getCurPagePercent(), 0f);

        list = bookmarks(read);
        list.getChildAt(0).findViewById(com.evrotia.zeroreader.R.id.issel).performClick();
        findText(find(read.getWindow().getDecorView(), BookMarkEditableListView.class), "删除").performClick();
        assertEquals(0, list.getCount());
    }

    /** 上下滑屏 chosen in the settings takes over on the page being read, as does the page mode chosen back. */
    @Test
    public void a_page_mode_chosen_in_the_settings_keeps_the_page_read() throws Exception {
        ReadExView view = reader(open(write("庙.txt", story("一", 100).getBytes("GBK"))));
        view.volumeDownPage();
        view.volumeDownPage();
        shadowOf(Looper.getMainLooper()).idle();
        float read = view.getCurPagePercent();
        SystemSettingView settings = new SystemSettingView(reading.get(), null);
        for (int id : new int[] { com.evrotia.zeroreader.R.id.scroll_btn, com.evrotia.zeroreader.R.id.flip_btn }) {
            settings.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(read, view.getCurPagePercent(), 0f);
        }
    }

    @Test
    public void an_epub_or_umd_book_says_it_cannot_be_opened() throws Exception {
        for (String name : new String[] { "庙.epub", "庙.umd" }) {
            BookReadActivity read = open(write(name, new byte[] { 1, 2, 3 }));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(read.getString(com.evrotia.zeroreader.R.string.openFileFail),
                    ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
