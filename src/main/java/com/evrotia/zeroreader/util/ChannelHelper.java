/*
 * Looks up the app's own ApplicationInfo with meta-data included and returns the CHANNEL entry as
 * text.
 */
package com.evrotia.zeroreader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel: the application's "CHANNEL" meta-data, or null when the build sets none.
 */
public class ChannelHelper {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            // The value may be stored as a number rather than as text, so it is read as an Object
            // and turned into a string.
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // This is treated the same as a missing channel.
            return null;
        }
    }
}
