/*
 * Watches vertical drags over its first child. Once a drag passes the touch slop downward while
 * the child cannot scroll up, or upward while it cannot scroll down, the layout takes the gesture.
 * On release past 64 dp it enters the refreshing or loading state and calls the matching listener.
 * Those states stay set until the owner clears them through setRefreshing or setLoading; while
 * either is set no new pull is taken and the coloured bar is painted.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling child (a list): pulled down at its top it refreshes, pulled up at its end it
 * loads more, each reported to its listener while enabled; it also reports which way the finger
 * moves the content. While refreshing or loading a bar in the scheme colours shows at the edge.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public enum ScrollState {
		NULL, TOP, BOTTOM
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnScrollDirectionChangedListener {
		void onDirectionChanged(SwipeRefreshLayout srl, ScrollState last, ScrollState current);
	}

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private OnScrollDirectionChangedListener directionListener;
	private boolean refreshing, loading;
	private boolean refreshable = true, loadable = true;
	private ScrollState scrollState = ScrollState.NULL;
	private int[] colors = { 0xFFFF8400 };
	private final Paint paint = new Paint();
	private final int touchSlop;
	private final int pullDistance;
	private float downY, lastY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 64 dp in pixels, for example 192 at density 3; a release must pass this distance, not
		// just the slop, to start a refresh or load.
		pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setColorSchemeColors(int... colors) {
		// Null or empty arrays are ignored, so dispatchDraw never divides by a zero length.
		if (colors != null && colors.length > 0)
			this.colors = colors;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		loadListener = l;
	}

	public void setOnScrollDirectionChangedListener(OnScrollDirectionChangedListener l) {
		directionListener = l;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setLoadable(boolean loadable) {
		this.loadable = loadable;
	}

	/** Sets the scroll direction, telling the listener when notify is set. */
	public void setScrollDirectionChangedTo(ScrollState state, boolean notify) {
		ScrollState last = scrollState;
		scrollState = state;
		// A repeat of the current state is not reported.
		if (notify && directionListener != null && last != state)
			directionListener.onDirectionChanged(this, last, state);
	}

	private View target() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View t = target();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// lastY moves only after a step larger than the slop, so small jitters are not
			// reported as a change of direction; a finger moving down gives TOP, moving up gives
			// BOTTOM.
			if (Math.abs(y - lastY) > touchSlop) {
				setScrollDirectionChangedTo(y > lastY ? ScrollState.TOP : ScrollState.BOTTOM, true);
				lastY = y;
			}
			if (t == null || refreshing || loading)
				break;
			float dy = y - downY;
			// canScrollVertically(-1) false means the child is at its top; returning true takes
			// the rest of the gesture, so onTouchEvent receives the moves and the release.
			if (dy > touchSlop && refreshable && !t.canScrollVertically(-1))
				return true;
			if (dy < -touchSlop && loadable && !t.canScrollVertically(1))
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// Measured from the down point, not from lastY, so the whole pull counts.
			float dy = ev.getY() - downY;
			if (dy > pullDistance && refreshable && !refreshing && !loading) {
				setRefreshing(true);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (dy < -pullDistance && loadable && !refreshing && !loading) {
				setLoading(true);
				if (loadListener != null)
					loadListener.onLoad();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!refreshing && !loading)
			return;
		int h = (int) (3 * getResources().getDisplayMetrics().density);
		// A refresh shows the 3 dp bar at the top edge, a load at the bottom edge.
		int top = refreshing ? 0 : getHeight() - h;
		// The extra pixel covers rounding: at width 1000 with three colours each segment is 334
		// wide and the last ends at 1002, where a width of 333 would leave the last pixel column
		// bare.
		int w = getWidth() / colors.length + 1;
		for (int i = 0; i < colors.length; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(i * w, top, (i + 1) * w, top + h, paint);
		}
	}
}
