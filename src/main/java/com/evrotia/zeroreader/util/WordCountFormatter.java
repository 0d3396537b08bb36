package com.evrotia.zeroreader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;
import java.util.Random;

/**
 * Word counts as shown on book pages ("8000字", from ten thousand on "12.3万字"), and the
 * device's id, random digits and the network state the tourist sign-in uses, and whether the user
 * has signed in.
 */
public class WordCountFormatter {

    public static String format(int words) {
        if (words < 10000) {
            return words + "字";
        }
        return String.format(Locale.ROOT, "%.1f万字", words / 10000f);
    }

    /** count random decimal digits. */
    public static String randomString(Random random, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True once the user has signed in (not a tourist). */
    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("isTourist", 1) == 0;
    }
}
