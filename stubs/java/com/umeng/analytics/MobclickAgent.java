// Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is collected
// or sent on this host.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A counted event: written to logcat here. */
    public static void onEvent(Context context, String eventId) {
        android.util.Log.d("MobclickAgent", "event " + eventId);
    }
}
