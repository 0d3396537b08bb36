package com.jb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.jb.book.chapter.ChapterManager;
import com.jb.reader.MeasureTool;
import com.jb.reader.PageCanvasCache;
import com.jb.reader.RemarkMgr;
import com.jb.reader.data.HtmlBlock;
import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.PageScheduler;
import com.jb.reader.data.RemarkLine;
import com.jb.readlib.ReadExView;
import com.norrobex.GlobalVar;
import com.norrobex.business.FirstInitBussiness;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.notes.BookNoteActivity;
import com.norrobex.notes.NoteManager;
import com.norrobex.preferences.UserAccountPreference;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.readending.ReadeEndingActivity;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.recom.BookRecomZaiKantem;
import com.norrobex.server.NorrobexServer;
import com.norrobex.setting.SystemSettingView;
import com.norrobex.util.Measurement;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reading screen opened on a net chapter of the stand-in server, after the app's start-up
 * (FirstInitBussiness, as every screen runs it): NetReadingPageController fetches the chapter and
 * PageScheduler lays it out into drawn HtmlPages; a tap opens the menu; a chapter past the free
 * ones is bought through the server's popup.
 */
@RunWith(RobolectricTestRunner.class)
public class NetChapterLayoutTest {
    private NorrobexServer server;

    @Before
    public void setUp() throws Exception {
        // start-up binds these process singletons to the test's application, and scales the
        // default font size of a first launch: a fresh set per test, and no reading view of another
        for (Object[] f : new Object[][] { { SQLiteBooksDatabase.class, "sInstance" },
                { ChapterManager.class, "instance" }, { FirstInitBussiness.class, "instance" },
                { ReadExView.class, "instance" } }) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        GlobalVar.webFontSize = 27;
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        // pooled page canvases and cached notes of earlier tests belong to their test's graphics
        PageCanvasCache.getInstance().DestroyAll();
        NoteManager.recycle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() throws Exception {
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the reading screen on chapter p of book 101 and waits until it holds blocks blocks. */
    private static BookReadActivity open(int p, int blocks) throws Exception {
        return open(101, p, blocks);
    }

    private static BookReadActivity open(int book, int p, int blocks) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReadActivity.class);
        intent.putExtra(BookReadActivity.KEY_URL, BookReadActivity.getNetReadUrl(4009, book, 0, "", p, 0,
                BookReadActivity.OPENPOS_DEFAULT));
        BookReadActivity activity = Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && blocks > 0 && (scheduler() == null || scheduler().getBlockSize() < blocks); i++) {
            idle();
        }
        return activity;
    }

    private static PageScheduler scheduler() {
        ReadExView view = ReadExView.getInstance();
        return view == null ? null : view.getScheduler();
    }

    private static void tap(float x, float y) throws Exception {
        ReadExView view = ReadExView.getInstance();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void a_net_chapter_is_laid_out_at_a_legible_size_into_several_pages() throws Exception {
        BookReadActivity activity = open(1, 1);
        PageScheduler scheduler = scheduler();
        assertNotNull(scheduler);
        assertTrue(scheduler.hasPage());
        assertTrue(MeasureTool.getInstance().getFontSize() >= Measurement.minimum_fontsize);
        HtmlBlock block = scheduler.getBlock(0);
        assertEquals(1, block.segment.getChapterId());
        assertEquals("第一章 山门", block.getChapterName());
        assertTrue(block.getPageCount() > 1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < block.getPageCount(); i++) {
            HtmlPage page = block.getPage(i);
            for (int j = 0; j < page.getLines().size(); j++) {
                text.append(page.getLines().get(j).getString());
            }
        }
        assertTrue(text.toString().contains("晨雾未散，少年背着木剑走上了青云山的石阶。"));
        assertNotNull(scheduler.getCurPage().getBm());
        // a page mode chosen in the settings keeps the first page, whose title line lies past the body
        ReadExView view = ReadExView.getInstance();
        int first = view.getFirstLineWordIndex();
        for (int id : new int[] { R.id.scroll_btn, R.id.gesture_btn, R.id.flip_btn }) {
            new SystemSettingView(activity, null).findViewById(id).performClick();
            idle();
            assertEquals(first, view.getFirstLineWordIndex());
        }
    }

    /** The pager asks ahead for the next chapter; it is fetched and laid out after the opened one. */
    @Test
    public void the_next_chapter_is_fetched_ahead_and_joins_after_the_opened_one() throws Exception {
        open(1, 2);
        PageScheduler scheduler = scheduler();
        assertEquals(2, scheduler.getBlockSize());
        assertEquals(1, scheduler.getBlock(0).segment.getChapterId());
        assertEquals(2, scheduler.getBlock(1).segment.getChapterId());
        assertTrue(scheduler.getBlock(1).getPageCount() > 0);
        assertEquals(1, scheduler.getCurPage().getBlock().segment.getChapterId());
    }

    /** Book 102 has three chapters: turning on from the last asks for a fourth, and the server's answer ends the book. */
    @Test
    public void turning_past_the_last_chapter_opens_the_ending_page_with_its_recommendations() throws Exception {
        BookReadActivity activity = open(102, 3, 1);
        ReadExView view = ReadExView.getInstance();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            tap(view.getWidth() - 1, view.getHeight() / 2f);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());
        ReadeEndingActivity ending = Robolectric.buildActivity(ReadeEndingActivity.class, next).setup().get();
        LinearLayout lay = (LinearLayout) ending.findViewById(R.id.lay);
        for (int i = 0; i < 100 && lay.getChildCount() < 2; i++) {
            idle();
        }
        assertEquals(2, lay.getChildCount()); // the head, then the books of its category
        assertTrue(lay.getChildAt(1) instanceof BookRecomZaiKantem);
        TextView first = (TextView) lay.getChildAt(1).findViewById(R.id.book_recom_hotcover_bookname);
        assertEquals("青云剑录", first.getText().toString());
    }

    /** A finger's tap on v: down and up at its centre, dispatched from its window's root. */
    private static void touch(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Turning from chapter 2 of book 101 into its paid chapter 3 brings the server's popup; the menu answers touches after it. */
    @Test
    public void after_a_turn_into_a_paid_chapter_a_touch_on_the_menu_opens_the_directory() throws Exception {
        BookReadActivity activity = open(2, 1);
        ReadExView view = ReadExView.getInstance();
        Dialog buy = null;
        for (int i = 0; i < 50 && buy == null; i++) {
            tap(view.getWidth() - 1, view.getHeight() / 2f);
            Dialog d = ShadowDialog.getLatestDialog();
            buy = d != null && d.isShowing() && d.findViewById(R.id.title) != null ? d : null;
        }
        assertEquals("购买章节", ((TextView) buy.findViewById(R.id.title)).getText().toString());
        touch(buy.findViewById(R.id.button_cancel));
        tap(view.getWidth() / 2f, view.getHeight() / 2f);
        touch(activity.findViewById(R.id.lyCata));
        assertEquals(0, activity.getCurSreen());
    }

    /** On a chapter's first page, one tap on the left fetches the chapter before and turns to it. */
    @Test
    public void one_tap_back_on_a_chapters_first_page_turns_into_the_chapter_before() throws Exception {
        open(2, 1);
        ReadExView view = ReadExView.getInstance();
        tap(1, view.getHeight() / 2f);
        for (int i = 0; i < 200 && scheduler().getBlockSize() < 2; i++) {
            idle();
        }
        idle();
        assertEquals(1, view.getCurSegment().getChapterId());
    }

    @Test
    public void a_tap_at_the_page_centre_opens_the_reading_menu() throws Exception {
        BookReadActivity activity = open(1, 1);
        assertFalse(activity.isShowReadMenu());
        ReadExView view = ReadExView.getInstance();
        tap(view.getWidth() / 2f, view.getHeight() / 2f);
        assertTrue(activity.isShowReadMenu());
        assertTrue(activity.findViewById(R.id.lyButtonMenu).isShown());
    }

    /** A long press and drag selects text; a colour of the popup's marking menu stores it as a note. */
    @Test
    public void a_selection_marked_with_a_colour_is_a_note_of_the_book_note_list() throws Exception {
        SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
        int bookKey = (int) SQLiteBooksDatabase.getInstance().addNetBook(101, "青云剑录", "");
        open(1, 1);
        ReadExView view = ReadExView.getInstance();
        // from the first character of the page's second line to the last of its third
        RemarkLine[] lines = RemarkMgr.getInstance().getRemarkPage(scheduler().getCurPage()).lines;
        RectF from = lines[1].words[0].rect, to = lines[2].words[lines[2].words.length - 1].rect;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY(), 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, to.centerX(), to.centerY(), 0));
        idle();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.ly_color).getVisibility());
        menu.getContentView().findViewById(R.id.notes_color2).performClick();
        // its highlight covers the chosen lines, not the chapter's title above them (line 0)
        final RectF title = lines[0].words[0].rect;
        final boolean[] onTitle = { false };
        RemarkMgr.getInstance().drawExistRemark(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint paint) {
                onTitle[0] |= r.top <= title.centerY() && r.bottom >= title.centerY();
            }
        }, scheduler().getCurPage(), 0, 0);
        assertFalse(onTitle[0]);

        BookNoteActivity notes = Robolectric.buildActivity(BookNoteActivity.class,
                new Intent().putExtra(BookNoteActivity.EXTRA_BOOK_ID, bookKey)).setup().get();
        idle();
        ListView list = (ListView) notes.findViewById(R.id.listview);
        assertEquals(2, list.getCount()); // the book's head, one note
        NoteInfo note = (NoteInfo) list.getItemAtPosition(1);
        assertEquals(202, note.getColorType());
        assertTrue(note.getContent().length() > 1);
    }

    /** Waits for the server's popup of this title, shown as a tip dialog. */
    private static Dialog popup(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return d;
            }
        }
        throw new AssertionError("no popup " + title);
    }

    /** Chapter 3 of book 101 is past its free ones: the server offers it for its price in score. */
    private static void buyChapter3As(String gg) throws Exception {
        UserAccountPreference.getInstance().init(RuntimeEnvironment.getApplication());
        UserAccountPreference.getInstance().saveGGNum(gg);
        UserAccountPreference.getInstance().loadUserInfoPreference();
        open(3, 0);
        popup("购买章节").findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void a_chapter_bought_with_enough_score_opens_and_is_refused_when_short() throws Exception {
        buyChapter3As("10001"); // no points
        ViewGroup page = (ViewGroup) popup("积分不足").findViewById(R.id.container);
        View words = page.getChildAt(page.getChildCount() - 1);
        assertTrue(words.getHeight() > 0); // the page's text, laid out

        buyChapter3As("20002"); // 30 points, the chapter costs 10
        for (int i = 0; i < 100 && (scheduler() == null || scheduler().getCurPage() == null
                || !"第三章 夜谈".equals(scheduler().getCurPage().getBlock().getChapterName())); i++) {
            idle();
        }
        assertEquals(3, scheduler().getCurPage().getBlock().segment.getChapterId());
    }
}
