package com.jb.reader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jb.book.parse.data.GBookSegment;
import com.jb.reader.HtmlParser;
import com.jb.reader.MeasureTool;
import com.jb.reader.PageCanvasCache;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.notes.NoteManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chapter is laid out by PageScheduler into HtmlPages of the MeasureTool page size and drawn. */
@RunWith(RobolectricTestRunner.class)
public class PageSchedulerTest {
    private Activity act;
    private MeasureTool mt;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        mt = MeasureTool.getInstance();
        mt.mBookMarkIcon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        mt.initEnvironment(act);
        SQLiteBooksDatabase.init(act.getApplication());
        // pooled page canvases and cached notes of earlier tests belong to their test's graphics
        PageCanvasCache.getInstance().DestroyAll();
        NoteManager.recycle();
    }

    private static String text(int paragraphs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            sb.append("\u3000\u3000");
            for (int j = 0; j < 30; j++) {
                sb.append("他走进了那间屋子，看见 window 上有 12 个字。");
            }
            sb.append("\r\n\r\n");
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static HtmlBlock block(Object[] data, int chapter) {
        HtmlBlock b = new HtmlBlock((List<HtmlBaseParagraph>) data[0], (HashMap<String, HtmlBaseParagraph>) data[1]);
        b.segment = new GBookSegment(7, chapter, 0, 5, data);
        b.setChapterName("第" + chapter + "章");
        b.genShowOnPageHeadStr();
        return b;
    }

    private PageScheduler scheduler() {
        PageScheduler s = new PageScheduler();
        s.setCallback(new PageScheduler.PageScheduleCallBack() {
            public void onPageLoad() { calls.add("load"); }
            public void requestPreBlock(HtmlBlock b) { calls.add("pre" + b.segment.getChapterId()); }
            public void requestNextBlock(HtmlBlock b) { calls.add("next" + b.segment.getChapterId()); }
            public void onPagePreLoad() { calls.add("preload"); }
            public void onReInited() { calls.add("reinit"); }
        });
        return s;
    }

    private int open(String txt, int index) {
        HtmlBlock b = block(HtmlParser.trans("第一章", txt), 1);
        PageScheduler s = scheduler();
        assertTrue(s.AddBlock(b, true));
        s.Open(b.getParagraph(0), index);
        return b.getPageCount();
    }

    private void assertFitsPage(HtmlBlock b) {
        float left = mt.getPageHorizontalSpacing();
        float right = left + mt.getPageWidth();
        for (int i = 0; i < b.getPageCount(); i++) {
            HtmlPage page = b.getPage(i);
            assertFalse(page.getLines().isEmpty());
            for (Line l : page.getLines()) {
                assertTrue(l.x >= left - 0.01f);
                assertTrue(l.x + l.lineWidth <= right + 0.01f);
                assertTrue(l.lineActualWidth <= l.lineWidth + 0.01f);
                assertTrue(l.y + l.lineHeight - page.getStartY() <= mt.getPageHeight() - mt.getLineSpacing() + 0.01f);
            }
        }
    }

    @Test
    public void a_plain_text_chapter_is_laid_out_into_pages_and_the_opened_page_is_drawn() {
        String txt = text(12);
        HtmlBlock b = block(HtmlParser.trans("第一章", txt), 1);
        PageScheduler s = scheduler();
        assertEquals(1, s.getScheduleState());
        assertTrue(s.AddBlock(b, true));
        assertFalse(s.hasPage());

        int index = txt.indexOf("他", txt.length() / 2);
        HtmlBaseParagraph p = b.getParagraph(0);
        s.Open(p, index);

        assertEquals(3, s.getScheduleState());
        assertTrue(b.getPageCount() > 2);
        assertFitsPage(b);
        // the title is on the first page and holds no content
        assertEquals("第一章", b.getPage(0).getLines().get(0).getString());
        // the pages hold the text in order, each starting where the one before ends
        int pos = b.getPage(0).getContentStart();
        for (int i = 0; i < b.getPageCount(); i++) {
            HtmlPage page = b.getPage(i);
            assertTrue(page.getContentStart() >= pos && page.getContentStart() <= pos + 6);
            pos = page.getContentEnd();
        }
        assertEquals(2, b.getPage(0).getContentStart());
        assertEquals(txt.length() - 4, pos);

        HtmlPage holder = b.indexPage(index);
        assertNotNull(holder);
        assertFalse(holder.isRecycle());
        assertNotNull(holder.getBm());
        assertTrue(b.getPage(0).isRecycle() || b.indexOf(holder) <= 1);
        assertEquals(index, s.getOpenTextIndex());
        assertSame(p, s.getOpenParagraph());
        assertEquals("[load, pre1, next1]", calls.toString());

        // a place within a paragraph (a bookmark's, the place left) opens on the page that begins
        // with its line, though the page before it is then one line of that paragraph
        Line second = b.getPage(2).getLines().get(1);
        assertSame(b.getPage(2).getLines().get(0).paragraph, second.paragraph);
        s.Open(second.paragraph, second.start + 1);
        assertEquals(second.start, s.getCurPage().getLines().get(0).start);

        // a longer chapter takes more pages
        assertTrue(open(text(24), 0) > b.getPageCount());
    }

    @Test
    public void a_page_record_puts_the_paragraph_break_before_the_next_paragraph() {
        HtmlBlock b = block(HtmlParser.trans("第一章", text(4)), 1);
        PageScheduler s = scheduler();
        s.AddBlock(b, true);
        s.Open(b.getParagraph(0), 0);
        // a page holding two or more lines of one paragraph, then the first line of the next
        HtmlPage page = null;
        int j = 0;
        for (int i = 1; i < b.getPageCount() && j == 0; i++) {
            page = b.getPage(i);
            for (int k = 2; k < page.getLines().size() && j == 0; k++) {
                j = page.getLines().get(k).paragraph != page.getLines().get(0).paragraph ? k : 0;
            }
        }
        assertTrue(j > 0);
        int before = 0;
        for (Line l : page.getLines().subList(0, j)) {
            before += l.end - l.start;
        }
        // the text saved as a bookmark's: the end of the one paragraph, "\n", the next one
        String rec = (String) page.getContentStartLineRecord()[1];
        assertEquals(before, rec.indexOf('\n'));
        assertTrue(rec.startsWith(page.getLines().get(j).getString(), before + 1));
    }

    private static HtmlPage pageOf(HtmlBlock b, Line line) {
        for (int i = 0; i < b.getPageCount(); i++) {
            if (b.getPage(i).getLines().contains(line)) {
                return b.getPage(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void an_html_chapter_with_a_break_an_image_and_a_page_break_is_laid_out() {
        StringBuilder a = new StringBuilder();
        // three pages of text, so that the image page is not among those drawn on opening
        for (int i = 0; i < 1400; i++) {
            a.append("第一段的文字，");
        }
        String html = "<html><p>" + a + "</p><br/><img src=\"/img/a.jpg\" alt=\"图\" width=\"0.5\" height=\"0.25\"/>"
                + "<p>第二段</p><pr/><p>第三段</p></html>";
        Object[] data = HtmlParser.parser(act, html, 7, 2);
        assertEquals("[/img/a.jpg]", data[2].toString());
        HtmlBlock b = block(data, 2);
        assertEquals(6, b.getParagraphsCount());
        HtmlBaseParagraph text1 = b.getParagraph(0), br = b.getParagraph(1), img = b.getParagraph(2),
                text2 = b.getParagraph(3), pr = b.getParagraph(4), text3 = b.getParagraph(5);
        assertEquals(5, br.getParagraphType());
        assertEquals(4, img.getParagraphType());
        assertEquals(10, pr.getParagraphType());
        // content positions: the text, one slot for the image, then the next texts
        assertEquals(a.length(), img.getContentStart());
        assertEquals(a.length() + 1, text2.getContentStart());
        assertEquals(text2.getContentEnd(), text3.getContentStart());

        PageScheduler s = scheduler();
        s.AddBlock(b, true);
        s.Open(text1, 0);
        assertFitsPage(b);
        assertTrue(text1.getLines().size() > 1);

        // the break, then the image below it, half the screen wide and scaled as given
        Line brLine = br.getLines().get(0);
        Line imgLine = img.getLines().get(0);
        assertTrue(brLine.y >= text1.getLastLine().getTotalY() - 0.01f);
        assertTrue(imgLine.y >= brLine.getTotalY() - 0.01f);
        assertEquals(mt.getScreenWidth() * 0.5f, imgLine.lineWidth, 0.01f);
        assertEquals(mt.getScreenWidth() * 0.25f, imgLine.lineHeight, 0.01f);
        assertTrue(pageOf(b, imgLine).containsContentIdx(img.getContentStart()));

        // the page break ends the page: the text after it starts the next one
        HtmlPage before = pageOf(b, text2.getLastLine());
        HtmlPage after = pageOf(b, text3.getLines().get(0));
        assertSame(before, pageOf(b, pr.getLines().get(0)));
        assertEquals(b.indexOf(before) + 1, b.indexOf(after));
        assertSame(text3.getLines().get(0), after.getLines().get(0));

        // opened at the start: the first page and the next are drawn, the image page is not yet
        assertTrue(b.indexOf(pageOf(b, imgLine)) > 1);
        assertFalse(b.getPage(0).isRecycle());
        assertFalse(b.getPage(1).isRecycle());
        assertTrue(pageOf(b, imgLine).isRecycle());
    }

    @Test
    public void a_block_added_after_opening_is_laid_out_and_a_null_block_ends_the_requests() {
        HtmlBlock one = block(HtmlParser.trans("第一章", text(2)), 1);
        PageScheduler s = scheduler();
        s.AddBlock(one, true);
        s.Open(one.getParagraph(0), 0);
        s.AddBlock(null, false);
        HtmlBlock two = block(HtmlParser.trans("第二章", text(2)), 2);
        assertTrue(one.isNextBlock(two));
        assertTrue(s.AddBlock(two, true));
        assertTrue(two.getPageCount() > 0);
        assertFalse(s.AddBlock(two, true));

        s.PreLoadPage();
        s.AddBlock(null, true);
        s.PreLoadPage();
        assertEquals("[load, pre1, next1, load, preload, next2, preload, preload]", calls.toString());

        s.RequestInit();
        assertEquals(1, s.getScheduleState());
        assertEquals(0, s.getBlockSize());
        assertFalse(s.hasPage());
    }
}
