/*
 * Exercises DownloadBookService by starting it directly with url and bookid extras, as the reader
 * does, and watching DOWNLOAD_PROGRESS events whose payload maps book ids to DownloadTask. The
 * book comes from the StandInApi rule's server or from a JDK HttpServer started in the test.
 * Afterwards the BookCacheManager temp and target paths are inspected. Across the three tests, a
 * progress of 0 to 99 means the download is under way, 100 means it finished and -1 means it
 * failed.
 */
package com.evrotia.zeroreader.ui.main.bookView.bookCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.StandInApi;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A whole book downloaded for offline reading through the service, as the reader starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBookServiceTest {
    @Rule
    public StandInApi api = new StandInApi();

    /** Starts the service for the book and returns the progress values listeners saw, to the last. */
    @SuppressWarnings("unchecked")
    private List<Integer> download(String url, String bookId) throws Exception {
        // Each event carries the whole task map, so only this book's entry is read, and its
        // progress is appended in arrival order.
        List<Integer> seen = new ArrayList<>();
        EventLisener listener = (code, data) -> {
            if (code == EventType.DOWNLOAD_PROGRESS) {
                seen.add(((ArrayMap<String, DownloadTask>) data).get(bookId).progress);
            }
        };
        EventCenter.addEventLisener(listener);
        Intent intent = new Intent().putExtra("url", url).putExtra("bookid", bookId);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as onStartCommand
        // would receive it.
        Robolectric.buildService(DownloadBookService.class, intent).create().startCommand(0, 1);
        // Polls for up to 500 rounds of 10 ms. It stops once the last value seen falls outside 0
        // to 99, which is 100 or -1, and keeps waiting while nothing has arrived. For example, [0,
        // 40, 100] stops the loop and [0, 40] does not.
        for (int i = 0; i < 500 && (seen.isEmpty() || seen.get(seen.size() - 1) >= 0
                && seen.get(seen.size() - 1) < 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        EventCenter.removeEventListener(listener);
        return seen;
    }

    @Test
    public void bookDownloadsToItsFileWithProgressTo100() throws Exception {
        List<Integer> seen = download(api.server.baseUrl() + "download/book17248.txt", "17248");

        assertEquals(100, (int) seen.get(seen.size() - 1));
        // Every value before the last must be a percentage still under way, so an early 100 or a
        // -1 in the middle fails here.
        assertTrue(seen.subList(0, seen.size() - 1).stream().allMatch(p -> p >= 0 && p <= 99));
        BookCacheManager cache = BookCacheManager.getCache();
        String book = new String(Files.readAllBytes(new File(cache.getTargetPath("17248")).toPath()), StandardCharsets.UTF_8);
        assertTrue(book.contains("第一章 出山") && book.contains("第三章"));
        // Once the book is at its target path, the temp file must be gone.
        assertFalse(new File(cache.getTempPath("17248")).exists());
    }

    /** A server that sends the book in chunks gives no length (-1). */
    @Test
    public void bookSentWithoutALengthIsKeptWithProgressTo100() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With length 0, the JDK server uses chunked encoding, and the body ends when the
            // stream is closed at the end of the try block.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("第一章 出山".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            List<Integer> seen = download("http://127.0.0.1:" + server.getAddress().getPort() + "/book9.txt", "9");

            assertEquals(100, (int) seen.get(seen.size() - 1));
            String book = new String(Files.readAllBytes(new File(BookCacheManager.getCache().getTargetPath("9")).toPath()), StandardCharsets.UTF_8);
            assertEquals("第一章 出山", book);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadReportsMinusOneAndLeavesNoTempFile() throws Exception {
        // This path yields no book, so the last progress must be -1 and neither the temp file nor
        // the target file may be left behind.
        List<Integer> seen = download(api.server.baseUrl() + "nobook/8.txt", "8");

        assertEquals(-1, (int) seen.get(seen.size() - 1));
        BookCacheManager cache = BookCacheManager.getCache();
        assertFalse(new File(cache.getTempPath("8")).exists());
        assertFalse(new File(cache.getTargetPath("8")).exists());
    }
}
