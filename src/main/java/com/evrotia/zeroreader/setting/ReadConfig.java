/*
 * A single instance reads and writes the reading settings in the "read_config" preferences. The
 * defaults are typeface 0 and both switches off.
 */
package com.evrotia.zeroreader.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.evrotia.zeroreader.app.BaseApplication;

/**
 * Reading settings (typeface, main switch, volume-key paging, page background), kept in the
 * "read_config" preferences. Callers also name it ReadTracker.
 */
public class ReadConfig {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final ReadConfig INSTANCE = new ReadConfig();

    public static ReadConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up from the application on every call, so no preferences object is held between
        // calls.
        return BaseApplication.getInstance().getSharedPreferences("read_config", Context.MODE_PRIVATE);
    }

    public int getTypeface() {
        return prefs().getInt("typeface", 0);
    }

    public void setTypeface(int typeface) {
        // apply() writes in the background, and a read right after it already sees the new value.
        prefs().edit().putInt("typeface", typeface).apply();
    }

    public boolean isMainSwitchOn() {
        return prefs().getBoolean("main_switch", false);
    }

    public void enableMainSwitch() {
        prefs().edit().putBoolean("main_switch", true).apply();
    }

    public void disableMainSwitch() {
        prefs().edit().putBoolean("main_switch", false).apply();
    }

    public boolean isVolumeKeyEnabled() {
        return prefs().getBoolean("volume_key", false);
    }

    public void enableVolumeKey() {
        prefs().edit().putBoolean("volume_key", true).apply();
    }

    public void disableVolumeKey() {
        prefs().edit().putBoolean("volume_key", false).apply();
    }

    public int getBackgroundColor(Context context) {
        // Uses the caller's context but the same file name, so it reads the same data; the default
        // is parsed from the hex string.
        return context.getSharedPreferences("read_config", Context.MODE_PRIVATE)
                .getInt("background_color", Color.parseColor("#e4e2d1"));
    }
}
