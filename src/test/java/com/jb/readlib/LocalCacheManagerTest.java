/*
 * Checks that LocalCacheManager stores a chapter reply in a file keyed by book id and chapter id,
 * that the file's bytes do not contain the plain reply, and that decrypting them with CryptTool
 * under GlobalVar.KA gives back the DataOutputStream fields in order. A second test shows that
 * when external storage is reported as removed, the manager returns no path and a save leaves no
 * file. Both tests set the Robolectric external storage state first, because the cache path
 * depends on it.
 */
package com.jb.readlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.norrobex.GlobalVar;
import com.norrobex.util.CryptTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A chapter the reader caches is read back the way NetReadingPageController reads it. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheManagerTest {

    /**
     * Builds a reply in the layout the reader parses: two UTF strings, an int, two more UTF
     * strings and a trailing int 0. The test reads back only the first five fields.
     */
    private static byte[] chapterReply() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("evrotia");
        out.writeUTF("norrobex");
        out.writeInt(1);
        out.writeUTF("next_chapter");
        out.writeUTF("8");
        out.writeInt(0);
        return bytes.toByteArray();
    }

    @Test
    public void a_saved_chapter_is_read_back_encrypted_under_KA() throws Exception {
        // A cache path exists only while storage is mounted; the second test shows that
        // getLocalFileName returns null otherwise.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // KA must be set before saving, because the test decrypts with the same global after the
        // save.
        GlobalVar.KA = "860001234567890";
        byte[] reply = chapterReply();

        LocalCacheManager.saveChapter(null, 42, 7, reply);

        String fileName = LocalCacheManager.getLocalFileName(null, 42, 7);
        assertTrue(LocalCacheManager.isFileExist(null, 42, 7));
        byte[] stored = Files.readAllBytes(new File(fileName).toPath());
        // ISO-8859-1 maps each byte to one char, so this substring search would find "evrotia" if
        // the reply had been written to disk unencrypted.
        assertFalse(new String(stored, "ISO-8859-1").contains("evrotia"));
        // NetReadingPageController.getBookByBookIdAndBookChapter: read the file, decrypt with KA
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(CryptTool.decrypt(stored, GlobalVar.KA)));
        assertEquals("evrotia", dis.readUTF());
        assertEquals("norrobex", dis.readUTF());
        assertEquals(1, dis.readInt());
        assertEquals("next_chapter", dis.readUTF());
        assertEquals("8", dis.readUTF());

        // Deleting the file keeps it from lingering in storage for later tests; the isFileExist
        // check then confirms it is gone.
        LocalCacheManager.deleteChapter(null, 42, 7);
        assertFalse(LocalCacheManager.isFileExist(null, 42, 7));
    }

    @Test
    public void without_storage_there_is_no_cache_path() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(LocalCacheManager.getLocalFileName(null, 42, 7));
        LocalCacheManager.saveChapter(null, 42, 7, new byte[] { 1 });
        assertFalse(LocalCacheManager.isFileExist(null, 42, 7));
    }
}
