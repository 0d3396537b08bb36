/*
 * Builds the path prefix for the app's files on external storage and reads the installed package's
 * version code and name, with an empty string when the package manager cannot find the package.
 */
package com.evrotia.zeroreader.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * App-wide constants. KEY_PREFIX + KEY_SUFFIX name the uid file (UserSessionUtils adds ".xxxx").
 */
public class AppConstants {
    /**
     * Evaluated once, when the class is first loaded.
     */
    public static final String KEY_PREFIX = Environment.getExternalStorageDirectory().getPath() + "/zeroreader/";
    public static final String KEY_SUFFIX = "uid";

    /** The installed version code, as text. */
    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Unlike getAppVersionCode, this returns versionName unchanged, and that can be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
