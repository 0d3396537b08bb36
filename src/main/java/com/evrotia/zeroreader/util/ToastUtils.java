package com.evrotia.zeroreader.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts, at the default place or at a given gravity; and a screen title set in place.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void setTitle(TextView titleView, String title) {
        titleView.setText(title);
    }
}
