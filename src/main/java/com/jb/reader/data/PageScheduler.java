package com.jb.reader.data;

import com.jb.reader.MeasureTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded blocks (segments of chapters) in reading order and lays each one out into
 * pages of the MeasureTool page size. Open() lays out and draws the page holding a content
 * position; the blocks before and after are asked for through the callback as reading nears
 * either end, until a null block says there is none.
 */
public class PageScheduler {

	/** Nothing opened yet (or closed). */
	public static final int STATE_INIT = 1;
	/** Laying out. */
	public static final int STATE_LAYOUT = 2;
	/** Pages ready. */
	public static final int STATE_READY = 3;

	public interface PageScheduleCallBack {
		/** Pages were laid out (or laid out again); the view may take them. */
		void onPageLoad();

		/** The block before block is wanted. */
		void requestPreBlock(HtmlBlock block);

		/** The block after block is wanted. */
		void requestNextBlock(HtmlBlock block);

		/** The pages around the current one are drawn. */
		void onPagePreLoad();

		/** All blocks were dropped by RequestInit. */
		void onReInited();
	}

	private final List<HtmlBlock> mBlocks = new ArrayList<HtmlBlock>();
	private PageScheduleCallBack mCallback = null;
	private volatile int mState = STATE_INIT;
	private HtmlBaseParagraph mOpenParagraph = null;
	private int mOpenTextIndex = 0;
	/** The page that layoutBlock began with the opened place, if any. */
	private HtmlPage mOpenPage = null;
	private HtmlPage mCurPage = null;
	/** Set by a null block: nothing lies before the first / after the last block. */
	private boolean mNoPreBlock = false;
	private boolean mNoNextBlock = false;
	private HtmlBlock mRequestedPre = null;
	private HtmlBlock mRequestedNext = null;

	public void setCallback(PageScheduleCallBack callback) {
		mCallback = callback;
	}

	/**
	 * Adds block at the end (append) or the front. A null block marks that end of the book. Once
	 * the book is open the new block is laid out at once. False for a block without paragraphs.
	 */
	public synchronized boolean AddBlock(HtmlBlock block, boolean append) {
		if (block == null) {
			if (append) {
				mNoNextBlock = true;
			} else {
				mNoPreBlock = true;
			}
			return true;
		}
		if (block.getParagraphsCount() == 0 || mBlocks.contains(block)) {
			return false;
		}
		if (append) {
			mBlocks.add(block);
		} else {
			mBlocks.add(0, block);
		}
		if (mState != STATE_INIT) {
			mState = STATE_LAYOUT;
			layoutBlock(block);
			mState = STATE_READY;
			if (mCallback != null) {
				mCallback.onPageLoad();
				// a turn that waited for this block is carried out now
				mCallback.onPagePreLoad();
			}
		}
		return true;
	}

	public synchronized HtmlBlock getBlock(int index) {
		return mBlocks.get(index);
	}

	public synchronized int getBlockSize() {
		return mBlocks.size();
	}

	/**
	 * Lays out every block not laid out yet, then draws the page of paragraph's block that begins
	 * with the line holding content position textIndex, or else holds it (the first page after it
	 * when none holds it, else the block's last page) with the pages on both sides.
	 */
	public synchronized void Open(HtmlBaseParagraph paragraph, int textIndex) {
		ResetOpenIndex(paragraph, textIndex);
		mOpenPage = null;
		mState = STATE_LAYOUT;
		for (HtmlBlock b : mBlocks) {
			layoutBlock(b);
		}
		mCurPage = null;
		HtmlBlock block = paragraph == null ? null : paragraph.getBlock();
		if (block != null && block.getPageCount() > 0) {
			// a one-line page before the one opened also counts the rest of its paragraph as its own
			mCurPage = mOpenPage != null ? mOpenPage : block.indexPage(textIndex);
			for (int i = 0; mCurPage == null && i < block.getPageCount(); i++) {
				HtmlPage page = block.getPage(i);
				if (page.getContentStart() > textIndex) {
					mCurPage = page;
				}
			}
			if (mCurPage == null) {
				mCurPage = block.getLastPage();
			}
			drawAround(mCurPage);
		}
		mState = STATE_READY;
		if (mCallback != null) {
			mCallback.onPageLoad();
		}
		requestNeighbours();
	}

	/**
	 * Where the next Open (for example after a relayout) will start; a view made afresh (the page
	 * mode changed) shows the page holding it: the one with a line of paragraph starting there (a
	 * chapter title, outside the content, too), else the last to start at or before it.
	 */
	public synchronized void ResetOpenIndex(HtmlBaseParagraph paragraph, int textIndex) {
		mOpenParagraph = paragraph;
		mOpenTextIndex = textIndex;
		HtmlBlock block = paragraph == null ? null : paragraph.getBlock();
		HtmlPage holding = null;
		for (int i = 0; block != null && i < block.getPageCount(); i++) {
			HtmlPage page = block.getPage(i);
			if (page.getContentStart() != -1 && page.getContentStart() <= textIndex) {
				mCurPage = page;
			}
			for (Line line : page.getLines()) {
				if (holding == null && line.paragraph == paragraph && line.start == textIndex) {
					holding = page;
				}
			}
		}
		if (holding != null) {
			mCurPage = holding;
		}
	}

	public HtmlBaseParagraph getOpenParagraph() {
		return mOpenParagraph;
	}

	public int getOpenTextIndex() {
		return mOpenTextIndex;
	}

	/** After a page turn: asks for the neighbouring blocks not loaded yet. */
	public synchronized void PreLoadPage() {
		if (mState != STATE_READY) {
			return;
		}
		requestNeighbours();
		if (mCallback != null) {
			mCallback.onPagePreLoad();
		}
	}

	/** Drops every block and returns to the initial state. */
	public synchronized void RequestInit() {
		CloseBook();
		if (mCallback != null) {
			mCallback.onReInited();
		}
	}

	/** Draws every page that holds a canvas again (theme or font changed). */
	public synchronized void ReuqestReDraw() {
		for (HtmlBlock b : mBlocks) {
			for (int i = 0; i < b.getPageCount(); i++) {
				b.getPage(i).ReDrawPage();
			}
		}
	}

	public void ReuqestReDrawCurPage(HtmlPage page) {
		if (page != null) {
			page.ReDrawPage();
		}
	}

	public void ReuqestDrawBookmark(HtmlPage page) {
		if (page != null) {
			page.drawBookmark();
		}
	}

	/** Notes changed: the pages holding a canvas draw theirs again. */
	public synchronized void ReuqestReDrawRemark() {
		for (HtmlBlock b : mBlocks) {
			for (int i = 0; i < b.getPageCount(); i++) {
				b.getPage(i).updateNoteInfos();
			}
		}
	}

	/** Gives back every page's canvas and drops the blocks. */
	public synchronized void CloseBook() {
		for (HtmlBlock b : mBlocks) {
			for (int i = 0; i < b.getPageCount(); i++) {
				b.getPage(i).PausePage();
			}
			b.clearPages();
		}
		mBlocks.clear();
		mCurPage = null;
		mNoPreBlock = false;
		mNoNextBlock = false;
		mRequestedPre = null;
		mRequestedNext = null;
		mState = STATE_INIT;
	}

	/** The page the last Open showed. */
	public synchronized HtmlPage getCurPage() {
		return mCurPage;
	}

	public int getScheduleState() {
		return mState;
	}

	public synchronized boolean hasPage() {
		for (HtmlBlock b : mBlocks) {
			if (b.getPageCount() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the block's paragraphs into lines and fills pages with them in order; a line that
	 * does not fit, or holds the opened place, starts the next page, whose top is that line.
	 */
	private void layoutBlock(HtmlBlock block) {
		for (int i = 0; i < block.getPageCount(); i++) {
			block.getPage(i).PausePage();
		}
		block.clearPages();
		float pageWidth = MeasureTool.getInstance().getPageWidth();
		List<HtmlRemainSpace> remains = new ArrayList<HtmlRemainSpace>();
		HtmlPage page = new HtmlPage(block);
		float pageStartY = 0;
		int count = block.getParagraphsCount();
		for (int i = 0; i < count; i++) {
			HtmlBaseParagraph p = block.getParagraph(i);
			p.measure(remains, pageStartY, pageWidth);
			List<Line> lines = p.getLines();
			for (int j = 0; j < lines.size(); j++) {
				Line line = lines.get(j);
				// the page opened at a place begins with the line holding it (before it, the paragraph's first)
				int at = mOpenTextIndex - p.getContentStart() + p.getStart();
				boolean holds = p == mOpenParagraph && p.getContentStart() >= 0 && line.start <= at && at < line.end;
				boolean opensHere = holds || j == 0 && p == mOpenParagraph && mOpenTextIndex <= p.getStart();
				if ((opensHere && page.getLines().size() > 0) || !page.AddLine(line)) {
					addPage(block, page);
					page = new HtmlPage(block);
					pageStartY = line.y;
					page.AddLine(line);
				}
				if (holds) {
					mOpenPage = page;
				}
			}
		}
		if (page.getLines().size() > 0) {
			addPage(block, page);
		}
	}

	private void addPage(HtmlBlock block, HtmlPage page) {
		page.setComplete(true);
		page.setFill(true);
		page.setPageIndex(block.getPageCount());
		block.addPage(page);
	}

	/** Draws the page and the ones before and after it. */
	private void drawAround(HtmlPage cur) {
		HtmlPage pre = getPrePage(cur);
		HtmlPage next = getNextPage(cur);
		cur.ResumePage();
		if (pre != null) {
			pre.ResumePage();
		}
		if (next != null) {
			next.ResumePage();
		}
	}

	/** The page before page, across blocks; null at the first loaded page. */
	public synchronized HtmlPage getPrePage(HtmlPage page) {
		HtmlBlock b = page.getBlock();
		HtmlPage pre = b.getPrePage(page);
		int idx = mBlocks.indexOf(b);
		if (pre == null && idx > 0) {
			pre = mBlocks.get(idx - 1).getLastPage();
		}
		return pre;
	}

	/** The page after page, across blocks; null at the last loaded page. */
	public synchronized HtmlPage getNextPage(HtmlPage page) {
		HtmlBlock b = page.getBlock();
		HtmlPage next = b.getNextPage(page);
		int idx = mBlocks.indexOf(b);
		if (next == null && idx >= 0 && idx < mBlocks.size() - 1) {
			next = mBlocks.get(idx + 1).getPage(0);
		}
		return next;
	}

	/**
	 * Asks once per end block for its neighbour, unless a null block said the book ends there.
	 */
	private void requestNeighbours() {
		if (mCallback == null || mBlocks.size() == 0) {
			return;
		}
		HtmlBlock first = mBlocks.get(0);
		if (!mNoPreBlock && mRequestedPre != first) {
			mRequestedPre = first;
			mCallback.requestPreBlock(first);
		}
		HtmlBlock last = mBlocks.get(mBlocks.size() - 1);
		if (!mNoNextBlock && mRequestedNext != last) {
			mRequestedNext = last;
			mCallback.requestNextBlock(last);
		}
	}
}
