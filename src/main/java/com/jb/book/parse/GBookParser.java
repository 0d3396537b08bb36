package com.jb.book.parse;

import android.graphics.Bitmap;

import com.jb.book.parse.data.GBookBrief;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;

/**
 * Base of the book parsers: cuts a book into GBookSegments and answers where a segment stands in
 * the book. Book types as NoteInfo keeps them: 0 txt, 1 umd, 2 epub.
 */
public abstract class GBookParser {
	protected int m_bookId;
	protected int m_bookType;
	protected String m_filePath;

	public GBookParser(int bookId, int bookType, String filePath) {
		m_bookId = bookId;
		m_bookType = bookType;
		m_filePath = filePath;
	}

	/** The book type by the file's extension, -1 when it is none the reader opens. */
	public static int getBookType(String path) {
		if (path == null) {
			return -1;
		}
		String p = path.toLowerCase();
		if (p.endsWith(".txt")) {
			return 0;
		} else if (p.endsWith(".umd")) {
			return 1;
		} else if (p.endsWith(".epub")) {
			return 2;
		}
		return -1;
	}

	/** The chapter holding the character charIndex of the segment's part, -1 when unknown. */
	public int getChapterIndex(int segmentId, int charIndex) {
		return -1;
	}

	public abstract void requestPageData(GBookSegment refPage, boolean uppage, boolean isPricePage,
			boolean maybeCross);

	public abstract void clearChapterCache(int chapteranker);

	public abstract boolean isLastSegment(GBookSegment cursor);

	public abstract boolean isFirstSegment(GBookSegment cursor);

	public abstract void close();

	public abstract GBookBrief getBrief();

	public abstract GBookDirectory getDirectory();

	public abstract GBookSegment getSegment(int chapterAnker, int segmentAnker);

	public abstract GBookSegment getSegmentByPercent(float percent);

	public abstract GBookSegment getSegmentByCharIndex(int rawTextAnker);

	public abstract GBookSegment getSegmentByChapter(int chapterAnker, int charIndexOfChapter);

	public abstract boolean isSerial(GBookSegment prev, GBookSegment next);

	public abstract GBookSegment getPreSegment(GBookSegment seg);

	public abstract GBookSegment getNextSegment(GBookSegment seg);

	/** -1 when no percentage can be given. */
	public abstract float translate2Percent(int chapterAnker, int segmentAnker);

	public abstract boolean unserialize();

	public abstract void serialize();

	public abstract boolean initFromOriginFile();

	public abstract void onChapterChangeNotify(int chapterAnker);

	public abstract boolean isLastSegmentInChapter(GBookSegment page);

	public abstract void clear();

	public abstract Bitmap parseCover();

	public abstract Bitmap getImage(Object imgTagObj, int maxWidth, int maxHeight, int chapterId,
			int charIndexInChapter);

	/** {chapter, char index in chapter} of the percent position, or null. */
	public abstract int[] translate2Position(float percent);

	public abstract String getChapterLabel(int chapterId, int charIndexInChapter);
}
