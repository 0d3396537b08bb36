/*
 * Gives access to one private SharedPreferences file, readBookAD, which holds the reader's ad
 * settings. Each getInstance call builds a new helper around that file, and callers read and edit
 * it through getSharedPreferences().
 */
package com.evrotia.zeroreader.ui.main.bookView.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's ad settings file (start of the ad-free window).
 */
public class ReadBookADSharePreferenHelper {

    public static final String FILE = "readBookAD";

    private final SharedPreferences preferences;

    private ReadBookADSharePreferenHelper(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static ReadBookADSharePreferenHelper getInstance(Context context) {
        return new ReadBookADSharePreferenHelper(context);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }
}
