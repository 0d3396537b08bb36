/*
 * Starts the system's app-notification settings screen from an activity; the package extra tells
 * the system which app's page to show.
 */
package com.evrotia.zeroreader.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's notification settings of this app.
 */
public class NotificationUtils {

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
