// Stand-in for the commerce SDK's log helper (com.cs.bd.commerce.util.LogUtils): logcat under the
// caller's tag; debug output only while the "CommerceSDK" tag is loggable at DEBUG.
package com.cs.bd.commerce.util;

import android.util.Log;

public class LogUtils {

    private static final String SDK_TAG = "CommerceSDK";

    public static boolean isD() {
        return Log.isLoggable(SDK_TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (isD()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
