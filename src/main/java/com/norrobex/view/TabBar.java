/*
 * Draws a sliding cursor for a row of tabs: one ImageView child, measured to 1/tabCount of the
 * bar's width, is moved by scrolling the bar's content. scrollToTab works out the target scroll
 * offset, and a Scroller with computeScroll animates to it, or the bar jumps there directly.
 * initCursor must run before the bar is measured, because onMeasure uses the cursor.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * TabBar<br>
 * 
 */
public class TabBar extends FrameLayout {
	/** 滚动器 */
	private Scroller mScroller = null;
	/** 滚动条 */
	private ImageView ivCursor = null;
	/** 开始滚动 */
	private boolean startScroll = false;
	/** tab数 */
	private int tabCount = 3;
	/** 当前tab索引 */
	private int tabIndex = 0;
	
	/**
	 * 构造方法<br>
	 * @param context
	 */
	public TabBar(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	/**
	 * 构造方法<br>
	 * @param context
	 * @param attrs
	 */
	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}
	
	/**
	 * 初始化滚动条<br>
	 * @param id
	 * @param tabCount 总tab数
	 */
	public void initCursor(int id, int tabCount) {
		// Clears any earlier children and reuses the single cursor view, so calling initCursor
		// again only changes its colour and the tab count.
		removeAllViews();
		this.tabCount = tabCount;
		if (ivCursor == null) {
			ivCursor = new ImageView(getContext());
		}
		ivCursor.setBackgroundColor(getContext().getResources().getColor(id));
		addView(ivCursor);
	}

	/**
	 * 初始化滚动条<br>
	 * @param background
	 * @param tabCount 总tab数
	 */
	public void initCursor(Drawable background, int tabCount) {
		removeAllViews();
		this.tabCount = tabCount;
		if (ivCursor == null) {
			ivCursor = new ImageView(getContext());
		}
		ivCursor.setBackgroundDrawable(background);
		addView(ivCursor);
	}
	
	/**
	 * 获取滚动条<br>
	 * @return
	 */
	public ImageView getCursor() {
		return ivCursor;
	}

	/**
	 * 滚动到对应tab<br>
	 * @param tabIndex
	 * @param smooth 是否平滑滚动
	 */
	public void scrollToTab(int tabIndex, boolean smooth) {
		// A smooth move to the tab already current is skipped, while a non-smooth call always
		// re-applies the offset, for example after the width has changed.
		if (tabIndex != this.tabIndex || !smooth) {
			tabIndex = Math.max(0, Math.min(tabIndex, tabCount - 1));
			this.tabIndex = tabIndex;
			int itemW = getWidth() / tabCount;
			int curScrollX = getScrollX();
			// Scrolling negatively moves the content right: with a width of 900 and 3 tabs, itemW
			// is 300 and tab 2 scrolls to -600, so the cursor's left edge is at 600. Before layout
			// the width is 0, so no move is made.
			int goScrollX = -tabIndex * itemW;
			if (curScrollX != goScrollX) {
				if (smooth) {
					int offX = goScrollX - curScrollX;
					mScroller.startScroll(curScrollX, 0, offX, 0, 300);
					invalidate();
				} else {
					scrollTo(goScrollX, 0);
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int ww = View.MeasureSpec.makeMeasureSpec(w / tabCount, View.MeasureSpec.EXACTLY);
		int hh = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
		// The cursor is measured to exactly one tab's width and the full height; ivCursor must
		// already exist from initCursor.
		ivCursor.measure(ww, hh);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (!startScroll) {
				startScroll = true;
			}
			// Each frame moves to the Scroller's current offset and posts another redraw, which
			// keeps the 300 ms animation running until computeScrollOffset returns false.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else {
			if (startScroll) {
				startScroll = false;
			}
		}
	}
}
