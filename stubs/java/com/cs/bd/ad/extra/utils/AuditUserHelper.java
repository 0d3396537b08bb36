// Stand-in for the ad SDK's audit-user check (com.cs.bd.ad.extra.utils.AuditUserHelper). The ad
// server marks audit (review) users per ad index in its config; no ad server exists here, so it
// reads the marks from the SDK's settings file, where nothing has written one.
package com.cs.bd.ad.extra.utils;

import android.content.Context;

public class AuditUserHelper {

    public static final String FILE = "ad_sdk_audit_user";

    public static boolean isAuditUser(int index, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("audit_" + index, false);
    }
}
