package com.evrotia.zeroreader.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. A missing String reads as "" and a missing int as -1, the
 * values callers test for.
 */
public class SharePreferenceUtil {

    private final SharedPreferences preferences;

    private SharePreferenceUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharePreferenceUtil getInstance(Context context, String name) {
        return new SharePreferenceUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Removes every key of the file.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
