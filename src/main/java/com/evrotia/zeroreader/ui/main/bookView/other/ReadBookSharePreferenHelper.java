package com.evrotia.zeroreader.ui.main.bookView.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.zeroreader.util.UserInfoSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reader's reading-time files ("help", "readtime"), with the keys a day's time is kept under:
 * the day ("2024_05_01") and the user's day ("user_<userid>#2024_05_01").
 */
public class ReadBookSharePreferenHelper {

    private final SharedPreferences preferences;

    private ReadBookSharePreferenHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ReadBookSharePreferenHelper getInstance(Context context, String name) {
        return new ReadBookSharePreferenHelper(context, name);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /** The stored number, 0 when there is none. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static String getDataKey() {
        return new SimpleDateFormat("yyyy_MM_dd", Locale.ROOT).format(new Date());
    }

    public static String getUserDayKey(Context context) {
        return "user_" + UserInfoSetting.getSPHasData(context) + "#" + getDataKey();
    }
}
