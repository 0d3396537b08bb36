/*
 * Runs a whole-book download for book 101 against a NorrobexServer. setUp points GlobalVar.host at
 * that server, marks external storage mounted and initialises RequestManager before any request is
 * made. The test registers a listener whose success callback for book 101 releases a latch, then
 * waits on it. It then reads chapter.db through a second DBHelper to check each chapter's state,
 * the row count, the download count and the book name. Finally it checks the cached files and
 * confirms that ClearAllRecord empties the tables.
 */
package com.jb.book.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.jb.readlib.LocalCacheManager;
import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** "Download the whole book" fetches its chapters from the server into the chapter cache, queued in chapter.db. */
@RunWith(RobolectricTestRunner.class)
public class ChapterManagerTest {
    private NorrobexServer server;

    @Before
    public void startServer() throws Exception {
        // The host is read back from the running server instead of being fixed, so requests go to
        // whatever address this start produced.
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        GlobalVar.KA = "860001234567890";
        // Reports external storage as mounted in Robolectric's shadow, so code that checks this
        // state before writing the chapter cache can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the state of the matching bookid/chapterid row, or -1 when no row exists. For
     * example, a row (101, 3, state 2) gives 2, and a missing chapter 4 gives -1, which fails
     * every assert below.
     */
    private static int state(List<ChapterInfo> chapters, int bookid, int chapterid) {
        for (ChapterInfo c : chapters) {
            if (c.getBookid() == bookid && c.getChapterid() == chapterid) {
                return c.getState();
            }
        }
        return -1;
    }

    @Test
    public void the_queue_records_each_chapter_state_and_clears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChapterManager cm = ChapterManager.getInstance();
        cm.init(app);
        final CountDownLatch done = new CountDownLatch(1);
        cm.addListener(new IChapterDownloadListener() {
            public void onSuccesNotify(int bookid) {
                if (bookid == 101) {
                    done.countDown();
                }
            }
        });

        cm.DownloadBook(101, "青云剑录");
        // await returns false after 30 seconds, so a download that never reports success fails
        // here instead of hanging the run.
        assertTrue(done.await(30, TimeUnit.SECONDS));

        // read back through a second connection to chapter.db
        DBHelper reopened = new DBHelper(app);
        List<ChapterInfo> chapters = reopened.ListAllChapter();
        assertEquals(1, state(chapters, 101, 1));
        assertEquals(1, state(chapters, 101, 2));
        // chapter 3 is to be bought: no reading page, nothing cached, the book ends there
        assertEquals(2, state(chapters, 101, 3));
        assertEquals(3, chapters.size());
        // The count is 2, matching the two rows in state 1 rather than the three rows stored, so
        // chapter 3's state-2 row is not counted.
        assertEquals(2, reopened.getBookDownloadCount(101));
        assertEquals("青云剑录", reopened.getBookName(101));
        assertFalse(cm.getBookIsDownding(101));
        // Chapter 2 has a cached file, while chapter 3, with no reading page, has none.
        assertTrue(LocalCacheManager.isFileExist(null, 101, 2));
        assertFalse(LocalCacheManager.isFileExist(null, 101, 3));

        // Clearing goes through the manager, but the result is observed through the separate
        // connection: no rows remain and getBookState falls back to -1.
        cm.ClearAllRecord();
        assertEquals(0, reopened.ListAllChapter().size());
        assertEquals(-1, reopened.getBookState(101));
        reopened.close();
    }
}
