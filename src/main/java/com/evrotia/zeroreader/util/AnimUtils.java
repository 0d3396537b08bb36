package com.evrotia.zeroreader.util;

import android.view.View;

/**
 * Fades a view in or out over 300 ms.
 */
public class AnimUtils {

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }

    public static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(300).start();
    }
}
