package com.evrotia.zeroreader.redpackui;

import android.content.Context;

import com.evrotia.zeroreader.util.StatisticsHelper;

/** Counts the visits of the red-packet group page: start marks one, report sends the count. */
public class PageTracker {
    private static final String EVENT = "redpacket_group_page";
    private static int visits;

    public static void start(Context context) {
        visits++;
    }

    public static void report(Context context) {
        StatisticsHelper.onEvent(context, EVENT, String.valueOf(visits));
    }
}
