/*
 * Keeps a small cache of book segments in reading order and fetches neighbouring segments from the
 * parser. handle_getNextSegment appends the parser's next segment and drops the head once the
 * cache holds more than five. handle_getPreSegment inserts at the front and drops the tail. Both
 * notify ReadExView when an instance exists. Segments are matched by their ids, and the book start
 * and end checks ask the parser about the first or last cached entry.
 */
package com.jb.book.reader;

import com.jb.book.parse.GBookParser;
import com.jb.book.parse.data.GBookSegment;
import com.jb.readlib.ReadExView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GDataTool {
	static final int INIT_MIN_PAGES_ATBEGIN = 2;
	static final int INIT_MIN_PAGES_ATLAST = 2;
	static final int MIN_PAGES_ATBEGIN = 12;
	static final int MAX_PAGES_ATBEGIN = 15;
	static final int MIN_PAGES_ATLAST = 15;
	static final int MAX_PAGES_ATLAST = 20;

	static final int REFERENCE_CHARCOUNT = 40000;
	static final int MAX_IMAGE_COUNT_WHEN_DEL = 4;
	static final int MAX_IMAGE_COUNT_WHEN_GET = 5;

	// 最多缓存多少个segment
	static final int MAX_SEGMENT_COUNT = 5;

	static final int TYPE_PAGE = 1;
	static final int TYPE_SCROLL = 2;

	/**
	 * Supplies the current file path for failure reports and the current book id for the serial
	 * checks.
	 */
	GReaderControl m_control = null;

	public GDataTool(GReaderControl ctrl) {
		m_control = ctrl;
	}

	int m_type;// 阅读器类型
	GBookParser m_parser;

	// 缓存的segment
	protected List<GBookSegment> m_segments = new LinkedList<GBookSegment>();

	public GBookParser getParser() {
		return m_parser;
	}

	protected boolean m_isRetypeseting = false;

	public void clear() {
		m_isRetypeseting = false;
		m_segments.clear();
	}

	/**
	 * Returns null both when the segment isn't cached and when it is the first entry.
	 */
	public GBookSegment getPreSegmentInCache(GBookSegment curSegment) {
		int index = getSegmentIndex(curSegment);
		if (index >= 1)
			return m_segments.get(index - 1);

		return null;
	}

	public GBookSegment getNextSegmentInCache(GBookSegment curSegment) {
		int index = getSegmentIndex(curSegment);
		// index <= size-2 keeps index+1 in range: with 5 cached, index 3 yields entry 4 and index
		// 4 yields null.
		if (-1 != index && index <= m_segments.size() - 2)
			return m_segments.get(index + 1);
		return null;
	}

	/**
	 * Matches on book, chapter and segment ids rather than object identity, so a freshly parsed
	 * copy of a cached segment still matches.
	 */
	int getSegmentIndex(GBookSegment curSegment) {
		for (int i = 0; i < m_segments.size(); ++i) {
			GBookSegment seg = m_segments.get(i);
			if (seg.getBookId() == curSegment.getBookId()
					&& seg.getChapterId() == curSegment.getChapterId()
					&& seg.getSegmentId() == curSegment.getSegmentId()) {
				return i;
			}
		}
		return -1;
	}

	// 缓存中的数据是否为空
	private boolean isCacheEmpty() {
		return m_segments.size() == 0;
	}

	// 输入segment是否输入的缓存segment的前一个
	boolean isFrontSegment(GBookSegment curSegment) {
		if (curSegment == null)
			return false;
		if (isCacheEmpty()) {
			return false;
		}
		GBookSegment firstSegment = m_segments.get(0);
		// Compares chapters only: if the first cached segment is in chapter 7, any segment of
		// chapter 6 counts, whatever its segment id.
		if (firstSegment.getChapterId() == curSegment.getChapterId() + 1)
			return true;
		else
			return false;
	}

	void handle_getNextSegment(GBookSegment segment) {
		if (m_parser == null || segment == null)
			return;

		GBookSegment destSegment = m_parser.getNextSegment(segment);
		if (destSegment == null) {
			GReaderControl.instance().onFailedToGetContent(
					m_control.m_currFilePath);
		} else {
			// A segment without data is stored as type 1 with a one-space body, so the cache and
			// the view get non-null text.
			if (destSegment.m_data == null) {
				destSegment.m_type = 1;
				destSegment.m_data = " ";
			}
			addSegmentData(destSegment);
			ReadExView exView = ReadExView.getInstance();
			if (exView != null) {
				exView.onUpdateNextSegment(destSegment);
			}
		}
	}

	void handle_getPreSegment(GBookSegment segment) {
		if (m_parser == null || segment == null) {
			return;
		}

		GBookSegment destSegment = m_parser.getPreSegment(segment);

		if (destSegment == null) {
			GReaderControl.instance().onFailedToGetContent(
					m_control.m_currFilePath);
		} else {
			// Inserted at the front so the list stays in reading order; unlike the next path, null
			// data is left as it is.
			addSegmentData(0, destSegment);
			ReadExView exView = ReadExView.getInstance();
			if (exView != null) {
				exView.onUpdatePreSegment(destSegment);
			}
		}
	}

	// 是不是第一章，缓存为空时视为是
	boolean isBookStart() {
		if (m_segments.size() > 0) {
			GBookSegment segment = m_segments.get(0);
			if (segment == null || !m_parser.isFirstSegment(segment))
				return false;
		}
		return true;
	}

	boolean isBookStart(GBookSegment seg) {
		if (seg != null && m_parser.isFirstSegment(seg)) {
			return true;
		}
		return false;
	}

	boolean isBookEnd(GBookSegment seg) {
		if (seg == null)
			return false;
		return m_parser.isLastSegment(seg);
	}

	// 是不是最后一章，缓存为空时视为是
	boolean isBookEnd() {
		if (m_segments.size() > 0) {
			GBookSegment segment = m_segments.get(m_segments.size() - 1);
			if (segment == null || !m_parser.isLastSegment(segment)) {
				return false;
			}
		}
		return true;
	}

	synchronized boolean isNextSegment(GBookSegment segment) {
		// Rejects segments of another book. With an empty cache, any segment of the current book
		// is accepted; otherwise the parser must see it as directly following the last cached
		// entry.
		if (segment != null && segment.getBookId() == m_control.m_currBookId) {
			if (m_segments.size() <= 0)
				return true;
			return m_parser.isSerial(m_segments.get(m_segments.size() - 1),
					segment);
		} else
			return false;
	}

	synchronized boolean isPreSegment(GBookSegment segment) {
		if (segment != null && segment.getBookId() == m_control.m_currBookId) {
			if (m_segments.size() <= 0)
				return true;
			// The argument order is the reverse of isNextSegment: the candidate must come right
			// before the first cached entry.
			return m_parser.isSerial(segment, m_segments.get(0));
		} else
			return false;
	}

	public synchronized void addSegmentData(int index, GBookSegment segment) {
		int pos = getSegmentIndex(segment);
		if (-1 == pos) {
			m_segments.add(index, segment);

			// Only an insert at index 0 trims the cache; inserts at other positions can leave more
			// than MAX_SEGMENT_COUNT entries.
			if (m_segments.size() > MAX_SEGMENT_COUNT && index == 0) {// 超出缓存上限时移除末尾
				m_segments.remove(m_segments.size() - 1);
			}
		}
	}

	public synchronized void addSegmentData(GBookSegment segment) {
		int pos = getSegmentIndex(segment);
		if (-1 == pos) {
			m_segments.add(segment);
			if (m_segments.size() > MAX_SEGMENT_COUNT) {// 超出缓存上限时移除开头
				m_segments.remove(0);
			}
		}
	}

	GBookSegment findSegment(int chapterId, int segmentId) {
		for (int i = 0; i < m_segments.size(); ++i) {
			GBookSegment segment = m_segments.get(i);
			if (segment.getChapterId() == chapterId
					&& segment.getSegmentId() == segmentId) {
				return segment;
			}
		}
		return null;
	}

	public static final byte DELAY_TASK_BOOKMARK_SAVE = 1;// 书签保存
	public static final byte DELAY_TASK_RETYPESET = 2;// 重排版

	protected ArrayList<Byte> todoList = new ArrayList<Byte>();

	public boolean hasDelayTask(byte taskType) {
		for (Byte task : todoList) {
			// One side is a primitive byte, so the Byte is unboxed and values are compared, not
			// references.
			if (task == taskType) {
				return true;
			}
		}
		return false;
	}

	public void delayTask(byte taskType) {
		// Unknown task types and repeats are ignored, so each type is listed at most once.
		if (!(taskType == DELAY_TASK_BOOKMARK_SAVE || taskType == DELAY_TASK_RETYPESET))
			return;
		for (Byte task : todoList) {
			if (task == taskType)
				return;
		}
		todoList.add(taskType);
	}

}
