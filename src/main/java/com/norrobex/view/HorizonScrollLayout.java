package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, one child per screen, each as wide as the layout; one screen shows at a
 * time. It moves between screens in code (SetCurScreen smoothly, SetCurScreenImmediate at once)
 * or, while touch scrolling is on, by a horizontal drag that snaps to the nearest screen (a fling
 * goes one screen on). With setDoubleTouchForse2Scroll a two-finger drag moves it even while
 * touch scrolling is off. A shadow may be drawn along the edge between two screens.
 */
public class HorizonScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;

	private int mCurScreen = 0;
	/** the screen the last scroll started from */
	private int mLastScreen = 0;
	private boolean mFirstLayout = true;
	private boolean mScrolling = false;
	private int mDefaultWidth = 0;

	private boolean mBounceScroll = true;
	private boolean mTouchScroll = true;
	private boolean mDoubleTouch2Scroll = false;

	private Drawable mShadow;
	private int mShadowWidth = 0;
	private boolean mShadowRight = true;

	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging = false;

	private ScrollListenser mScrollListener;
	private OnScrollPositionListenser mPositionListener;

	public HorizonScrollLayout(Context context) {
		this(context, null);
	}

	public HorizonScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Told when a move between screens has come to rest. */
	public interface ScrollListenser {
		void onScrollCompleted(int curScreen, int lastScreen);
	}

	/** Told of every change of the scroll position; width and height are the layout's. */
	public interface OnScrollPositionListenser {
		void onScrollPosition(int width, int height, int lastX, int curX, int lastY, int curY);
	}

	public void setOnScrollListener(ScrollListenser l) {
		mScrollListener = l;
	}

	public void setOnScrollPositionListenser(OnScrollPositionListenser l) {
		mPositionListener = l;
	}

	/** The screen width to use while the layout has not been measured yet. */
	public void setDefaultWidth(int width) {
		mDefaultWidth = width;
	}

	/** Whether a drag may pull past the first and last screen. */
	public void setBounceScroll(boolean bounce) {
		mBounceScroll = bounce;
	}

	/** Whether a one-finger drag moves between screens. */
	public void setTouchScroll(boolean touchScroll) {
		mTouchScroll = touchScroll;
	}

	/** Whether a two-finger drag moves between screens even while touch scrolling is off. */
	public void setDoubleTouchForse2Scroll(boolean doubleTouch) {
		mDoubleTouch2Scroll = doubleTouch;
	}

	public void setShadow(Drawable shadow) {
		mShadow = shadow;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	/** True draws the shadow on the right edge of each screen, false on the left. */
	public void setIsShadowRight(boolean right) {
		mShadowRight = right;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** The screen shown when the layout first appears. */
	public void SetFirstScreen(int screen) {
		mCurScreen = clamp(screen);
		mLastScreen = mCurScreen;
		scrollTo(mCurScreen * screenWidth(), 0);
	}

	/** Scrolls smoothly to the screen. */
	public void SetCurScreen(int screen) {
		snapTo(clamp(screen));
	}

	/** Shows the screen at once. */
	public void SetCurScreenImmediate(int screen) {
		int to = clamp(screen);
		mScroller.forceFinished(true);
		mLastScreen = mCurScreen;
		mCurScreen = to;
		scrollTo(to * screenWidth(), 0);
		completed();
	}

	private int screenWidth() {
		int w = getWidth();
		return w > 0 ? w : mDefaultWidth;
	}

	private int clamp(int screen) {
		return Math.max(0, Math.min(screen, Math.max(0, getChildCount() - 1)));
	}

	private void snapTo(int screen) {
		mLastScreen = mCurScreen;
		mCurScreen = screen;
		int dx = screen * screenWidth() - getScrollX();
		if (dx == 0) {
			completed();
			return;
		}
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		mScrolling = true;
		invalidate();
	}

	private void completed() {
		mScrolling = false;
		if (mScrollListener != null) {
			mScrollListener.onScrollCompleted(mCurScreen, mLastScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mScrolling) {
			completed();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mPositionListener != null && screenWidth() > 0) {
			mPositionListener.onScrollPosition(screenWidth(), getHeight(), oldl, l, oldt, t);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(left, 0, left + w, b - t);
			}
			left += w;
		}
		// The screen chosen before the first layout (or a new width) is shown in place.
		if ((mFirstLayout || changed) && !mScrolling) {
			mFirstLayout = false;
			scrollTo(mCurScreen * w, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mShadowWidth > 0) {
			int h = getHeight();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (mShadowRight && i < getChildCount() - 1) {
					mShadow.setBounds(child.getRight(), 0, child.getRight() + mShadowWidth, h);
					mShadow.draw(canvas);
				} else if (!mShadowRight && i > 0) {
					mShadow.setBounds(child.getLeft() - mShadowWidth, 0, child.getLeft(), h);
					mShadow.draw(canvas);
				}
			}
		}
	}

	private boolean canDrag(MotionEvent ev) {
		return mTouchScroll || (mDoubleTouch2Scroll && ev.getPointerCount() >= 2);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && canDrag(ev) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mScrolling = false;
			}
			mDownX = mLastMotionX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && canDrag(ev) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				int dx = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int to = getScrollX() + dx;
				int max = (getChildCount() - 1) * screenWidth();
				if (!mBounceScroll) {
					to = Math.max(0, Math.min(to, max));
				}
				scrollTo(to, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				int w = screenWidth();
				int screen = (getScrollX() + w / 2) / Math.max(w, 1);
				if (velocity > SNAP_VELOCITY) {
					screen = mCurScreen - 1;
				} else if (velocity < -SNAP_VELOCITY) {
					screen = mCurScreen + 1;
				}
				snapTo(clamp(screen));
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return true;
		}
		return true;
	}
}
