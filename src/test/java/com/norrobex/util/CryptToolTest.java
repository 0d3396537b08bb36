/*
 * Encrypts a byte string built with DataOutputStream.writeUTF under one key string. It checks that
 * the result keeps the input's length, differs from it, decrypts back with the same key, and does
 * not decrypt back with a key that differs only in its last digit.
 */
package com.norrobex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** A chapter reply is cached encrypted with the device key (GlobalVar.KA) and read back with it. */
public class CryptToolTest {

    @Test
    public void chapter_cache_round_trip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each writeUTF call prefixes its string with a 2-byte length, giving a length-prefixed
        // record of three strings.
        out.writeUTF("evrotia");
        out.writeUTF("norrobex");
        out.writeUTF("第一章 风起");
        byte[] chapter = bytes.toByteArray();

        byte[] stored = CryptTool.encrypt(chapter, "860001234567890");
        assertEquals(chapter.length, stored.length);
        assertFalse(Arrays.equals(chapter, stored));
        assertArrayEquals(chapter, CryptTool.decrypt(stored, "860001234567890"));
        assertFalse(Arrays.equals(chapter, CryptTool.decrypt(stored, "860001234567891")));
    }
}
