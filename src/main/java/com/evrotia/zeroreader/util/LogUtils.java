/*
 * Passes the tag and message unchanged to Android's Log at debug or error level.
 */
package com.evrotia.zeroreader.util;

import android.util.Log;

/**
 * Logcat wrapper.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
