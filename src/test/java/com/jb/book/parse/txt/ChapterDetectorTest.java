/*
 * Runs ChapterDetector over a UTF-8 text whose headings are a 楔子 line, 第一章, 第十二章 and 第 3 节 with
 * spaces around the number. The body also contains the sentence with 第一次, which must not be taken
 * for a heading. The listener collects trimmed titles and their offsets, and onFinish releases a
 * latch that the test waits on for up to ten seconds before stopping the detector and checking the
 * results.
 */
package com.jb.book.parse.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local text book's chapters are found with the keyword groups of assets/keyword.xml. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDetectorTest {

    @Test
    public void finds_the_chapter_titles_of_a_text() throws Exception {
        String text = "楔子 旧事\n很久以前。\n第一章 风起\n风从北方来，吹了三天三夜。\n"
                + "他是第一次来这里，也是最后一次。\n"
                + "第十二章 雨落\n雨下了。\n第 3 节 晴\n晴了。\n";
        File file = File.createTempFile("book", ".txt");
        Files.write(file.toPath(), text.getBytes("UTF-8"));

        final List<String> titles = new ArrayList<String>();
        final List<Long> offsets = new ArrayList<Long>();
        final CountDownLatch done = new CountDownLatch(1);
        ChapterDetector detector = new ChapterDetector(RuntimeEnvironment.getApplication(), null);
        detector.searchChapter(file.getPath(), "UTF-8", 0, 9, new ChapterDetectorListener() {
            public void onChapterDetected(String name, long offset, int bookId) {
                // Titles are trimmed before being stored, so any surrounding whitespace in the
                // reported names cannot affect the comparisons.
                titles.add(name.trim());
                offsets.add(offset);
            }
            public void onFinish(int bookId, long offset) {
                done.countDown();
            }
            public void onStop(int bookId, long offset) {
            }
        }, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        detector.stop();

        // Exactly four titles are found: the sentence containing 第一次 is not counted as a chapter.
        assertEquals(4, titles.size());
        assertEquals("楔子 旧事", titles.get(0));
        assertEquals("第一章 风起", titles.get(1));
        assertEquals("第十二章 雨落", titles.get(2));
        assertEquals("第 3 节 晴", titles.get(3));
        // The offset is a character index: 6 chars for "楔子 旧事\n" plus 6 for "很久以前。\n" gives 12,
        // whereas the UTF-8 byte position would be 30.
        assertEquals((long) text.indexOf("第一章"), (long) offsets.get(1));
    }
}
