package com.jb.book.chapter;

/**
 * One row of chapter.db's chapter table: a chapter of a book queued for the whole-book download,
 * with its state (0 = not downloaded yet, 1 = downloaded).
 */
public class ChapterInfo {
	private int bookid;
	private int chapterid;
	private int state;

	public int getBookid() {
		return bookid;
	}

	public void setBookid(int bookid) {
		this.bookid = bookid;
	}

	public int getChapterid() {
		return chapterid;
	}

	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
