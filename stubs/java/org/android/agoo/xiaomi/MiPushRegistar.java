// Stand-in for the UMeng/agoo Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar): this
// host has no Xiaomi push service, so registration does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
