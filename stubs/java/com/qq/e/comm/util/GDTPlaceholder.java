// Part of the Tencent GDT ad SDK stand-in: when a load is refused, and the plain view every
// placeholder ad shows.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

public final class GDTPlaceholder {

    public static final int ERROR_NO_AD = 5004;

    private GDTPlaceholder() {
    }

    /** The error a load of posId ends in, or null when a placeholder ad can be served. */
    public static AdError refusal(String posId) {
        if (!GDTAdSdk.isInitialized()) {
            return new AdError(ERROR_NO_AD, "GDTAdSdk not initialised");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(ERROR_NO_AD, "no position id");
        }
        return null;
    }

    public static TextView view(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText("AD " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
