/*
 * Checks that a chapter-list page requested through DirManager comes from a local test server, is
 * written to the cache, and is returned again from the cache after the server has stopped. The
 * request helper registers a listener, starts the request and then pumps the main looper until a
 * name list arrives or it gives up. The test has to start the server, point GlobalVar.host at it
 * and initialise RequestManager before the first request, and it stops the server before the cache
 * check and the second request.
 */
package com.jb.norrobex.cache.dir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A chapter-list page fetched from the server (request 4008) is cached and served from the cache later. */
@RunWith(RobolectricTestRunner.class)
public class DirManagerTest {

    /**
     * Returns the first non-null name list the listener receives, or null after 200 rounds of
     * idling and 50 ms sleeps, about 10 s in all.
     */
    private static List<String> request(String bookId) throws Exception {
        final List<List<String>> got = new ArrayList<List<String>>();
        IDirDownloadListener listener = new IDirDownloadListener() {
            public void onDownloadEvent(int flag, String id, int total, int first, int size, List<String> names,
                    List<Integer> fees, String time) {
                // The callback and the polling loop both lock got, so a list added from any thread
                // is seen by the loop.
                synchronized (got) {
                    // Events without names are ignored, so only a delivered page ends the wait.
                    if (names != null)
                        got.add(names);
                }
            }
        };
        DirManager.getInstance().requestDirs(IDirDownloadListener.EVENT_TYPE_GET_CONTENT, bookId, 1, -1, listener);
        for (int i = 0; i < 200; i++) {
            // Idling runs the tasks posted to the main looper, where a posted callback would be
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (got) {
                if (!got.isEmpty())
                    return got.get(0);
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void chapter_list_page_is_cached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NorrobexServer server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
        List<String> names;
        try {
            names = request("101");
        } finally {
            // Stopping in finally shuts the server down even if the first request throws, and
            // before the second request, which can then only be served from the cache.
            server.stop();
        }
        assertEquals(3, names.size());
        // The page key "1" is the page number passed to requestDirs.
        assertTrue(DirDownloadItem.isCacheExist("101", "1"));
        // with the server gone the page still comes, from the cache
        assertEquals(names, request("101"));
    }
}
