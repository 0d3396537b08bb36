// Stand-in for the UMeng common SDK's set-up (com.umeng.commonsdk.UMConfigure): nothing is
// collected or sent on this host.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
