/*
 * Serves a PNG cover from a JDK HttpServer whose handler counts requests and holds each reply on a
 * latch. This way both LoadImage calls for the same path are made while the first download is
 * still in flight. After the latch is released, both callbacks must receive the bitmap while the
 * server has seen a single request. Later lookups must come from memory or from the cover folder
 * with no new request. The wait loop sleeps 25 ms and idles the main looper so callbacks posted to
 * it run.
 */
package com.norrobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.norrobex.GlobalVar;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** A cover is fetched once from the server, kept in the cover folder and in memory, and handed to the views waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class AbsAsyImageManagerTest {

    @Test
    public void a_cover_is_loaded_once_and_then_served_from_the_caches() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap cover = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // hits counts requests to the cover path, and release keeps the handler waiting, up to 5
        // s, until both loads have been requested.
        final AtomicInteger hits = new AtomicInteger();
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/cover/", ex -> {
            hits.incrementAndGet();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The content length is the PNG's size, so the whole image is sent in one response.
            ex.sendResponseHeaders(200, image.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(image);
            }
        });
        http.start();
        try {
            GlobalVar.host = "http://127.0.0.1:" + http.getAddress().getPort();
            final List<String> loaded = new ArrayList<String>();
            // isRecycle answers false, and only non-null bitmaps are recorded, by URL.
            AbsAsyImageManager.AsyncImageLoadedCallBack view = new AbsAsyImageManager.AsyncImageLoadedCallBack() {
                public boolean isRecycle() { return false; }
                public void imageLoaded(Bitmap bm, String url) { if (bm != null) loaded.add(url); }
            };
            // a cover no other test loads: the manager's caches outlive a test
            AbsAsyImageManager manager = AbsAsyImageManager.GetInstance();
            // Returns null while the cover is not cached; the bitmap arrives later through the
            // callback.
            assertNull(manager.LoadImage(GlobalVar.bookCoverPath, "/cover/7.jpg", view));
            // a second view asking meanwhile joins the same load
            assertNull(manager.LoadImage(GlobalVar.bookCoverPath, "/cover/7.jpg", view));
            release.countDown();
            for (int i = 0; i < 200 && loaded.size() < 2; i++) {
                Thread.sleep(25);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // Two callbacks but one request, so both requests joined the same download.
            assertEquals(2, loaded.size());
            assertEquals(1, hits.get());

            // The memory cache is looked up by the URL path, and LoadImage must now return that
            // same bitmap object at once.
            Bitmap inMemory = manager.LoadImgFromMemery("/cover/7.jpg");
            assertNotNull(inMemory);
            assertSame(inMemory, manager.LoadImage(GlobalVar.bookCoverPath, "/cover/7.jpg", view));
            // The download was also written into the cover folder and reads back from there, still
            // without a second request.
            assertTrue(new File(GlobalVar.bookCoverPath).list().length > 0);
            assertNotNull(manager.LoadImgFromSD(GlobalVar.bookCoverPath, "/cover/7.jpg"));
            assertEquals(1, hits.get());
        } finally {
            http.stop(0);
        }
    }
}
