package com.evrotia.zeroreader.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts the app's statistics events through UMeng. */
public class StatisticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An event with one value (sent as its label). */
    public static void onEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
