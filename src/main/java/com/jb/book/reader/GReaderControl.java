package com.jb.book.reader;

import android.view.View;

import com.jb.book.parse.GBookParser;
import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;
import com.jb.read.IGGBookReadingPage;
import com.jb.readlib.ReadExView;
import com.norrobex.GlobalVar;

/**
 * The reader control (one for the app): it holds the open book, its parser and the segment cache
 * (GDataTool), fetches segments before and after the shown ones, hands them to the reading view
 * (ReadExView), and passes bookmarks and reading history to the reading page's helper.
 * IS_LOCAL_DATA: the book is a local file (its parser gives the segments) rather than a net book
 * (the reading page fetches them and answers with pageDataResponse).
 */
public class GReaderControl extends GReaderParseInfo {
	public static boolean IS_LOCAL_DATA = false;

	private static GReaderControl mInstance = null;

	public IReaderHelper m_readerHelper = null;
	private IGGBookReadingPage m_readingPage = null;
	private View m_dataListener = null;
	private String m_bookName = null;
	/** A part was asked of the net and has not come yet. */
	private boolean m_busy = false;
	/** The segment a book opens at, shown once the reading page has its view up. */
	private GBookSegment m_openSegment = null;
	/** The server's id of the net book open. */
	private String m_netBookId = null;

	public static synchronized GReaderControl instance() {
		if (mInstance == null) {
			mInstance = new GReaderControl();
			mInstance.initDataTool(mInstance);
		}
		return mInstance;
	}

	public void initialize(IGGBookReadingPage readingPage) {
		m_readingPage = readingPage;
		m_readerHelper = readingPage;
		m_busy = false;
	}

	public void setParser(GBookParser parser) {
		m_dataTool.m_parser = parser;
	}

	/** The view that shows the pages; it is redrawn when new data arrives. */
	public void setDataListener(View view) {
		m_dataListener = view;
	}

	public GDataTool getDataTool() {
		return m_dataTool;
	}

	public int getBookType() {
		return m_currBookType;
	}

	public boolean isBusy() {
		return m_busy;
	}

	/**
	 * The reading page has its view up (LocalReadingPageController.showReaderUI): the progress
	 * shown while opening goes, and the segment the book opens at is shown.
	 */
	public void showUIComplete() {
		if (m_readerHelper != null) {
			m_readerHelper.hideProgress();
		}
		GBookSegment seg = m_openSegment;
		m_openSegment = null;
		ReadExView view = ReadExView.getInstance();
		if (seg != null && view != null) {
			view.onUpdateCurSegment(seg);
		}
	}

	/** Settings were (re)loaded: page or scroll reading as GlobalVar.pageMode says. */
	public void loadedUserData(Object data) {
		m_dataTool.m_type = "上下滑屏".equals(GlobalVar.pageMode) ? GDataTool.TYPE_SCROLL : GDataTool.TYPE_PAGE;
	}

	private void open(int bookPk, String path, int bookType) {
		m_dataTool.clear();
		m_currBookId = bookPk;
		m_currFilePath = path;
		m_currBookType = bookType;
		m_bookName = null;
	}

	public void openBookAtPercent(int bookPk, String path, int bookType, float percent) {
		open(bookPk, path, bookType);
		m_startPercent = percent;
		GBookParser parser = m_dataTool.getParser();
		GBookSegment seg = parser == null ? null : parser.getSegmentByPercent(percent < 0 ? 0 : percent);
		showFirstSegment(seg);
	}

	public void openBookAtChapter(int bookPk, String path, int bookType, int chapterId, int charIndex,
			int segmentId) {
		open(bookPk, path, bookType);
		m_chapterId = chapterId;
		m_charIndexInChapter = charIndex;
		m_segmentId = segmentId;
		GBookParser parser = m_dataTool.getParser();
		GBookSegment seg = null;
		if (parser != null) {
			seg = segmentId >= 0 ? parser.getSegment(chapterId, segmentId)
					: parser.getSegmentByChapter(chapterId, charIndex < 0 ? 0 : charIndex);
		}
		if (seg != null && segmentId >= 0) { // a saved place or bookmark: its char index is within the segment
			seg.m_showStart = charIndex;
		}
		showFirstSegment(seg);
	}

	private void showFirstSegment(GBookSegment seg) {
		if (seg == null) {
			onFailedToGetContent(m_currFilePath);
			return;
		}
		m_dataTool.addSegmentData(seg);
		m_chapterId = seg.getChapterId();
		showOpenSegment(seg);
	}

	/** Has the reading page put its view up (or reuse it) and show seg there. */
	private void showOpenSegment(GBookSegment seg) {
		m_openSegment = seg;
		if (m_readerHelper != null) {
			m_readerHelper.showReaderUI();
		} else {
			showUIComplete();
		}
	}

	/**
	 * A net segment arrived for the book bookId (the server's id; the segment carries the book's
	 * shelf key). reopen: the book is opened anew at it; otherwise it is added before or after the
	 * cached ones when it follows on them, and dropped when it does not or is of another book.
	 * A null segment: the request ended without one, and the reader waits no more.
	 */
	public void pageDataResponse(String bookId, GBookSegment segment, boolean reopen) {
		m_busy = false;
		if (segment == null) {
			return;
		}
		ReadExView view = ReadExView.getInstance();
		if (reopen) {
			m_dataTool.clear();
			m_netBookId = bookId;
			m_currBookId = segment.getBookId();
			m_bookName = null;
			if (view != null && view.getScheduler().getBlockSize() > 0) {
				view.ReInit();
			}
			m_dataTool.addSegmentData(segment);
			m_chapterId = segment.getChapterId();
			showOpenSegment(segment);
		} else if (bookId != null && !bookId.equals(m_netBookId)) {
			return;
		} else if (m_dataTool.isNextSegment(segment)) {
			m_dataTool.addSegmentData(segment);
			if (view != null) {
				view.onUpdateNextSegment(segment);
			}
		} else if (m_dataTool.isPreSegment(segment)) {
			m_dataTool.addSegmentData(0, segment);
			if (view != null) {
				view.onUpdatePreSegment(segment);
			}
		}
		if (m_dataListener != null) {
			m_dataListener.postInvalidate();
		}
	}

	/**
	 * The part before seg: from the cache, else from the parser (local) or the reading page
	 * (net). auto: the pager asked for it ahead; otherwise the reader turned to it.
	 */
	public void requestPrePart(GBookSegment seg, int count, boolean auto) {
		if (seg == null) {
			return;
		}
		ReadExView view = ReadExView.getInstance();
		GBookSegment cached = m_dataTool.getPreSegmentInCache(seg);
		if (cached != null) {
			if (view != null) {
				view.onUpdatePreSegment(cached);
			}
		} else if (m_dataTool.getParser() != null && m_dataTool.isBookStart(seg)) {
			if (view != null) {
				view.onBookStartNotify();
			}
		} else if (IS_LOCAL_DATA) {
			m_dataTool.handle_getPreSegment(seg);
		} else if (m_dataTool.getParser() != null) {
			m_busy = true;
			m_dataTool.getParser().requestPageData(seg, false, !auto, auto);
		}
	}

	public void requestNextPart(GBookSegment seg, int count, boolean auto) {
		if (seg == null) {
			return;
		}
		ReadExView view = ReadExView.getInstance();
		GBookSegment cached = m_dataTool.getNextSegmentInCache(seg);
		if (cached != null) {
			if (view != null) {
				view.onUpdateNextSegment(cached);
			}
		} else if (m_dataTool.getParser() != null && m_dataTool.isBookEnd(seg)) {
			if (view != null) {
				view.onBookEndNotify();
			}
		} else if (IS_LOCAL_DATA) {
			m_dataTool.handle_getNextSegment(seg);
		} else if (m_dataTool.getParser() != null) {
			m_busy = true;
			m_dataTool.getParser().requestPageData(seg, true, !auto, auto);
		}
	}

	/** Whether seg opens its chapter (its text starts at the chapter's first character). */
	public boolean isFirstSegmentInChapter(GBookSegment seg) {
		return seg != null && seg.m_charIndexInChapter <= 0;
	}

	/** Reading progress (0..1) of a character of a chapter (-1: the current chapter); -1 unknown. */
	public float getCurPagePercent(int chapterId, int offset) {
		GBookParser parser = m_dataTool.getParser();
		if (parser == null) {
			return -1;
		}
		return parser.translate2Percent(chapterId < 0 ? m_chapterId : chapterId, offset);
	}

	/** Opens the local book again at percent (0..1). */
	public void skipTo(float percent) {
		GBookParser parser = m_dataTool.getParser();
		if (parser == null) {
			return;
		}
		GBookSegment seg = parser.getSegmentByPercent(percent);
		if (seg == null) {
			return;
		}
		m_dataTool.clear();
		ReadExView view = ReadExView.getInstance();
		if (view != null && !view.isRest()) { // at rest the pages are closed already, as when onReInited jumps
			view.ReInit();
		}
		m_dataTool.addSegmentData(seg);
		m_chapterId = seg.getChapterId();
		showOpenSegment(seg);
	}

	public String getCurBookName() {
		if (m_bookName == null && m_readerHelper != null) {
			m_bookName = m_readerHelper.getBookName(m_currBookId);
		}
		return m_bookName;
	}

	public GBookDirectory getCurrBookDirectory() {
		GBookParser parser = m_dataTool.getParser();
		return parser == null ? null : parser.getDirectory();
	}

	public BookMark getBookMark() {
		if (m_readerHelper == null || m_currBookId == INVALID_BOOKID) {
			return null;
		}
		return m_readerHelper.getBookMark(m_currBookId);
	}

	/** Bookmarks the page shown; false when no book is shown. */
	public boolean saveBookmark() {
		ReadExView view = ReadExView.getInstance();
		if (view == null || m_readerHelper == null) {
			return false;
		}
		view.saveBookMark();
		return true;
	}

	/** Saves where the page shown starts. */
	public void saveReadingHistory() {
		ReadExView view = ReadExView.getInstance();
		if (view != null && m_readerHelper != null) {
			view.saveHistory();
		}
	}

	public void handle_saveReadingHistory(int bookId, int chapterId, int index, String text, float percent,
			int segmentId) {
		if (m_readerHelper != null) {
			m_readerHelper.saveReadingHistory(bookId, chapterId, index, text, percent, segmentId);
		}
	}

	/** The page's helper (LocalReadingPageController.saveBookmark) takes the char index third. */
	public void handle_saveBookmark(int bookId, int chapterId, int index, String text, float percent,
			int segmentId) {
		if (m_readerHelper != null) {
			m_readerHelper.saveBookmark(bookId, chapterId, index, text, percent, segmentId);
		}
	}

	/** No segment could be had from path: the page's helper says the file does not open (code 1). */
	public void onFailedToGetContent(String path) {
		m_busy = false;
		if (m_readerHelper != null) {
			m_readerHelper.hideProgress();
			m_readerHelper.showToast(0, 1);
		}
	}

	public void closeBook() {
		GBookParser parser = m_dataTool.getParser();
		if (IS_LOCAL_DATA && parser != null) {
			parser.close();
		}
		m_dataTool.clear();
		m_currBookId = INVALID_BOOKID;
		m_busy = false;
	}
}
