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
 * Screens side by side, one view wide each, shown one at a time. A drag (when touch scrolling
 * is on, or with two fingers when setDoubleTouchForse2Scroll is set) or SetCurScreen moves to a
 * screen; listeners hear every scroll step and the screen it settles on. A shadow can be drawn on
 * the left (or right) edge of each screen.
 */
public class HorizonScrollLayout extends ViewGroup {

	public interface ScrollListenser {
		void onScrollCompleted(int curScreen, int lastScreen);
	}

	public interface OnScrollPositionListenser {
		void onScrollPosition(int width, int height, int lastScrollX, int curScrollX, int lastScrollY,
				int curScrollY);
	}

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private int mCurScreen = 0;
	private int mLastScreen = 0;
	private boolean mFirstLayout = true;
	private boolean mBounceScroll = true;
	private boolean mTouchScroll = true;
	private boolean mDoubleTouch2Scroll = false;
	private boolean mDragging = false;
	private float mLastMotionX;
	private float mDownX;
	private Drawable mShadow;
	private int mShadowWidth = 0;
	private boolean mShadowRight = true;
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

	public void setOnScrollListener(ScrollListenser l) {
		mScrollListener = l;
	}

	public void setOnScrollPositionListenser(OnScrollPositionListenser l) {
		mPositionListener = l;
	}

	public void setShadow(Drawable shadow) {
		mShadow = shadow;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setIsShadowRight(boolean right) {
		mShadowRight = right;
	}

	/** Whether a drag may go past the first and last screens. */
	public void setBounceScroll(boolean bounce) {
		mBounceScroll = bounce;
	}

	/** Whether one finger drags the screens. */
	public void setTouchScroll(boolean touchScroll) {
		mTouchScroll = touchScroll;
	}

	/** Whether two fingers drag the screens even when one finger does not. */
	public void setDoubleTouchForse2Scroll(boolean doubleTouch) {
		mDoubleTouch2Scroll = doubleTouch;
	}

	/** The screen shown when the layout is first laid out. */
	public void SetFirstScreen(int screen) {
		mCurScreen = screen;
		mLastScreen = screen;
		mFirstLayout = true;
		requestLayout();
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** Scrolls to screen. */
	public void SetCurScreen(int screen) {
		screen = clamp(screen);
		int dx = screen * getWidth() - getScrollX();
		mLastScreen = mCurScreen;
		mCurScreen = screen;
		if (getWidth() == 0 || dx == 0) {
			scrollTo(screen * getWidth(), 0);
			notifyCompleted();
			return;
		}
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 600));
		invalidate();
	}

	/** Shows screen at once. */
	public void SetCurScreenImmediate(int screen) {
		screen = clamp(screen);
		mScroller.forceFinished(true);
		mLastScreen = mCurScreen;
		mCurScreen = screen;
		scrollTo(screen * getWidth(), 0);
		notifyCompleted();
	}

	private int clamp(int screen) {
		return Math.max(0, Math.min(screen, getChildCount() - 1));
	}

	private void notifyCompleted() {
		if (mScrollListener != null) {
			mScrollListener.onScrollCompleted(mCurScreen, mLastScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + width, b - t);
				left += width;
			}
		}
		if (mFirstLayout || changed) {
			scrollTo(mCurScreen * width, 0);
			mFirstLayout = false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mPositionListener != null && getWidth() > 0) {
			mPositionListener.onScrollPosition(getWidth(), getHeight(), oldl, l, oldt, t);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			if (mScroller.isFinished()) {
				notifyCompleted();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mShadowWidth > 0) {
			int width = getWidth();
			for (int i = 0; i < getChildCount(); i++) {
				int edge = mShadowRight ? (i + 1) * width : i * width - mShadowWidth;
				mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
				mShadow.draw(canvas);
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
		case MotionEvent.ACTION_POINTER_DOWN:
			if (canDrag(ev)) {
				mLastMotionX = ev.getX();
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (canDrag(ev) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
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
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || canDrag(ev)) {
				int dx = (int) (mLastMotionX - x);
				int target = getScrollX() + dx;
				int max = (getChildCount() - 1) * getWidth();
				if (!mBounceScroll) {
					target = Math.max(0, Math.min(target, max));
				}
				scrollTo(target, 0);
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float vx = mVelocityTracker.getXVelocity();
			int width = getWidth();
			int screen = width == 0 ? mCurScreen : (getScrollX() + width / 2) / width;
			if (vx > 600 && mCurScreen > 0) {
				screen = mCurScreen - 1;
			} else if (vx < -600 && mCurScreen < getChildCount() - 1) {
				screen = mCurScreen + 1;
			}
			SetCurScreen(screen);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
