/*
 * ViewPager that ignores swipes until setScrollable(true) is called. Its two-argument
 * setCurrentItem replaces the caller's animate flag with a field that has no setter here, so it
 * always stays false.
 */
package com.evrotia.zeroreader.cumstonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollable = false;
    /**
     * Nothing in this class assigns this field, so it stays false.
     */
    private boolean smoothScroll = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrollable is false, both touch handlers return false without reaching ViewPager,
        // so swipes neither page nor get consumed and go on to the children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    // Always uses the fixed smoothScroll flag instead of the caller's value
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, this.smoothScroll);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
