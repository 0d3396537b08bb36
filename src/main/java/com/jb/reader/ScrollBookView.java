package com.jb.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.Line;

/**
 * Vertical scrolling: the pages stand one under the other and the finger moves them up and
 * down. pages holds the pages in view from the top; mOffsetY is where the first one's top is
 * (0 or above the view).
 */
public class ScrollBookView extends BookView {

	protected float mOffsetY = 0;
	private float mLastY = 0;

	public ScrollBookView(Context context) {
		super(context);
	}

	@Override
	public int getPageScrollMode() {
		return PAGE_SCROLL_MODE_VERTICAL;
	}

	@Override
	protected void layoutItems() {
		HtmlPage first = getFirstPage();
		if (first == null || first.getBlock().indexOf(first) < 0) {
			first = mScheduler == null ? null : mScheduler.getCurPage();
			mOffsetY = 0;
		}
		fill(first);
	}

	/** Puts first at the top and as many pages after it as the view shows. */
	private void fill(HtmlPage first) {
		pages.clear();
		if (first == null || mScheduler == null) {
			invalidate();
			return;
		}
		int h = getMyMeasuredHeight();
		float y = mOffsetY;
		HtmlPage page = first;
		while (page != null && y < h) {
			if (page.isRecycle()) {
				page.ResumePage();
			}
			pages.add(new PageWapper(page, 0));
			y += h;
			page = mScheduler.getNextPage(page);
		}
		invalidate();
	}

	/** Moves the pages by dy; returns SCROLL_OVER_* at the ends of the loaded pages. */
	@Override
	protected int scrollList(int dy) {
		HtmlPage first = getFirstPage();
		if (first == null || mScheduler == null) {
			return SCROLL_FAIL;
		}
		int h = getMyMeasuredHeight();
		int result = SCROLL_DONE;
		List<PageWapper> oldPages = new ArrayList<PageWapper>(pages);
		mOffsetY += dy;
		while (mOffsetY > 0) {
			HtmlPage pre = mScheduler.getPrePage(first);
			if (pre == null) {
				mOffsetY = 0;
				result = SCROLL_OVER_LEFT;
				break;
			}
			first = pre;
			mOffsetY -= h;
		}
		while (mOffsetY < 0) {
			HtmlPage next = mScheduler.getNextPage(first);
			if (next == null) { // the last loaded page stays filling the view
				mOffsetY = 0;
				result = SCROLL_OVER_RIGHT;
				break;
			} else if (mOffsetY > -h) {
				break;
			}
			first.PausePage();
			first = next;
			mOffsetY += h;
		}
		HtmlPage oldFirst = getFirstPage();
		fill(first);
		for (PageWapper pw : oldPages) {
			if (!pw.getPage().isRecycle() && !isShown(pw.getPage())) {
				pw.getPage().PausePage();
			}
		}
		if (bookCallBack != null) {
			if (oldFirst != first) {
				bookCallBack.onPageScrollComplete();
			}
			// an end is reported once a gesture, not on each move that meets it
			if (result == SCROLL_OVER_LEFT && scrollState != result) {
				bookCallBack.onFlipOverLeft();
			} else if (result == SCROLL_OVER_RIGHT && scrollState != result) {
				bookCallBack.onFlipOverRight();
			}
		}
		return result;
	}

	private boolean isShown(HtmlPage page) {
		for (PageWapper pw : pages) {
			if (pw.getPage() == page) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void handleMessage(Message msg) {
		int h = getMyMeasuredHeight();
		scrollState = SCROLL_DONE; // a turn by key or menu is a gesture of its own
		switch (msg.what) {
		case MSG_SCROL_LEFT:
		case MSG_REMARK_FLIP_LEFT:
			scrollState = scrollList(h);
			break;
		case MSG_SCROL_RIGHT:
		case MSG_REMARK_FLIP_RIGHT:
			scrollState = scrollList(-h);
			break;
		default:
			break;
		}
	}

	@Override
	public void jump2SerialPage(boolean ani, boolean up) {
		handler.sendEmptyMessage(up ? MSG_SCROL_RIGHT : MSG_SCROL_LEFT);
	}

	/** The first line not yet scrolled out at the top. */
	public Line getFirstVisiableLine() {
		HtmlPage page = getFirstPage();
		if (page == null) {
			return null;
		}
		for (Line line : page.getLines()) {
			if (page.getRelativeY(line.y) + line.lineHeight > -mOffsetY) {
				return line;
			}
		}
		return page.getLines().size() > 0 ? page.getLines().get(page.getLines().size() - 1) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			touchDownY = y;
			mLastY = y;
			mTouchState = TOUCH_STATE_REST;
			scrollState = SCROLL_DONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING || Math.abs(y - touchDownY) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				int dy = (int) (y - mLastY);
				scrollState = scrollList(dy);
				mLastY += dy;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState != TOUCH_STATE_SCROLLING && bookCallBack != null) {
				bookCallBack.onCenterMenuClick();
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pages.size() == 0) {
			drawEmptyPage(canvas);
			return;
		}
		float y = mOffsetY;
		for (PageWapper pw : pages) {
			if (!pw.getPage().isRecycle()) {
				canvas.drawBitmap(pw.getPage().getBm(), 0, y, mTextPaint);
			}
			y += getMyMeasuredHeight();
		}
	}
}
