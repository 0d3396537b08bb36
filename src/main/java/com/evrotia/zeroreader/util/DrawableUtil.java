/*
 * Builds background drawables in code. One method makes a selector that swaps two drawables on the
 * selected state. The others make rectangles whose corner radius comes from a dimension resource,
 * with or without a stroke.
 */
package com.evrotia.zeroreader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.evrotia.zeroreader.R;

public class DrawableUtil {

    public enum State{
        SELECTED, PRESSED, FOCUSED, ENABLED, NORMAL;
    }

    /**
     * 生成状态Drawable
     */
    public static Drawable createStateSelector(Drawable selected, Drawable unselected){
        StateListDrawable drawable = new StateListDrawable();
        // The negated attribute on the next entry matches any view that is not selected, so
        // exactly one of the two drawables applies.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{-android.R.attr.state_selected}, unselected);
        return drawable;
    }

    /**
     * 圆角描边矩形
     */
    public static Drawable createRoundedStrokeDrawable(Context context,int bgColor,int strokeColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // getDimension returns pixels for the current screen density, so the radius scales with
        // the device.
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp_17));
        drawable.setColor(bgColor);
        // setStroke takes whole pixels, so the cast truncates any fractional width, for example
        // 2.75 becomes 2.
        drawable.setStroke((int)context.getResources().getDimension(R.dimen.dp_1),strokeColor);
        return drawable;
    }

    /**
     * 圆角矩形
     */
    public static Drawable createRoundedDrawable(Context context,int bgColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp_17));
        drawable.setColor(bgColor);
        return drawable;
    }

}
