/*
 * Handles text selection on rendered pages: a long press picks a word, drags move a start or end
 * cursor over the words, and lifting the finger turns the selection into NoteInfo records that are
 * shown in a popup or stored. A single shared instance holds the selection words, the drag state,
 * the cursor rectangles and the magnifier bitmaps; start() allocates them and stop() clears and
 * recycles them, so touch and draw calls only act between the two. Touch handling resolves words
 * through findRemarkWord, which goes through getRemarkPage's ordered cache of RemarkPage wrappers,
 * and asks the callback to flip pages or redraw. The draw methods paint the live highlight, its
 * cursors and a round magnifier, and separately paint saved notes taken from the page's note list.
 */
package com.jb.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.norrobex.notes.NoteManager;
import com.norrobex.notes.NotePopup;
import com.norrobex.protocol.data.NoteInfo;
import com.jb.book.reader.GReaderControl;
import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlPage;
import com.jb.reader.data.RemarkLine;
import com.jb.reader.data.RemarkPage;
import com.jb.reader.data.RemarkWord;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getInstance creates the instance lazily without synchronization; the static helpers read
 * mInstance directly and return null when it does not exist yet.
 */
public class RemarkMgr {

	/**
	 * nul means no drag in progress, and is also set when a touch-down misses both cursors;
	 * prepare follows start(); selecting means a cursor is being moved; released means the finger
	 * lifted and the selection stays with its popup; remarking makes addRemark store the note at
	 * once and hides the cursors.
	 */
	public enum DragState {
		nul, prepare, remarking, selecting, released
	};

	/**
	 * Static so the static showNotePopup and closeNotePopup can reach it; showNotePopup closes any
	 * open popup first, so at most one exists.
	 */
	private static NotePopup mNotePopup;
	private DragState mCurDragState = DragState.nul;
	/**
	 * Set by start() and cleared by stop(); together with a non-null mCurWord it marks an active
	 * selection session.
	 */
	private IRemarkMgrCallback mRemarkObserver;
	private List<RemarkPage> mRemarkPages = new ArrayList<RemarkPage>();
	/**
	 * The onTouchEvent swap logic keeps mStartWord at or before mEndWord; mCurWord is whichever of
	 * the two is being dragged, and null means no session.
	 */
	private RemarkWord mStartWord = null;
	private RemarkWord mEndWord = null;
	private RemarkWord mCurWord = null;
	private Paint mPaint = new Paint();
	/**
	 * Raw touch coordinates before the page origin is subtracted; the magnifier is placed from
	 * them.
	 */
	private float mEventX = 0;
	private float mEventY = 0;

	private BitmapDrawable mMagnifierBgDrawable = null;
	private BitmapDrawable mStartCursorDrawable = null;
	private BitmapDrawable mRemarkTipDrawable = null;
	/**
	 * Reused for every draw of the end cursor, which is the start cursor bitmap turned 180
	 * degrees.
	 */
	private Matrix mEndCursorMatrix = new Matrix();
	/**
	 * Page-relative hit and draw rectangles: the start cursor sits above the start word and the
	 * end cursor below the end word.
	 */
	private Rect mStartCursorRect = null;
	private Rect mEndCursorRect = null;
	/**
	 * -1 while the start cursor is held, 1 for the end cursor, 0 otherwise; while it is non-zero
	 * in selecting state, move events are shifted by half a cursor height so the finger on the
	 * handle maps onto the text line.
	 */
	private int mCurCursorIndex = 0;
	private Rect mMagnifierRect;
	/**
	 * Inset of the circular mask, one twentieth of the magnifier width.
	 */
	private int mMagnifierPadding = 0;
	private int mCursorWidth = 0;
	private int mCursorHeight = 0;

	/**
	 * The RGB_565 buffer receives the copied page region with the selection drawn over it; the
	 * ARGB_8888 image gets a circle and then the buffer through SRC_IN, so only the circular part
	 * survives.
	 */
	private Canvas mMagnifierCanvas;
	private Bitmap mMagnifierImg;
	private Bitmap mMagnifierBufferImg;
	private Canvas mMagnifierBufferCanvas;
	private Paint mMagnifierPaint;
	private PorterDuffXfermode mMagnifierPaintPorterDuffXfermode;

	/**
	 * Copied from the callback in start() and reset in stop(); it selects which screen corners
	 * trigger page flips.
	 */
	private int mPageScrollMode = IRemarkMgrCallback.PAGE_SCROLL_MODE_HORIZOTAL;

	private static RemarkMgr mInstance;

	public static final String TAG = "Remark";

	public static RemarkMgr getInstance() {
		if (mInstance == null) {
			mInstance = new RemarkMgr();
		}
		return mInstance;
	}

	private RemarkMgr() {

	}

	/**
	 * Opens a session from a long press. It returns without changes when there is no callback, a
	 * session is already running, or the touch falls outside the page text area. sx and sy are the
	 * page origin on screen. On success it loads the cursor and magnifier drawables, allocates
	 * magnifier bitmaps sized to the background drawable, places both cursors around the word,
	 * vibrates and requests a redraw.
	 */
	public void start(HtmlPage page, float sx, float sy, MotionEvent ev,
			IRemarkMgrCallback remarkObserver) {
		if (remarkObserver == null || mCurWord != null) {
			return;
		}

		float x = ev.getX();
		float y = ev.getY();

		if (!isInSelectableRegion(x, y)) {
			return;
		}

		// Converts to page coordinates, the space the word rectangles use.
		x -= sx;
		y -= sy;

		// start drag
		RemarkWord word = findRemarkWord(page, x, y, true);
		// mCurWord is null here, and findRemarkWord falls back to it on a miss, so null means no
		// word was hit.
		if (word == null) {
			// Clears any leftover state without a redraw.
			stop(false);
			return;
		}

		mRemarkObserver = remarkObserver;
		mCurWord = word;
		mEndWord = word;
		mStartWord = word;
		mCurDragState = DragState.prepare;
		Resources res = remarkObserver.getContext().getResources();
		mMagnifierBgDrawable = (BitmapDrawable) res
				.getDrawable(R.drawable.readlib_remark_magnifier_bg);
		mStartCursorDrawable = (BitmapDrawable) res
				.getDrawable(R.drawable.readlib_remark_cursor);
		mMagnifierRect = new Rect();
		mMagnifierRect.right = mMagnifierBgDrawable.getIntrinsicWidth();
		mMagnifierRect.bottom = mMagnifierBgDrawable.getIntrinsicHeight();
		mMagnifierImg = Bitmap.createBitmap(mMagnifierRect.right,
				mMagnifierRect.bottom, Bitmap.Config.ARGB_8888);
		mMagnifierBufferImg = Bitmap.createBitmap(mMagnifierRect.right,
				mMagnifierRect.bottom, Bitmap.Config.RGB_565);
		mMagnifierCanvas = new Canvas(mMagnifierImg);
		mMagnifierBufferCanvas = new Canvas(mMagnifierBufferImg);
		mMagnifierPaint = new Paint();
		mMagnifierPaint.setStyle(Paint.Style.FILL);
		mMagnifierPaint.setFilterBitmap(true);
		mMagnifierPaintPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		// Example: a magnifier 200 pixels wide gives padding 10, so the mask circle has radius 90.
		mMagnifierPadding = mMagnifierRect.right / 20;

		// The cursor size must be set before the two update calls below, which offset the
		// rectangles by it.
		mCursorWidth = mStartCursorDrawable.getIntrinsicWidth();
		mCursorHeight = mStartCursorDrawable.getIntrinsicHeight();
		mStartCursorRect = new Rect();
		updateStartCursorRect(word);
		mEndCursorRect = new Rect();
		updateEndCursorRect(word);

		// Stored raw, not page-relative, because drawRemarkMagnifier subtracts the page origin
		// itself.
		setEventPosition(ev.getX(), ev.getY());
		mPageScrollMode = mRemarkObserver.getPageScrollMode();
		mRemarkObserver.vibrate();
		mRemarkObserver.invalidate();
		return;
	}

	/**
	 * Centres the cursor on the word's left edge, directly above it. Example: word left 100, top
	 * 50, cursor 20 by 30 gives (90, 20, 110, 50).
	 */
	private void updateStartCursorRect(RemarkWord word) {
		RectF rect = word.rect;
		int l, t, r, b;
		l = (int) (rect.left - mCursorWidth / 2);
		r = l + mCursorWidth;
		t = (int) (rect.top - mCursorHeight);
		b = (int) rect.top;
		mStartCursorRect.set(l, t, r, b);
	}

	/**
	 * Centres the cursor on the word's right edge, directly below it. Example: word right 180,
	 * bottom 70, cursor 20 by 30 gives (170, 70, 190, 100).
	 */
	private void updateEndCursorRect(RemarkWord word) {
		RectF rect = word.rect;
		int l, t, r, b;
		l = (int) (rect.right - mCursorWidth / 2);
		r = l + mCursorWidth;
		t = (int) (rect.bottom);
		b = (int) (rect.bottom + mCursorHeight);
		mEndCursorRect.set(l, t, r, b);
	}

	private void setEventPosition(float x, float y) {
		mEventX = x;
		mEventY = y;
	}

	/**
	 * True from a successful start() until stop(), since only those two set mCurWord.
	 */
	public boolean isStart() {
		return mCurWord != null;
	}

	public boolean isReleasing() {
		return mCurDragState == DragState.released;
	}

	public boolean isDraging() {
		return mCurDragState == DragState.remarking
				|| mCurDragState == DragState.selecting;
	}

	/**
	 * Screen-space text area: from the horizontal page spacing across the page width, and from
	 * below the header across the page height; the right and bottom edges are excluded.
	 */
	private boolean isInSelectableRegion(float x, float y) {
		MeasureTool mt = MeasureTool.getInstance();
		float startX = mt.getPageHorizontalSpacing();
		float endX = startX + mt.getPageWidth();
		float startY = mt.getHeaderTotalHeight();
		float endY = startY + mt.getPageHeight();
		if (x >= startX && x < endX) {
			if (y >= startY && y < endY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a DIRECTION_ value for the screen corners, each a square whose side is footer height
	 * plus font size. In horizontal mode bottom-right means right and top-left means left;
	 * vertical mode also maps bottom-left to right and top-right to left. Example: a 1080 by 1920
	 * screen with side 80 gives the right zone x >= 1000 and y >= 1840.
	 */
	private int isInFlipRegion(float x, float y) {
		MeasureTool mt = MeasureTool.getInstance();
		int screenW = mt.getScreenWidth();
		int screenH = mt.getScreenHeight();
		float wordH = mt.getFooterHeight() + mt.getFontSize();
		float rightX = screenW - wordH;
		float bottomY = screenH - wordH;

		if (mPageScrollMode == IRemarkMgrCallback.PAGE_SCROLL_MODE_HORIZOTAL) {
			if (x >= rightX && y >= bottomY) {
				return IRemarkMgrCallback.DIRECTION_RIGHT;
			}

			if (x <= wordH && y <= wordH) {
				return IRemarkMgrCallback.DIRECTION_LEFT;
			}
		} else {
			if ((x >= rightX && y >= bottomY) || (x <= wordH && y >= bottomY)) {
				return IRemarkMgrCallback.DIRECTION_RIGHT;
			}

			if ((x <= wordH && y <= wordH) || (x >= rightX && y <= wordH)) {
				return IRemarkMgrCallback.DIRECTION_LEFT;
			}
		}

		return IRemarkMgrCallback.DIRECTION_NULL;
	}

	/**
	 * Hit-tests a touch against the cursors of selection ends lying on this page; the rectangles
	 * are relative to that page, so cursors of other pages are skipped. A hit makes that end
	 * current, enters selecting and records which handle is held. Returns true when the touch was
	 * taken.
	 */
	public boolean tryClickCursor(HtmlPage page, float startX, float startY,
			MotionEvent ev) {
		// check remark
		boolean isInterupt = false;
		boolean exist1 = existInPage(page, mStartWord);
		boolean exist2 = existInPage(page, mEndWord);
		if (exist1 || exist2) {
			float x = ev.getX();
			float y = ev.getY();
			x -= startX;
			y -= startY;
			if (exist1 && mStartCursorRect.contains((int) x, (int) y)) {
				// remark drage word start
				mCurWord = mStartWord;
				mCurDragState = DragState.selecting;
				mCurCursorIndex = -1;
				isInterupt = true;
			} else if (exist2 && mEndCursorRect.contains((int) x, (int) y)) {
				// remark drage word end
				mCurWord = mEndWord;
				mCurDragState = DragState.selecting;
				mCurCursorIndex = 1;
				isInterupt = true;
			}
		}
		return isInterupt;
	}

	/**
	 * Routes touches during a session; srcx and srcy are raw, startX and startY the page origin.
	 * Returns true when the event was consumed and does nothing when no session is active.
	 */
	public boolean onTouchEvent(HtmlPage page, float srcx, float srcy,
			int action, float startX, float startY) {
		boolean interupt = false;
		if (mRemarkObserver != null && mCurWord != null) {
			setEventPosition(srcx, srcy);
			float x = srcx;
			float y = srcy;
			x -= startX;
			y -= startY;
			if (action == MotionEvent.ACTION_MOVE) {
				if (mCurDragState != DragState.nul) {
					// Any move dismisses the popup opened by the previous release.
					closeNotePopup();
					if (mCurCursorIndex != 0
							&& mCurDragState == DragState.selecting) {
						// The start cursor hangs above its word and the end cursor below, so the
						// finger is moved toward the text by half a cursor height.
						boolean isStart = mCurCursorIndex == -1 ? true : false;
						if (isStart) {
							y += mCursorHeight / 2;
						} else {
							y -= mCursorHeight / 2;
						}
					}
					// With canOut false the lookup is made relative to the opposite, fixed end of
					// the selection.
					RemarkWord word = findRemarkWord(page, x, y, false);
					// While the finger stays on the same word only the corner check runs, so
					// holding a cursor in a corner zone can flip the page.
					if (word == mCurWord) {
						flipPage(srcx, srcy);
						mRemarkObserver.invalidate();
						return interupt;
					}
					if (mCurDragState == DragState.prepare) {
						mCurDragState = DragState.selecting;
					}
					// Crossing over swaps the ends. Example: start w5, end w9, dragging the start
					// onto w12 gives start w9, end w12, with w12 current; the index becomes 0, so
					// the half-cursor shift stops.
					boolean isStart = mCurWord == mStartWord ? true : false;
					if (isStart) {
						if (word.before(mEndWord)) {
							mCurWord = word;
							mStartWord = word;
						} else {
							mStartWord = mEndWord;
							mCurWord = word;
							mEndWord = word;
							mCurCursorIndex = 0;
						}
					} else {
						if (word.before(mStartWord)) {
							mEndWord = mStartWord;
							mCurWord = word;
							mStartWord = word;
							mCurCursorIndex = 0;
						} else {
							mCurWord = word;
							mEndWord = word;
						}
					}
					updateStartCursorRect(mStartWord);
					updateEndCursorRect(mEndWord);
					// Cancels any pending flip once the selection has moved to another word.
					mRemarkObserver
							.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
					mRemarkObserver.invalidate();
					interupt = true;
				}
			} else if (action == MotionEvent.ACTION_DOWN) {
				// check remark
				boolean isInterupt = false;
				int tx = (int) x;
				int ty = (int) y;
				if (mStartCursorRect.contains(tx, ty)) {
					// remark drage word start
					mCurWord = mStartWord;
					mCurDragState = DragState.selecting;
					mCurCursorIndex = -1;
					isInterupt = true;
				} else if (mEndCursorRect.contains(tx, ty)) {
					// remark drage word end
					mCurWord = mEndWord;
					mCurDragState = DragState.selecting;
					mCurCursorIndex = 1;
					isInterupt = true;
				} else {
					mCurDragState = DragState.nul;
				}
				if (isInterupt) {
					interupt = true;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				// On lift, nul ends the session, remarking stores the note and ends it, and
				// prepare or selecting build the notes, open the popup and keep the selection as
				// released.
				if (mCurDragState == DragState.nul) {
					stop(true);
				} else if (mCurDragState == DragState.remarking) {
					addRemark(startX, startY);
					stop(true);
				} else if (mCurDragState == DragState.prepare
						|| mCurDragState == DragState.selecting) {
					addRemark(startX, startY);
					mCurDragState = DragState.released;
					mRemarkObserver
							.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
					mRemarkObserver.invalidate();
				}
				interupt = true;
				mCurCursorIndex = 0;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture ends the session and redraws.
				stop(true);
				interupt = true;
			}
		}
		return interupt;
	}

	/**
	 * Ends the session: clears the selection words, the RemarkPage cache, the drawables and the
	 * cursor rectangles, tells the callback that no flip is pending, optionally redraws, drops the
	 * callback, recycles the magnifier bitmaps and closes the popup. Each step either checks for
	 * null or only assigns, so it can run without a session.
	 */
	public void stop(boolean needInvalidate) {
		mEndWord = null;
		mStartWord = null;
		mCurWord = null;
		mCurDragState = DragState.nul;
		// RemarkPage wrappers are rebuilt from scratch in the next session.
		mRemarkPages.clear();
		setEventPosition(0, 0);

		mRemarkTipDrawable = null;
		mStartCursorDrawable = null;
		mMagnifierBgDrawable = null;
		mMagnifierRect = null;
		mCursorHeight = 0;
		mCursorWidth = 0;
		mEndCursorRect = null;
		mStartCursorRect = null;
		mCurCursorIndex = 0;
		mPageScrollMode = IRemarkMgrCallback.PAGE_SCROLL_MODE_HORIZOTAL;
		// The callback is told before it is dropped, so it does not keep a pending flip.
		if (mRemarkObserver != null) {
			mRemarkObserver.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
			if (needInvalidate) {
				mRemarkObserver.invalidate();
			}
			mRemarkObserver = null;
		}

		if (mMagnifierImg != null) {
			mMagnifierImg.recycle();
			mMagnifierImg = null;
		}
		if (mMagnifierBufferImg != null) {
			mMagnifierBufferImg.recycle();
			mMagnifierBufferImg = null;
		}
		mMagnifierCanvas = null;
		mMagnifierBufferCanvas = null;
		mMagnifierPaint = null;
		mMagnifierPaintPorterDuffXfermode = null;

		closeNotePopup();
	}

	/**
	 * With canOut true the word under the point is sought relative to mCurWord; with false,
	 * relative to the opposite end. A miss yields mCurWord, so the result is null only when
	 * mCurWord is null too.
	 */
	public RemarkWord findRemarkWord(HtmlPage page, float x, float y,
			boolean canOut) {
		RemarkPage remarkPage = getRemarkPage(page);
		if (remarkPage == null) {
			return null;
		}
		RemarkWord word = null;
		if (canOut) {
			word = remarkPage.getRemarkWord(mCurWord, x, y);
		} else {
			RemarkWord nearlyWord = mCurWord == mStartWord ? mEndWord
					: mStartWord;
			word = remarkPage.findNearlyRemarkWord(nearlyWord, x, y);
		}
		if (word == null) {
			word = mCurWord;
		}
		return word;
	}

	/**
	 * Finds the wrapper by identity of the HtmlPage, or creates one and inserts it before the
	 * first cached page it precedes. Keeping the list in reading order lets flipPage and addRemark
	 * use list indices as page distance. Example: cache [P3, P5] and new P4 gives [P3, P4, P5].
	 */
	public RemarkPage getRemarkPage(HtmlPage page) {
		Iterator<RemarkPage> iter = mRemarkPages.iterator();
		while (iter.hasNext()) {
			RemarkPage p = iter.next();
			if (p.htmlPage == page) {
				return p;
			}
		}
		RemarkPage remarkPage = new RemarkPage(page);
		int index = 0;
		int count = mRemarkPages.size();
		for (; index < count; ++index) {
			RemarkPage tmpPage = mRemarkPages.get(index);
			if (remarkPage.before(tmpPage)) {
				break;
			}
		}
		mRemarkPages.add(index, remarkPage);
		return remarkPage;
	}

	/**
	 * Draws the live highlight on one page, translated to the page origin. Returns true in every
	 * path.
	 */
	public boolean drawRemark(Canvas canvas, HtmlPage page, float startX,
			float startY) {
		if (mCurWord == null) {
			return true;
		}
		boolean exist1 = existInPage(page, mStartWord);
		boolean exist2 = existInPage(page, mEndWord);
		RemarkPage startRemarkPage = mStartWord.remarkLine.remarkPage;
		RemarkPage endRemarkPage = mEndWord.remarkLine.remarkPage;
		setRemarkPaintColor();
		// A page strictly between the start and end pages is selected from its first line to its
		// last.
		if (startRemarkPage.before(page) && endRemarkPage.after(page)) {
			// only draw background
			RemarkPage remarkPage = getRemarkPage(page);
			if (remarkPage != null) {
				int count = canvas.save();
				canvas.translate(startX, startY);
				remarkPage.drawSelected(canvas, mCurDragState, 0,
						remarkPage.lines.length - 1, mPaint);
				canvas.restoreToCount(count);
				return true;
			}
		}
		// Otherwise only the part of the selection on this page is drawn, or nothing when neither
		// end lies on it.
		if (exist1 || exist2) {
			int count = canvas.save();
			canvas.translate(startX, startY);
			// draw line
			drawRemarkLine(canvas, exist1, exist2, mCurDragState);
			canvas.restoreToCount(count);
		}
		return true;
	}

	/**
	 * Resets the shared paint to the theme selection colour; drawExistRemark changes mPaint per
	 * note colour, so it must be reset before each live draw.
	 */
	private void setRemarkPaintColor() {
		// 设置画笔颜色
		MeasureTool mt = MeasureTool.getInstance();
		Theme theme = mt.getTheme();
		mPaint.setColor(theme.mTextSelColor);
		if (mCurDragState != DragState.remarking) {
		}
	}

	/**
	 * Highlights the saved notes in page.getRemarkInfo(). Each note's begin and end are made
	 * chapter-absolute, then every line's content range is computed and the overlapping word span
	 * is drawn in one of four cases. A tip icon goes at the note end when the note has remark
	 * text.
	 */
	public void drawExistRemark(Canvas canvas, HtmlPage page, float startX,
			float startY) {
		List<NoteInfo> nis = page.getRemarkInfo();
		if (nis == null || nis.size() == 0) {
			return;
		}
		RemarkPage remarkPage = getRemarkPage(page);
		RemarkLine[] lines = remarkPage.lines;

		int findLineIdx = 0;
		MeasureTool mt = MeasureTool.getInstance();
		int charIndexInChapter = 0;

		int pid = page.getBlock().segment.getChapterId();
		int sid = page.getBlock().segment.getSegmentId();
		int count = canvas.save();
		canvas.translate(startX, startY);
		for (NoteInfo ni : nis) {
			// Notes of book type 2 skip the chapter and segment check; all others must belong to
			// this page's chapter and segment.
			if (ni.getBookType() != 2) {
				if (!ni.isEixstIn(pid, sid)) {
					continue;
				}
			}
			int noteStart = ni.getBeginIndex() + ni.getCharIndexInChapter();
			int noteEnd = ni.getEndIndex() + ni.getCharIndexInChapter();

			int ct = ni.getColorType();
			Theme theme = mt.getTheme();
			if (ct != 0) {
				mPaint.setColor(theme.getColorByKey(ct));
			} else {
				mPaint.setColor(theme.mTextSelColor);
			}

			int wordStart = 0;
			int wordEnd = 0;
			for (int i = findLineIdx; i < lines.length; i++) {
				RemarkWord[] words = lines[i].words;
				HtmlBaseParagraph p = lines[i].line.paragraph;
				// a paragraph without a content range (the chapter's title) holds no note
				if (p.getContentStart() == -1) {
					continue;
				}

				if (GReaderControl.IS_LOCAL_DATA) {
					charIndexInChapter = p.getBlock().segment.m_charIndexInChapter;
				}
				// Each RemarkWord counts as one content position. Example: content start 1000,
				// paragraph start 40, line start 70 and no segment offset give 1030; with 25 words
				// the line covers 1030 to 1054.
				int lineContentStart = p.getContentStart()
						+ lines[i].line.start - p.getStart()
						+ charIndexInChapter;
				int lineContenEnd = lineContentStart + words.length;
				// noteEnd is inclusive and lineContenEnd exclusive, so a note ending at 1029
				// misses a line starting at 1030.
				if (noteEnd < lineContentStart || noteStart >= lineContenEnd) {
					continue;
				}

				if (noteStart < lineContentStart && noteEnd >= lineContenEnd) {
					// draw all line
					wordStart = 0;
					wordEnd = words.length - 1;
					remarkPage.drawSelected(canvas, DragState.remarking, words,
							wordStart, wordEnd, mPaint);
				} else if (noteStart >= lineContentStart
						&& noteEnd < lineContenEnd) {
					// draw midlle
					wordStart = noteStart - lineContentStart;
					wordEnd = noteEnd - lineContentStart;
					remarkPage.drawSelected(canvas, DragState.remarking, words,
							wordStart, wordEnd, mPaint);

					if (ni.hasRemark())
						remarkPage.drawExistRemarkTip(canvas, words, wordEnd,
								getRemarkTipDrawable().getBitmap());
				} else if (noteStart >= lineContentStart) {
					// draw start line
					wordStart = noteStart - lineContentStart;
					wordEnd = words.length - 1;
					remarkPage.drawSelected(canvas, DragState.remarking, words,
							wordStart, wordEnd, mPaint);
				} else if (noteEnd < lineContenEnd) {
					// draw end line
					wordStart = 0;
					wordEnd = noteEnd - lineContentStart;
					remarkPage.drawSelected(canvas, DragState.remarking, words,
							wordStart, wordEnd, mPaint);
					if (ni.hasRemark())
						remarkPage.drawExistRemarkTip(canvas, words, wordEnd,
								getRemarkTipDrawable().getBitmap());
					// The line holding the note's last position has been drawn, so scanning for
					// this note stops.
					break;
				}
			}
		}
		canvas.restoreToCount(count);
	}

	/**
	 * Hit-tests the tip icons of notes in this page's chapter. For a line holding a note's end it
	 * asks the RemarkPage for the tip rectangle at that word; the first found is copied into r and
	 * its note returned. Returns null when no tip matches.
	 */
	public NoteInfo findRemarkTip(HtmlPage page, float startX, float startY,
			RectF r) {
		List<NoteInfo> nis = page.getRemarkInfo();
		if (nis == null || nis.size() == 0) {
			return null;
		}

		RemarkPage remarkPage = getRemarkPage(page);
		RemarkLine[] lines = remarkPage.lines;
		int findLineIdx = 0;

		for (NoteInfo ni : nis) {
			if (ni.getpId() != page.htmlBlock.segment.getChapterId())
				continue;
			int noteStart = ni.getBeginIndex() + ni.getCharIndexInChapter();
			int noteEnd = ni.getEndIndex() + ni.getCharIndexInChapter();
			for (int i = findLineIdx; i < lines.length; i++) {
				RemarkWord[] words = lines[i].words;
				HtmlBaseParagraph p = lines[i].line.paragraph;
				int lineContentStart = p.getContentStart()
						+ lines[i].line.start - p.getStart();
				if (GReaderControl.IS_LOCAL_DATA) {
					lineContentStart += p.getBlock().segment.m_charIndexInChapter;
				}
				int lineContenEnd = lineContentStart + words.length;
				if ((noteStart >= lineContentStart && noteEnd < lineContenEnd)
						|| (noteEnd >= lineContentStart && noteEnd < lineContenEnd)) {
					int wordEnd = noteEnd - lineContentStart;
					// draw tip
					if (ni.hasRemark()) {
						RectF result = remarkPage.getRemarkTipRect(words,
								wordEnd, getRemarkTipDrawable().getBitmap(),
								startX, startY);
						if (result != null) {
							r.set(result);
							return ni;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loaded lazily from the view's resources and cached until stop() clears it.
	 */
	public BitmapDrawable getRemarkTipDrawable() {
		if (mRemarkTipDrawable == null) {
			mRemarkTipDrawable = (BitmapDrawable) ReadExView.getInstance()
					.getResources()
					.getDrawable(R.drawable.readlib_remark_tip);
		}
		return mRemarkTipDrawable;
	}

	public void drawRemarkCursor(Canvas canvas, HtmlPage page) {
		drawRemarkCursor(canvas, page, mPaint);
	}

	/**
	 * Cursors are hidden in remarking state. drawBitmap applies the paint's alpha, which may still
	 * hold the highlight colour's, so alpha is forced to 255 to draw the cursors opaque.
	 */
	private void drawRemarkCursor(Canvas canvas, HtmlPage page, Paint paint) {
		if (mCurDragState != DragState.remarking) {
			boolean exist1 = existInPage(page, mStartWord);
			boolean exist2 = existInPage(page, mEndWord);
			paint.setAlpha(255);
			if (exist1) {
				drawStartWordCursor(canvas, paint);
			}
			if (exist2) {
				drawEndWordCursor(canvas, paint);
			}
		}
	}

	private void drawRemarkLine(Canvas canvas, boolean exist1, boolean exist2,
			DragState state) {
		drawRemarkLine(canvas, exist1, exist2, state, mPaint);
	}

	/**
	 * When only one end lies on this page, null is passed for the bound that is on another page.
	 */
	private void drawRemarkLine(Canvas canvas, boolean exist1, boolean exist2,
			DragState state, Paint paint) {
		if (exist1 && exist2) {
			RemarkPage remarkPage = mStartWord.remarkLine.remarkPage;
			remarkPage.drawSelected(canvas, state, mStartWord, mEndWord, paint);
		} else if (exist1) {
			RemarkPage remarkPage = mStartWord.remarkLine.remarkPage;
			remarkPage.drawSelected(canvas, state, mStartWord, null, paint);
		} else if (exist2) {
			RemarkPage remarkPage = mEndWord.remarkLine.remarkPage;
			remarkPage.drawSelected(canvas, state, null, mEndWord, paint);
		}
	}

	/**
	 * Draws only in prepare, selecting or remarking, and only when the current word is on this
	 * page. A magnifier-sized region of the page bitmap is copied into the buffer, the selection
	 * and cursors are drawn over it, the result is masked to a circle and drawn near the finger
	 * with the background drawable on top.
	 */
	public void drawRemarkMagnifier(Canvas canvas, HtmlPage page, float startX,
			float startY) {
		if (mCurDragState == DragState.nul || mCurDragState == DragState.released) {
			return;
		}
		if (!existInPage(page, mCurWord)) {
			return;
		}
		{
			boolean hasStart = existInPage(page, mStartWord);
			boolean hasEnd = existInPage(page, mEndWord);
			final RemarkWord current = mCurWord;
			Rect src = new Rect((int) current.rect.left,
					(int) current.rect.top, (int) current.rect.right,
					(int) current.rect.bottom);
			final int halfWidth = mMagnifierRect.right >> 1;
			final int halfInerWidth = halfWidth - mMagnifierPadding;
			final int halfHeight = mMagnifierRect.bottom / 2;
			final int wordWidth = (int) current.rect.width();
			final int wordHeight = (int) current.rect.height();
			// For the start word the box is centred on the word's bottom-left corner: left = L -
			// halfWidth, right = L + halfWidth, top = bottom - halfHeight. For the end word it is
			// centred on the top-right corner.
			if (current == mStartWord) {
				src.left -= halfWidth;
				src.right += halfWidth - wordWidth;
				src.top -= halfHeight;
				src.top += wordHeight;
				src.bottom += halfHeight;
			} else {
				src.left -= halfWidth;
				src.left += wordWidth;
				src.right += halfWidth;
				src.top -= halfHeight;
				src.bottom += halfHeight;
				src.bottom -= wordHeight;
			}
			int screenWidth = MeasureTool.getInstance().getScreenWidth();
			// Shifts the box sideways to stay within 0 and the screen width without changing its
			// size.
			if (src.left < 0) {
				src.offset(-src.left, 0);
			} else if (src.right > screenWidth) {
				src.offset(screenWidth - src.right, 0);
			}

			float eventX = mEventX - (float) startX;
			float eventY = mEventY - (float) startY;
			// Centres the magnifier on the finger horizontally, clamped to the screen.
			float tempLeft = eventX - halfWidth;
			if (tempLeft < 0) {
				tempLeft = 0;
			} else if ((tempLeft + mMagnifierRect.right) > screenWidth) {
				tempLeft = screenWidth - mMagnifierRect.right;
			}
			float tempTop;
			float offsetY = (float) (1.5 * mMagnifierRect.bottom);
			// Placed 1.5 magnifier heights above the finger, or half a height below when that
			// would cross the screen top. Example: height 200, raw y 250 gives 250 - 300 < 0, so
			// it goes below.
			if (mEventY - offsetY < 0) {
				tempTop = eventY + halfHeight;
			} else {
				tempTop = eventY - offsetY;
			}
			final float offsetX = mMagnifierRect.right >> 1;

			// buffer canvas
			mMagnifierBufferCanvas.drawBitmap(page.getBm(), src,
					mMagnifierRect, null);
			int count = mMagnifierBufferCanvas.save();
			// Moves the origin so that selection and cursors drawn in page coordinates line up
			// with the copied region.
			mMagnifierBufferCanvas.translate(-src.left, -src.top);
			setRemarkPaintColor();
			drawRemarkLine(mMagnifierBufferCanvas, hasStart, hasEnd,
					mCurDragState);
			drawRemarkCursor(mMagnifierBufferCanvas, page);
			mMagnifierBufferCanvas.restoreToCount(count);

			// offscreen canvas
			mMagnifierCanvas.drawColor(Color.TRANSPARENT);
			// Drawn with no xfermode, the circle centred at (offsetX, offsetX) forms the mask;
			// SRC_IN then keeps buffer pixels only inside it.
			mMagnifierPaint.setXfermode(null);
			mMagnifierCanvas.drawCircle(offsetX, offsetX, halfInerWidth,
					mMagnifierPaint);
			mMagnifierPaint.setXfermode(mMagnifierPaintPorterDuffXfermode);
			mMagnifierCanvas.drawBitmap(mMagnifierBufferImg, 0, 0,
					mMagnifierPaint);

			// The masked image is drawn first and the background drawable over it at the same
			// spot.
			canvas.drawBitmap(mMagnifierImg, tempLeft, tempTop, null);
			canvas.drawBitmap(mMagnifierBgDrawable.getBitmap(), tempLeft,
					tempTop, null);
		}
	}

	private void drawStartWordCursor(Canvas canvas, Paint paint) {
		canvas.drawBitmap(mStartCursorDrawable.getBitmap(), mStartCursorRect.left,
				mStartCursorRect.top, paint);
	}

	/**
	 * Rotating 180 degrees about the bitmap centre and then moving to the rectangle's top-left
	 * turns the start cursor bitmap into the end cursor.
	 */
	private void drawEndWordCursor(Canvas canvas, Paint paint) {
		mEndCursorMatrix.reset();
		mEndCursorMatrix.postRotate(180, mCursorWidth / 2, mCursorHeight / 2);
		mEndCursorMatrix.postTranslate(mEndCursorRect.left, mEndCursorRect.top);
		canvas.drawBitmap(mStartCursorDrawable.getBitmap(), mEndCursorMatrix, paint);
	}

	/**
	 * Compares the page by identity with the HtmlPage of the word's RemarkPage; a null word is
	 * never on a page.
	 */
	private boolean existInPage(HtmlPage page, RemarkWord word) {
		if (word != null && page == word.remarkLine.remarkPage.htmlPage) {
			return true;
		}
		return false;
	}

	/**
	 * Asks the callback to flip when the finger is in a corner zone, otherwise sends
	 * DIRECTION_NULL. When the start and end pages are more than two cache positions apart, a flip
	 * that would widen the selection (left while holding the start, right while holding the end)
	 * is refused. Example: indices 0 and 3 while holding the end in the right corner gives no
	 * flip.
	 */
	private void flipPage(float srcx, float srcy) {
		if (mCurWord == null) {
			mRemarkObserver.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
			return;
		}
		int direction = isInFlipRegion(srcx, srcy);
		if (direction == IRemarkMgrCallback.DIRECTION_NULL) {
			mRemarkObserver.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
			return;
		}

		int index1 = mRemarkPages.indexOf(mStartWord.remarkLine.remarkPage);
		int index2 = mRemarkPages.indexOf(mEndWord.remarkLine.remarkPage);
		if (index2 - index1 > 2) {
			// too many page select
			if ((direction == IRemarkMgrCallback.DIRECTION_LEFT && mCurWord == mStartWord)
					|| (direction == IRemarkMgrCallback.DIRECTION_RIGHT && mCurWord == mEndWord)) {
				// do not filp page
				mRemarkObserver.onRemarkFilp(IRemarkMgrCallback.DIRECTION_NULL);
				return;
			}
		}

		mRemarkObserver.onRemarkFilp(direction);
	}

	private PointF getStartWordRemarkPopPoint() {
		// Gives an anchor only when the current word lies on the start word's page, otherwise
		// null.
		boolean exist1 = mCurWord.remarkLine.remarkPage == mStartWord.remarkLine.remarkPage;
		return exist1 ? getStartWordRemarkPopPoint(mStartWord, mEndWord) : null;
	}

	/**
	 * The anchor is one cursor height above the start word, halfway between its left edge and the
	 * right edge of the end word if on the same line, or of that line's last word. Example: left
	 * 100, right 300, top 500, cursor height 30 gives (200, 470).
	 */
	public static PointF getStartWordRemarkPopPoint(RemarkWord startWord,
			RemarkWord endWord) {
		PointF result = null;
		if (startWord == null || mInstance == null) {
			return result;
		}

		RemarkWord endTempWord = null;
		if (endWord == null || startWord.remarkLine != endWord.remarkLine) {
			endTempWord = startWord.remarkLine.words[startWord.remarkLine.words.length - 1];
		} else {
			endTempWord = endWord;
		}
		float x = (startWord.rect.left + endTempWord.rect.right) / 2.0f;
		float y = startWord.rect.top - mInstance.mCursorHeight;
		result = new PointF(x, y);
		return result;
	}

	private PointF getEndWordRemarkPopPoint() {
		// Gives an anchor only when the current word lies on the end word's page, otherwise null.
		boolean exist1 = mCurWord.remarkLine.remarkPage == mEndWord.remarkLine.remarkPage;
		return exist1 ? getEndWordRemarkPopPoint(mStartWord, mEndWord) : null;
	}

	/**
	 * Mirror of the start anchor: one cursor height below the end word, halfway between its right
	 * edge and the left edge of the start word if on the same line, or of that line's first word.
	 */
	public static PointF getEndWordRemarkPopPoint(RemarkWord startWord,
			RemarkWord endWord) {
		PointF result = null;
		if (endWord == null || mInstance == null) {
			return result;
		}

		RemarkWord startTempWord = null;
		if (startWord == null || startWord.remarkLine != endWord.remarkLine) {
			startTempWord = endWord.remarkLine.words[0];
		} else {
			startTempWord = startWord;
		}
		float x = (endWord.rect.right + startTempWord.rect.left) / 2.0f;
		float y = endWord.rect.bottom + mInstance.mCursorHeight;
		result = new PointF(x, y);
		return result;
	}

	/**
	 * Maps a chapter content position to the word at it on this page. The page's overall range is
	 * checked first, then the line whose range holds the position is found. Example: a line
	 * covering 1030 to 1054 and position 1040 give words[10]. Returns null with no lines or
	 * outside the range.
	 */
	public static RemarkWord getRemarkWord(RemarkPage page, int contentIndex) {
		RemarkWord result = null;
		if (page.lines == null || page.lines.length == 0) {
			return result;
		}
		RemarkLine firstLine = page.lines[0];
		RemarkLine lastLine = page.lines[page.lines.length - 1];
		int startIndex = firstLine.line.paragraph.getContentStart()
				+ firstLine.line.start
				- firstLine.line.paragraph.getStart();
		int endIndex = lastLine.line.paragraph.getContentStart()
				+ lastLine.line.start + lastLine.words.length
				- lastLine.line.paragraph.getStart();
		if (GReaderControl.IS_LOCAL_DATA) {
			startIndex += firstLine.line.paragraph.getBlock().segment.m_charIndexInChapter;
			endIndex += lastLine.line.paragraph.getBlock().segment.m_charIndexInChapter;
		}
		if (contentIndex < startIndex || contentIndex >= endIndex) {
			return result;
		}

		for (RemarkLine line : page.lines) {
			startIndex = line.line.paragraph.getContentStart()
					+ line.line.start - line.line.paragraph.getStart();
			if (GReaderControl.IS_LOCAL_DATA) {
				startIndex += line.line.paragraph.getBlock().segment.m_charIndexInChapter;
			}
			endIndex = startIndex + line.words.length;
			if (contentIndex < startIndex || contentIndex >= endIndex) {
				continue;
			} else {
				return line.words[contentIndex - startIndex];
			}
		}
		return result;
	}

	private void addRemark(float sx, float sy) {
		if (mCurWord == null) {
			return;
		}
		NoteInfo ni = null;
		int index1 = mRemarkPages.indexOf(mStartWord.remarkLine.remarkPage);
		int index2 = mRemarkPages.indexOf(mEndWord.remarkLine.remarkPage);
		RemarkLine line1 = mStartWord.remarkLine;
		RemarkLine line2 = null;
		HtmlBaseParagraph p1 = mStartWord.remarkLine.line.paragraph;
		HtmlBaseParagraph p2 = null;
		int pId1 = 0;
		int sId1 = 0;
		int pId2 = 0;
		int sId2 = 0;
		// Offset of the start word in its paragraph's block text; startIndex is the same point as
		// a content position.
		int lineStartIndex1 = line1.line.start + mStartWord.index;
		int lineEndIndex1 = 0;
		int startIndex = line1.line.paragraph.getContentStart()
				+ lineStartIndex1 - line1.line.paragraph.getStart();
		int endIndex = 0;
		int charIndexInChapter = 0;
		float percent = 0;
		int bookType = ReadExView.getInstance().getController().getBookType();
		List<NoteInfo> noteList = new ArrayList<NoteInfo>();
		int bookId = p1.getBlock().segment.getBookId();

		// Computed before the loop, since the loop and the final block reassign the line and
		// paragraph locals.
		PointF startPoint = getStartWordRemarkPopPoint();
		PointF endPoint = getEndWordRemarkPopPoint();

		StringBuilder noteText = new StringBuilder();
		String text = null;
		RemarkPage rp = null;
		RemarkLine[] lines = null;
		for (int i = index1; i <= index2; i++) {
			rp = mRemarkPages.get(i);
			lines = rp.lines;
			int start = 0;
			int end = lines.length - 1;
			if (i == index1) {
				start = mStartWord.remarkLine.index;
			}
			if (i == index2) {
				end = mEndWord.remarkLine.index;
			}
			// 把每段分开
			for (int j = start; j <= end; j++) {
				line2 = lines[j];
				p2 = line2.line.paragraph;
				if (p2 != p1) {
					text = p1.getBlockText().substring(lineStartIndex1,
							p1.getEnd());
					noteText.append(text);
					noteText.append('\u00a7');
					pId1 = p1.getBlock().segment.getChapterId();
					sId1 = p1.getBlock().segment.getSegmentId();
					pId2 = p2.getBlock().segment.getChapterId();
					sId2 = p2.getBlock().segment.getSegmentId();
					// Equivalent to chapter or segment differing between the two paragraphs.
					if (pId1 != pId2 || (pId1 == pId2 && sId1 != sId2)) {
						ni = new NoteInfo(String.valueOf(bookId));
						endIndex = p1.getContentEnd() - 1;
						if (GReaderControl.IS_LOCAL_DATA) {
							charIndexInChapter = p1.getBlock().segment.m_charIndexInChapter;
							percent = ReadExView.getInstance()
									.getWordPercent(line1.line, startIndex);
						}
						ni.setData(pId1, sId1, startIndex, endIndex,
								charIndexInChapter, percent,
								noteText.toString(), bookType);
						noteList.add(ni);
						noteText.delete(0, noteText.length());
						lineStartIndex1 = line2.line.start;
						startIndex = p2.getContentStart() + lineStartIndex1
								- p2.getStart();
					}
					p1 = p2;
					line1 = line2;
					lineStartIndex1 = line2.line.start;
				}
			}
		}
		line1 = mEndWord.remarkLine;
		lineEndIndex1 = line1.line.start + mEndWord.index;
		// The end bound is inclusive, so the substring ends one past the end word's offset.
		text = p1.getBlockText().substring(lineStartIndex1, lineEndIndex1 + 1);
		noteText.append(text);
		endIndex = line1.line.paragraph.getContentStart() + lineEndIndex1
				- line1.line.paragraph.getStart();
		pId1 = p1.getBlock().segment.getChapterId();
		sId1 = p2.getBlock().segment.getSegmentId();
		{
			if (GReaderControl.IS_LOCAL_DATA) {
				charIndexInChapter = p1.getBlock().segment.m_charIndexInChapter;
				percent = ReadExView.getInstance().getWordPercent(line2.line,
						startIndex);
			}
			ni = new NoteInfo(String.valueOf(bookId));
			ni.setData(pId1, sId1, startIndex, endIndex, charIndexInChapter,
					percent, noteText.toString(), bookType);
			noteList.add(ni);
		}
		for (NoteInfo note : noteList) {
		}

		// In remarking state ni is stored at once and a redraw requested. Other states open the
		// popup over the whole list: the marking menu (type 1), whose colours store the notes.
		boolean isStartWord = mCurWord == mStartWord ? true : false;
		if (mCurDragState == DragState.remarking) {
			NoteManager.put(ni);
			ReadExView.getInstance().getScheduler().ReuqestReDrawRemark();
		} else {
			// The anchors are page-relative here; showNotePopup adds sx and sy to them.
			showNotePopup(noteList, startPoint, endPoint, sx, sy, isStartWord,
					1);
		}
	}

	/**
	 * When a popup is open it is closed; if its show type is 1 nothing new opens, so a repeated
	 * call dismisses the marking menu. Otherwise the given points are shifted in place by the page
	 * origin and a new popup is shown. Its callback ends the session on result 2, only reloads the
	 * reading data on 3, and on any other result reloads and ends the session.
	 */
	public static void showNotePopup(List<NoteInfo> list1,
			PointF startPoint1, PointF endPoint1, float sx, float sy,
			boolean isStartWord, int delayedShowRemarkIcon) {
		if (mNotePopup != null) {
			if (mNotePopup.getShowType() == 1) {
				closeNotePopup();
				return;
			} else {
				closeNotePopup();
			}
		}
		PointF startPoint = startPoint1;
		PointF endPoint = endPoint1;
		if (startPoint != null) {
			startPoint.x += sx;
			startPoint.y += sy;
		}
		if (endPoint != null) {
			endPoint.x += sx;
			endPoint.y += sy;
		}
		mNotePopup = new NotePopup(
				ReadExView.getInstance().getContext(), startPoint,
				endPoint, isStartWord);
		mNotePopup
				.setPopupCallback(new NotePopup.NotePopupCallback() {

					@Override
					public void noteChanged(int result) {
						if (result == 2) {
							if (mInstance != null) {
								mInstance.stop(true);
							}
						} else if (result == 3) {
							ReadExView.getInstance().reloadReadData();
						} else {
							ReadExView ex = ReadExView.getInstance();
							ex.reloadReadData();
							if (mInstance != null) {
								mInstance.stop(true);
							}
						}
					}
				});
		mNotePopup.show(list1, delayedShowRemarkIcon);
	}

	/**
	 * Returns whether a popup was open and dismissed.
	 */
	public static boolean closeNotePopup() {
		if (mNotePopup != null) {
			mNotePopup.dismiss();
			mNotePopup = null;
			return true;
		}
		return false;
	}

	/**
	 * Implemented by the view that hosts the pages: it supplies the context for resources,
	 * redraws, carries out flips by DIRECTION_ value, vibrates when a session starts and reports
	 * the scroll mode that picks the flip corners.
	 */
	public interface IRemarkMgrCallback {
		int PAGE_SCROLL_MODE_HORIZOTAL = 0;
		int PAGE_SCROLL_MODE_VERTICAL = 1;
		int DIRECTION_LEFT = -1;
		int DIRECTION_NULL = 0;
		int DIRECTION_RIGHT = 1;

		Context getContext();

		void invalidate();

		void onRemarkFilp(int direction);

		void vibrate();

		int getPageScrollMode();
	}

}
