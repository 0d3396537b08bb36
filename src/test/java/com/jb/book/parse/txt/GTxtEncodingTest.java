/*
 * Checks GTxtEncoding.getEncoding on small files that write() places in the app's cache directory.
 * A byte order mark at the start decides the result regardless of the content that follows.
 * Without a mark, the same Chinese sentence is told apart as UTF-8 or GB2312 from its bytes alone.
 * A file of two bytes, or a path that does not exist, yields null.
 */
package com.jb.book.parse.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a local txt book starts by guessing its charset from the first bytes. */
@RunWith(RobolectricTestRunner.class)
public class GTxtEncodingTest {

    private String write(String name, byte[] data) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getPath();
    }

    @Test
    public void boms_win_over_content() throws Exception {
        // The marks are the standard ones: FF FE for UTF-16LE, FE FF for UTF-16BE and EF BB BF for
        // UTF-8. The bytes that follow each mark are content.
        assertEquals("utf-16le", GTxtEncoding.getEncoding(write("le.txt", new byte[] {(byte) 0xFF, (byte) 0xFE, 'a', 0})));
        assertEquals("utf-16be", GTxtEncoding.getEncoding(write("be.txt", new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'a'})));
        assertEquals("utf-8", GTxtEncoding.getEncoding(write("bom.txt", new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'})));
    }

    @Test
    public void chinese_text_is_told_apart_by_its_byte_patterns() throws Exception {
        String text = "第一章 山雨欲来，风满楼。少年站在城头，望着远方的群山。";
        // The same sentence is encoded both ways, so only the byte patterns differ between the two
        // files.
        assertEquals("utf-8", GTxtEncoding.getEncoding(write("u8.txt", text.getBytes("UTF-8"))));
        assertEquals("GB2312", GTxtEncoding.getEncoding(write("gb.txt", text.getBytes("GB2312"))));
    }

    @Test
    public void a_file_under_three_bytes_or_missing_has_no_encoding() throws Exception {
        // Two bytes give null, one byte too few to hold the three-byte UTF-8 mark.
        assertNull(GTxtEncoding.getEncoding(write("short.txt", new byte[] {'a', 'b'})));
        // A missing file gives null rather than an exception reaching the caller.
        assertNull(GTxtEncoding.getEncoding("/no/such/file.txt"));
    }
}
