/*
 * Adds one to today's count of watched red-packet reward ads, kept in the "redpack_ad" preferences
 * under an eight-digit year-month-day key of the device clock.
 */
package com.evrotia.zeroreader.redpackui;

import android.content.Context;

import com.evrotia.zeroreader.util.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Counts on the device the red-packet reward ads watched, per day. */
public class RedpackAdRecorder {
    private static final String PREFS = "redpack_ad";

    public static void record(Context context) {
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(context, PREFS);
        // Locale.US keeps the key in ASCII digits whatever the device language.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        prefs.putInt(today, prefs.getInt(today) + 1);
    }
}
