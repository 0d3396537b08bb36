package com.evrotia.zeroreader.util;

import android.content.Context;

import java.io.File;

/**
 * Device paths and sizes the screens need.
 */
public class SystemUtil {

    /**
     * The app's cache folder on external storage, or the internal one when none is mounted.
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
