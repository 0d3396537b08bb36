// Stand-in for the ByteDance/Pangle ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk):
// no network, ads are local placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdConfig sConfig;
    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** The config given to init, or null before init. */
    static TTAdConfig getConfig() {
        return sConfig;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
