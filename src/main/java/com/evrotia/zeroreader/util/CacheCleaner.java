/*
 * Deletes the cache directory's contents, deepest entries first, but keeps the directory itself.
 */
package com.evrotia.zeroreader.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folder.
 */
public class CacheCleaner {

    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the recursion.
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // An entry is removed after its children because File.delete fails on a directory that is
        // not empty.
        if (self) {
            file.delete();
        }
    }
}
