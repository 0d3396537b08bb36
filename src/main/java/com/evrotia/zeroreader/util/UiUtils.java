package com.evrotia.zeroreader.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a placeholder view to the status bar's height, for pages drawn under the status bar.
 */
public class UiUtils {

    public static void setStatusbarHeight(View view, Context context) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = SystemUtil.getStatusBarHeight(context);
        view.setLayoutParams(params);
    }
}
