// Stand-in for the BuyChannel SDK's settings store (com.cs.bd.buychannel.SettingsHelper): one
// SharedPreferences file of the SDK.
package com.cs.bd.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsHelper {

    public static final String FILE = "buychannelsdk_settings";

    private static SettingsHelper sInstance;

    public static synchronized SettingsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsHelper();
        }
        return sInstance;
    }

    public SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
