package com.jb.book.parse;

import android.content.Context;
import android.graphics.Bitmap;

import com.jb.book.parse.data.GBookBrief;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;
import com.jb.book.parse.txt.ChapterDetector;
import com.jb.book.parse.txt.ChapterDetectorListener;
import com.jb.book.parse.txt.GTxtEncoding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

/**
 * Parser of a local txt book. The file's charset comes from GTxtEncoding; the text is cut into
 * segments of SEGMENT_SIZE chars, segment n starting at char n * SEGMENT_SIZE. Chapters are found
 * by ChapterDetector and kept, with the size and charset, in a GTxtKeyInfo stored at
 * getKeyInfoPath(). A chapter anchor is the chapter's index in that directory.
 */
public class GTxtParser extends GBookParser implements ChapterDetectorListener {

	/** A detected chapter: its title line and the char offset of that line in the file. */
	public static class GTxtChapterInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String m_name;
		public int m_offset;

		public GTxtChapterInfo(String name, int offset) {
			m_name = name;
			m_offset = offset;
		}
	}

	public static final int SEGMENT_SIZE = 2048;

	private final Context m_context;
	private GTxtKeyInfo m_keyInfo;
	private ChapterDetector m_detector;

	public GTxtParser(Context context, int bookId, int bookType, String filePath) {
		super(bookId, bookType, filePath);
		m_context = context;
	}

	/** The parse state is stored next to the book. */
	public String getKeyInfoPath() {
		return m_filePath + ".key";
	}

	public String getEncoding() {
		return m_keyInfo == null ? null : m_keyInfo.m_encoding;
	}

	/** Reads at most count chars of the file from char offset on; null when nothing can be read. */
	public String readText(int offset, int count) {
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(m_filePath), getEncoding());
			long skipped = 0;
			while (skipped < offset) {
				long n = reader.skip(offset - skipped);
				if (n <= 0) {
					return null;
				}
				skipped += n;
			}
			char[] buf = new char[count];
			int len = 0;
			while (len < count) {
				int n = reader.read(buf, len, count - len);
				if (n < 0) {
					break;
				}
				len += n;
			}
			return len > 0 ? new String(buf, 0, len) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Finds the charset, counts the chars and starts chapter detection from the start. */
	@Override
	public boolean initFromOriginFile() {
		if (m_filePath == null || !new File(m_filePath).isFile()) {
			return false;
		}
		String encoding = GTxtEncoding.getEncoding(m_filePath);
		if (encoding == null) {
			return false;
		}
		m_keyInfo = new GTxtKeyInfo();
		m_keyInfo.m_bookId = m_bookId;
		m_keyInfo.m_bookType = m_bookType;
		m_keyInfo.m_filePath = m_filePath;
		m_keyInfo.m_encoding = encoding;
		m_keyInfo.m_totalSize = countChars();
		startDetector();
		return true;
	}

	private int countChars() {
		int total = 0;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(m_filePath), getEncoding());
			char[] buf = new char[SEGMENT_SIZE];
			int n;
			while ((n = reader.read(buf)) > 0) {
				total += n;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return total;
	}

	/** Resumes detection where it stopped, unless it has finished. */
	private void startDetector() {
		if (m_keyInfo.m_isChtDectorFinished) {
			return;
		}
		if (m_detector == null) {
			m_detector = new ChapterDetector(m_context, this);
		}
		m_detector.searchChapter(m_filePath, getEncoding(),
				m_keyInfo.m_chapterDectorPos, m_bookId, this, null);
	}

	@Override
	public void onChapterDetected(String chapterName, long offset, int bookId) {
		if (bookId != m_bookId || m_keyInfo == null) {
			return;
		}
		synchronized (m_keyInfo) {
			m_keyInfo.m_directory.add(
					new GTxtChapterInfo(chapterName.trim(), (int) offset));
		}
	}

	@Override
	public void onFinish(int bookId, long offset) {
		if (bookId != m_bookId || m_keyInfo == null) {
			return;
		}
		m_keyInfo.m_isChtDectorFinished = true;
		m_keyInfo.m_chapterDectorPos = (int) offset;
		serialize();
	}

	@Override
	public void onStop(int bookId, long offset) {
		if (bookId != m_bookId || m_keyInfo == null) {
			return;
		}
		m_keyInfo.m_chapterDectorPos = (int) offset;
		serialize();
	}

	public boolean isChapterDetectFinished() {
		return m_keyInfo != null && m_keyInfo.m_isChtDectorFinished;
	}

	@Override
	public boolean unserialize() {
		Object obj = GSerialize.unserializeObject(getKeyInfoPath());
		if (!(obj instanceof GTxtKeyInfo)) {
			return false;
		}
		m_keyInfo = (GTxtKeyInfo) obj;
		startDetector();
		return true;
	}

	@Override
	public void serialize() {
		if (m_keyInfo != null) {
			synchronized (m_keyInfo) {
				GSerialize.serializeObject(getKeyInfoPath(), m_keyInfo);
			}
		}
	}

	private int totalSize() {
		return m_keyInfo == null ? 0 : m_keyInfo.m_totalSize;
	}

	private int segmentCount() {
		return (totalSize() + SEGMENT_SIZE - 1) / SEGMENT_SIZE;
	}

	private List<GTxtChapterInfo> chapters() {
		return m_keyInfo.m_directory;
	}

	/** The chapter holding the char offset, -1 before the first chapter or when none is known. */
	private int chapterOf(int offset) {
		int ret = -1;
		if (m_keyInfo == null) {
			return ret;
		}
		synchronized (m_keyInfo) {
			List<GTxtChapterInfo> list = chapters();
			for (int i = 0; i < list.size() && list.get(i).m_offset <= offset; i++) {
				ret = i;
			}
		}
		return ret;
	}

	@Override
	public int getChapterIndex(int segmentId, int charIndex) {
		return chapterOf(charIndex);
	}

	@Override
	public GBookSegment getSegment(int chapterAnker, int segmentAnker) {
		if (segmentAnker < 0 || segmentAnker >= segmentCount()) {
			return null;
		}
		int offset = segmentAnker * SEGMENT_SIZE;
		String text = readText(offset, SEGMENT_SIZE);
		if (text == null) {
			return null;
		}
		// Segment ids run through the whole book, so a segment belongs to no chapter (-1; the reading
		// view joins blocks of one chapter by segment id) and its char index is its file offset; the
		// chapter titles are lines of its text.
		GBookSegment seg = new GBookSegment(m_bookId, -1, segmentAnker, GBookSegment.TYPE_TEXT, text);
		seg.m_charIndexInChapter = offset;
		return seg;
	}

	@Override
	public GBookSegment getSegmentByCharIndex(int rawTextAnker) {
		return getSegment(-1, rawTextAnker / SEGMENT_SIZE);
	}

	/**
	 * The segment holding the char index, which is a file offset as a txt segment's char index is
	 * (the directory passes the chapter's offset); 0 stands for the chapter's start. The segment
	 * opens at the paragraph that starts there.
	 */
	@Override
	public GBookSegment getSegmentByChapter(int chapterAnker, int charIndexOfChapter) {
		int start = charIndexOfChapter;
		if (start <= 0 && m_keyInfo != null && chapterAnker >= 0 && chapterAnker < chapters().size()) {
			start = chapters().get(chapterAnker).m_offset;
		}
		GBookSegment seg = getSegmentByCharIndex(start);
		if (seg != null) {
			String text = (String) seg.m_data;
			int at = start - seg.m_charIndexInChapter;
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
				at++;
			}
			seg.m_showStart = at;
		}
		return seg;
	}

	@Override
	public GBookSegment getSegmentByPercent(float percent) {
		int[] pos = translate2Position(percent);
		GBookSegment seg = pos == null ? null : getSegmentByCharIndex(pos[1]);
		if (seg != null) { // opened at the page holding that char
			seg.m_showStart = pos[1] - seg.m_charIndexInChapter;
		}
		return seg;
	}

	@Override
	public GBookSegment getPreSegment(GBookSegment seg) {
		return getSegment(-1, seg.getSegmentId() - 1);
	}

	@Override
	public GBookSegment getNextSegment(GBookSegment seg) {
		return getSegment(-1, seg.getSegmentId() + 1);
	}

	@Override
	public boolean isFirstSegment(GBookSegment cursor) {
		return cursor.getSegmentId() <= 0;
	}

	@Override
	public boolean isLastSegment(GBookSegment cursor) {
		return cursor.getSegmentId() >= segmentCount() - 1;
	}

	@Override
	public boolean isSerial(GBookSegment prev, GBookSegment next) {
		return prev.getSegmentId() + 1 == next.getSegmentId();
	}

	@Override
	public boolean isLastSegmentInChapter(GBookSegment page) {
		int next = (page.getSegmentId() + 1) * SEGMENT_SIZE;
		return isLastSegment(page) || chapterOf(next) != chapterOf(next - SEGMENT_SIZE);
	}

	@Override
	public float translate2Percent(int chapterAnker, int segmentAnker) {
		int total = totalSize();
		if (total <= 0) {
			return -1;
		}
		return Math.min(1f, (float) segmentAnker / total);
	}

	/** {chapter, char offset in the file}: a txt file's chars are counted from the file start. */
	@Override
	public int[] translate2Position(float percent) {
		int total = totalSize();
		if (total <= 0 || percent < 0 || percent > 1) {
			return null;
		}
		int offset = Math.min(total - 1, (int) (total * percent));
		return new int[] { chapterOf(offset), offset };
	}

	@Override
	public String getChapterLabel(int chapterId, int charIndexInChapter) {
		if (m_keyInfo == null || chapterId < 0) {
			return null;
		}
		synchronized (m_keyInfo) {
			List<GTxtChapterInfo> list = chapters();
			return chapterId < list.size() ? list.get(chapterId).m_name : null;
		}
	}

	@Override
	public GBookDirectory getDirectory() {
		GBookDirectory dir = new GBookDirectory();
		if (m_keyInfo == null) {
			return dir;
		}
		synchronized (m_keyInfo) {
			for (GTxtChapterInfo info : chapters()) {
				dir.m_chapters.add(info.m_name);
				dir.m_offsets.add(info.m_offset);
			}
			dir.hasFinish = m_keyInfo.m_isChtDectorFinished;
		}
		return dir;
	}

	/** The book's name is the file name without ".txt". */
	@Override
	public GBookBrief getBrief() {
		GBookBrief brief = new GBookBrief();
		brief.m_bookId = m_bookId;
		String name = new File(m_filePath).getName();
		if (name.toLowerCase().endsWith(".txt")) {
			name = name.substring(0, name.length() - 4);
		}
		brief.m_name = name;
		return brief;
	}

	/** Segments are read from the file on each request, so there is nothing to fetch ahead. */
	@Override
	public void requestPageData(GBookSegment refPage, boolean uppage, boolean isPricePage, boolean maybeCross) {
	}

	/** No chapter text is cached. */
	@Override
	public void clearChapterCache(int chapteranker) {
	}

	/** Chapters need no loading: all are in the one file. */
	@Override
	public void onChapterChangeNotify(int chapterAnker) {
	}

	/** A txt book has no cover. */
	@Override
	public Bitmap parseCover() {
		return null;
	}

	/** A txt book has no images. */
	@Override
	public Bitmap getImage(Object imgTagObj, int maxWidth, int maxHeight, int chapterId, int charIndexInChapter) {
		return null;
	}

	/** Stores the state found so far. */
	@Override
	public void close() {
		serialize();
	}

	@Override
	public void clear() {
		m_keyInfo = null;
	}
}
