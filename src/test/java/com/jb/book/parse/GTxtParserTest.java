/*
 * Opens a GBK-encoded txt book with GTxtParser and checks each stage. initFromOriginFile guesses
 * the charset, and getSegment(0, 0) returns the whole short text as the only segment. Chapter
 * detection runs in the background, so the test polls isChapterDetectFinished for up to ten
 * seconds before reading the directory's titles and offsets and looking up a chapter index. A
 * second parser on the same ids and path then restores the stored directory with unserialize.
 */
package com.jb.book.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GBK txt book is opened: its charset found, its first segment read, its chapters detected and stored. */
@RunWith(RobolectricTestRunner.class)
public class GTxtParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gbk_book_gives_encoding_first_segment_and_chapters() throws Exception {
        StringBuilder text = new StringBuilder("楔子 缘起\n很久以前，山中有一座小庙，庙里住着一个老和尚。\n");
        for (int i = 0; i < 3; i++) {
            // charAt(i) yields 第一章, 第二章 and 第三章, which together with the 楔子 line give the four
            // chapters expected below.
            text.append("第").append("一二三".charAt(i)).append("章 下山\n");
            text.append("老和尚对小和尚讲了一个故事，故事说的是从前有座山。\n");
        }
        File book = tmp.newFile("庙.txt");
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write(text.toString().getBytes("GBK"));
        }
        GTxtParser parser = new GTxtParser(RuntimeEnvironment.getApplication(), 7, 0, book.getPath());
        assertTrue(parser.initFromOriginFile());
        // Bytes written as GBK are reported as GB2312; the common characters used here have the
        // same bytes in both charsets.
        assertEquals("GB2312", parser.getEncoding());

        GBookSegment first = parser.getSegment(0, 0);
        assertEquals(text.toString(), first.m_data);
        // The text is short enough to fit in one segment, so segment 0 is also the last.
        assertTrue(parser.isLastSegment(first));

        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms until detection finishes or the deadline passes; on timeout the
        // hasFinish assert below fails.
        while (!parser.isChapterDetectFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        GBookDirectory dir = parser.getDirectory();
        assertTrue(dir.hasFinish);
        assertEquals(4, dir.m_chapters.size());
        assertEquals("楔子 缘起", dir.m_chapters.get(0));
        assertEquals("第二章 下山", dir.m_chapters.get(2));
        int second = text.indexOf("第二章");
        // second is a char index into the Java string: 6 + 24 + 7 + 26 = 63. The stored offset
        // therefore counts characters, not GBK bytes.
        assertEquals(second, (int) dir.m_offsets.get(2));
        // Segment 0 with offset 63 maps to chapter index 2, which is 第二章.
        assertEquals(2, parser.getChapterIndex(0, second));

        // the state is stored beside the book and read back by a new parser
        GTxtParser again = new GTxtParser(RuntimeEnvironment.getApplication(), 7, 0, book.getPath());
        // unserialize returns true only because the first parser's state is already stored.
        assertTrue(again.unserialize());
        assertEquals(4, again.getDirectory().m_chapters.size());
    }
}
