/*
 * A ScrollView that reports its vertical scroll offset to one listener each time the scroll
 * position changes.
 */
package com.evrotia.zeroreader.ui.main.bookdetail.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the vertical scroll offset whenever it changes.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterface(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are ignored. setInterface replaces any earlier
        // listener, and passing null stops the reports.
        if (listener != null) {
            // Only t, the new top offset in pixels, is passed on; the horizontal and old offsets
            // are dropped.
            listener.onScroll(t);
        }
    }
}
