// Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent): page sessions are
// counted on this device only; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    private static PageMode sPageMode = PageMode.AUTO;
    private static int sResumed;

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void onResume(Context context) {
        sResumed++;
    }

    public static void onPause(Context context) {
        if (sResumed > 0) {
            sResumed--;
        }
    }
}
