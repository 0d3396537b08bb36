package com.jb.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.view.MotionEvent;

import com.jb.reader.data.HtmlPage;

/**
 * Horizontal page turning: the shown page slides sideways and its neighbour comes in beside it.
 * pages holds the page that moves first (at its left offset) and the page it uncovers second. A
 * tap on the left or right third turns back or on, a tap in the middle opens the menu (the open menu
 * takes the taps that close it).
 */
public class SmoothBookView extends BookView {

	/** Offset of the moving page while the finger drags it; 0 at rest. */
	protected float mDragX = 0;
	/** -1 turning back, 1 turning on, 0 none. */
	protected int mDragDir = 0;
	protected HtmlPage mCurPage = null;

	public SmoothBookView(Context context) {
		super(context);
	}

	@Override
	protected void layoutItems() {
		HtmlPage cur = mCurPage;
		if (cur == null || cur.getLines().size() == 0 || cur.getBlock().indexOf(cur) < 0) {
			cur = mScheduler == null ? null : mScheduler.getCurPage();
		}
		showPage(cur);
	}

	/** Makes page the shown one, drawing it and its neighbours. */
	protected void showPage(HtmlPage page) {
		pages.clear();
		mDragX = 0;
		mDragDir = 0;
		mCurPage = page;
		if (page == null || mScheduler == null) {
			invalidate();
			return;
		}
		resume(page);
		resume(mScheduler.getPrePage(page));
		HtmlPage next = mScheduler.getNextPage(page);
		resume(next);
		pages.add(new PageWapper(page, 0));
		if (next != null) {
			pages.add(new PageWapper(next, 0));
		}
		invalidate();
	}

	private void resume(HtmlPage page) {
		if (page != null && page.isRecycle()) {
			page.ResumePage();
		}
	}

	/** Turns by position pages (1 on, -1 back). */
	@Override
	protected int scrollList(int posision) {
		if (mCurPage == null || mScheduler == null) {
			return SCROLL_FAIL;
		}
		HtmlPage target = posision > 0 ? mScheduler.getNextPage(mCurPage) : mScheduler.getPrePage(mCurPage);
		if (target == null) {
			showPage(mCurPage);
			if (bookCallBack != null) {
				if (posision > 0) {
					bookCallBack.onFlipOverRight();
				} else {
					bookCallBack.onFlipOverLeft();
				}
			}
			return posision > 0 ? SCROLL_OVER_RIGHT : SCROLL_OVER_LEFT;
		}
		HtmlPage far = posision > 0 ? mScheduler.getPrePage(mCurPage) : mScheduler.getNextPage(mCurPage);
		if (far != null) {
			far.PausePage();
		}
		showPage(target);
		if (bookCallBack != null) {
			bookCallBack.onPageScrollComplete();
		}
		return SCROLL_DONE;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SCROL_LEFT:
		case MSG_REMARK_FLIP_LEFT:
			scrollState = scrollList(-1);
			break;
		case MSG_SCROL_RIGHT:
		case MSG_REMARK_FLIP_RIGHT:
			scrollState = scrollList(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void jump2SerialPage(boolean ani, boolean up) {
		handler.sendEmptyMessage(up ? MSG_SCROL_RIGHT : MSG_SCROL_LEFT);
	}

	/** While the finger drags: the moving page and the one it uncovers. */
	private void setDrag(float dx) {
		if (mCurPage == null || mScheduler == null) {
			return;
		}
		int w = getMyMeasuredWidth();
		int dir = dx < 0 ? 1 : -1;
		HtmlPage other = dir > 0 ? mScheduler.getNextPage(mCurPage) : mScheduler.getPrePage(mCurPage);
		if (other == null) {
			return;
		}
		resume(other);
		mDragDir = dir;
		mDragX = dx;
		pages.clear();
		if (dir > 0) {
			pages.add(new PageWapper(mCurPage, dx));
			pages.add(new PageWapper(other, 0));
		} else {
			pages.add(new PageWapper(other, -w + dx));
			pages.add(new PageWapper(mCurPage, 0));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (RemarkMgr.getInstance().isStart()) {
			HtmlPage page = getFirstPage();
			if (page != null) {
				RemarkMgr.getInstance().onTouchEvent(page, ev.getX(), ev.getY(), ev.getAction(),
						pages.getFirst().getLeft(), 0);
			}
			return true;
		}
		mDetector.onTouchEvent(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			touchDownY = y;
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING || Math.abs(x - touchDownX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				setDrag(x - touchDownX);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int w = getMyMeasuredWidth();
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				float dx = x - touchDownX;
				if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > w / 5f) {
					scrollState = scrollList(dx < 0 ? 1 : -1);
				} else {
					showPage(mCurPage);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (x < w / 3f) {
					scrollState = scrollList(-1);
				} else if (x > w * 2 / 3f) {
					scrollState = scrollList(1);
				} else if (bookCallBack != null) {
					bookCallBack.onCenterMenuClick();
				}
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return true;
	}

	/** A long press starts selecting text on the shown page. */
	@Override
	public void onLongPress(MotionEvent e) {
		HtmlPage page = getFirstPage();
		if (page != null && mTouchState != TOUCH_STATE_SCROLLING) {
			RemarkMgr.getInstance().start(page, pages.getFirst().getLeft(), 0, e, this);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pages.size() == 0) {
			drawEmptyPage(canvas);
			return;
		}
		float left = pages.getFirst().getLeft();
		for (PageWapper pw : pages) {
			HtmlPage page = pw.getPage();
			if (!page.isRecycle()) {
				canvas.drawBitmap(page.getBm(), left, 0, mTextPaint);
			}
			drawRemark(canvas, page, (int) left);
			left += getMyMeasuredWidth();
		}
	}

	/** The selection being made over page, drawn at x offset left. */
	protected void drawRemark(Canvas canvas, HtmlPage page, int left) {
		RemarkMgr rm = RemarkMgr.getInstance();
		if (!rm.isStart()) {
			return;
		}
		rm.drawRemark(canvas, page, left, 0);
		int count = canvas.save();
		canvas.translate(left, 0);
		rm.drawRemarkCursor(canvas, page);
		canvas.restoreToCount(count);
	}
}
