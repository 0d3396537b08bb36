/*
 * Extends ScrollView to tell scrollViewListener of every scroll change, and to call stopScroll
 * once no change has come for STOP_DELAY milliseconds.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it scrolls and when the scrolling has stopped.
 */
public class ScrollViewExt extends ScrollView {

	public interface ScrollViewListener {
		void stopScroll();

		void onScroll();
	}

	private static final int STOP_DELAY = 100;

	/**
	 * May stay null; each call checks it first.
	 */
	public ScrollViewListener scrollViewListener;

	private final Runnable stopCheck = new Runnable() {
		public void run() {
			if (scrollViewListener != null)
				scrollViewListener.stopScroll();
		}
	};

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null)
			scrollViewListener.onScroll();
		// Removing the pending check before posting it again restarts the timer on each change, so
		// changes at 0, 16 and 32 ms give one stopScroll at about 132 ms.
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, STOP_DELAY);
	}
}
