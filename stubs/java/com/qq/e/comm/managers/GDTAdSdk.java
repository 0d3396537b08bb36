// Stand-in for the Tencent GDT ad SDK entry point (com.qq.e.comm.managers.GDTAdSdk): no network,
// ads are local placeholders.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTAdSdk {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /** True once init was called with an app id; loads fail with an AdError before that. */
    public static boolean isInitialized() {
        return !TextUtils.isEmpty(sAppId);
    }
}
