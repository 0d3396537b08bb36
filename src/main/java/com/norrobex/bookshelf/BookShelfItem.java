package com.norrobex.bookshelf;

import java.util.Date;

/**
 * One book on the shelf, as BookShelfBussiness builds it from a database row. bsType: 1 local
 * book, 2 net book of type 7, 3 net book, 4 built-in net book.
 */
public class BookShelfItem {
	private String bookName;
	private Date time;
	private String path;
	private int charIndex;
	private int chapter;
	private int segment;
	private String imgSrc;
	/** the database row's bk_id */
	private long primaryKey;
	private boolean readed;
	private int progress;
	/** the server's book id for net books, bk_id for local ones */
	private int bookId;
	private int bsType;
	private int newesetChapter;
	private boolean hasNewChapterTip;
	private boolean select;

	public boolean isNetBook() {
		return bsType != 1;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCharIndex() {
		return charIndex;
	}

	public void setCharIndex(int charIndex) {
		this.charIndex = charIndex;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public int getSegment() {
		return segment;
	}

	public void setSegment(int segment) {
		this.segment = segment;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public long getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(long primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getBsType() {
		return bsType;
	}

	public void setBsType(int bsType) {
		this.bsType = bsType;
	}

	public int getNewesetChapter() {
		return newesetChapter;
	}

	public void setNewesetChapter(int newesetChapter) {
		this.newesetChapter = newesetChapter;
	}

	public boolean getHasNewChapterTip() {
		return hasNewChapterTip;
	}

	public void setHasNewChapterTip(boolean hasNewChapterTip) {
		this.hasNewChapterTip = hasNewChapterTip;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Equal when a shelf cell would show both alike, so BookshelfAdapter redraws only when the
	 * shelf changed. The edit-mode selection is not part of it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BookShelfItem)) {
			return false;
		}
		BookShelfItem b = (BookShelfItem) o;
		return primaryKey == b.primaryKey && bookId == b.bookId && bsType == b.bsType
				&& chapter == b.chapter && segment == b.segment && charIndex == b.charIndex
				&& progress == b.progress && readed == b.readed
				&& newesetChapter == b.newesetChapter && hasNewChapterTip == b.hasNewChapterTip
				&& same(bookName, b.bookName) && same(path, b.path) && same(imgSrc, b.imgSrc)
				&& same(time, b.time);
	}

	@Override
	public int hashCode() {
		return (int) primaryKey * 31 + bookId;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
