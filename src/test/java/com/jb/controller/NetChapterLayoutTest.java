package com.jb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.jb.reader.PageCanvasCache;
import com.jb.reader.data.HtmlBlock;
import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.PageScheduler;
import com.jb.readlib.ReadExView;
import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.net.RequestManager;
import com.norrobex.notes.NoteManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.server.NorrobexServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The reading screen opened on a net chapter: NetReadingPageController fetches chapter 1 of book 101
 * from the stand-in server, and PageScheduler lays it out into HtmlPages that hold the chapter's text
 * and are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class NetChapterLayoutTest {
    private NorrobexServer server;

    @Before
    public void setUp() throws Exception {
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
        SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
        LocalSettingPreference.getInstance().init(RuntimeEnvironment.getApplication());
        // pooled page canvases and cached notes of earlier tests belong to their test's graphics
        PageCanvasCache.getInstance().DestroyAll();
        NoteManager.recycle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the reading screen on chapter p of book 101 and waits until it holds blocks blocks. */
    private static PageScheduler open(int p, int blocks) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReadActivity.class);
        intent.putExtra(BookReadActivity.KEY_URL, BookReadActivity.getNetReadUrl(4009, 101, 0, "青云剑录", p, 0,
                BookReadActivity.OPENPOS_DEFAULT));
        Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
        PageScheduler scheduler = null;
        for (int i = 0; i < 200 && (scheduler == null || scheduler.getBlockSize() < blocks); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ReadExView view = ReadExView.getInstance();
            scheduler = view == null ? null : view.getScheduler();
        }
        assertNotNull(scheduler);
        return scheduler;
    }

    @Test
    public void a_net_chapter_is_fetched_and_laid_out_into_drawn_pages() throws Exception {
        PageScheduler scheduler = open(1, 1);
        assertTrue(scheduler.hasPage());
        HtmlBlock block = scheduler.getBlock(0);
        assertEquals(1, block.segment.getChapterId());
        assertEquals("第一章 山门", block.getChapterName());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < block.getPageCount(); i++) {
            HtmlPage page = block.getPage(i);
            for (int j = 0; j < page.getLines().size(); j++) {
                text.append(page.getLines().get(j).getString());
            }
        }
        assertTrue(text.toString().contains("晨雾未散，少年背着木剑走上了青云山的石阶。"));
        assertNotNull(scheduler.getCurPage().getBm());
    }

    /** The pager asks ahead for the next chapter; it is fetched and laid out after the opened one. */
    @Test
    public void the_next_chapter_is_fetched_ahead_and_joins_after_the_opened_one() throws Exception {
        PageScheduler scheduler = open(1, 2);
        assertEquals(2, scheduler.getBlockSize());
        assertEquals(1, scheduler.getBlock(0).segment.getChapterId());
        assertEquals(2, scheduler.getBlock(1).segment.getChapterId());
        assertTrue(scheduler.getBlock(1).getPageCount() > 0);
        assertEquals(1, scheduler.getCurPage().getBlock().segment.getChapterId());
    }
}
