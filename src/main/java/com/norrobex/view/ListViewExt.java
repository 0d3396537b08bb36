/*
 * A ListView that tells a listener when the user lifts a finger after an upward fling while the
 * most recently added footer is fully within the list's height. Each touch event is fed to a
 * velocity tracker. On ACTION_UP the vertical velocity is read and the footer position is checked.
 * The event always reaches the normal ListView handling afterwards.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ListViewExt extends ListView {


	/**
	 * Created on the first touch and reused for all later gestures.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Upper bound, in pixels per second, passed to computeCurrentVelocity; it is scaled to the
	 * screen density.
	 */
	private int mMaximumVelocity;
	private OnEdgeListener mEdgeListener;
	/**
	 * Only the last footer added is tracked, because each addFooterView call overwrites it.
	 */
	private View mFooter;

	public ListViewExt(Context context) {
		this(context, null);
	}

	public ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			// A negative Y velocity means the finger moved upward, which scrolls toward the end of
			// the list.
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if (initialVelocity < 0 && mFooter != null) {
				// getBottom is in this list's coordinates. For example, with a height of 800 and a
				// footer bottom of 790 the listener is notified.
				if (mFooter.getBottom() <= getHeight()) {
						onEdgeNotify(OnEdgeListener.SIDE_FOOTER);
				}
			} 
		}
		return super.onTouchEvent(ev);
	}

	private void onEdgeNotify(int dir) {
		if (mEdgeListener != null) {
			mEdgeListener.onEdgeNotify(dir);
		}
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		mFooter = v;
	};

	public void setOnEdgeListener(OnEdgeListener l) {
		this.mEdgeListener = l;
	}

	public interface OnEdgeListener {
		static final int SIDE_FOOTER = 2;

		void onEdgeNotify(int dir);
	}
}
