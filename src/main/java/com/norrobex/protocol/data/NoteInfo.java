/*
 * Describes one note in a book: its position by pId, segId and a begin/end range inside a page,
 * the page's offset in the chapter, a reading percent, the selected text, color, date, remark and
 * book type. setData fills the position in one call, and getWhereStr turns the identifying fields
 * into an SQL condition fragment.
 */
package com.norrobex.protocol.data;

import java.util.Date;

public class NoteInfo implements DataInfo {
	public NoteInfo() {
	}

	/**
	 * Only bookId is set; every other field keeps its initializer until setData or the setters
	 * run.
	 */
	public NoteInfo(String book) {
		bookId = book;
	}

	/**
	 * Sets the position, text and book type but leaves noteId, bookId, colorType, noteDate and
	 * remark untouched.
	 */
	public void setData(int pid, int segid, int beginIndex, int endIndex,
			int charIndexInChapter, float percent, String content, int bookType) {
		this.pId = pid;
		this.segId = segid;
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
		this.percent = percent;
		this.charIndexInChapter = charIndexInChapter;
		this.content = content;
		this.bookType = bookType;
	}

	@Override
	public String toString() {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("NoteInfo[");
		sbBuffer.append("noteId=").append(noteId);
		sbBuffer.append(", bookId=").append(bookId);
		sbBuffer.append(", pId=").append(pId);
		sbBuffer.append(", segId=").append(segId);
		sbBuffer.append(", beginIndex=").append(beginIndex);
		sbBuffer.append(", endIndex=").append(endIndex);
		sbBuffer.append(", percent=").append(percent);
		sbBuffer.append(", charIndexInChapter=").append(charIndexInChapter);
		sbBuffer.append(", colorType=").append(colorType);
		sbBuffer.append(", content=").append(content);
		sbBuffer.append("]");
		return sbBuffer.toString();
	}

	private int noteId;
	private String bookId;
	
	/**
	 * 0为txt，1为umd，2为epub
	 */
	private int bookType;
	private int pId;
	private int segId;
	private int beginIndex;// from 0
	private int endIndex;
	private int charIndexInChapter;// 这页之前的字符个数
	private float percent;
	private String content = "";
	private int colorType;
	private Date noteDate;
	private String remark = "";

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public int getSegId() {
		return segId;
	}

	public void setSegId(int segId) {
		this.segId = segId;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public Date getNoteDate() {
		return noteDate;
	}

	public void setNoteDate(Date noteDate) {
		this.noteDate = noteDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean hasRemark() {
		return remark != null && remark.length() > 0;
	}

	public int getCharIndexInChapter() {
		return charIndexInChapter;
	}

	public void setCharIndexInChapter(int charIndexInChapter) {
		this.charIndexInChapter = charIndexInChapter;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	/**
	 * Matches on pId and segId only, so two notes at different offsets in the same segment both
	 * match.
	 */
	public boolean isEixstIn(int pid, int sid) {
		return (pId == pid && segId == sid);
	}

	/**
	 * The fragment starts with "AND" and no leading space, so the caller must place it after its
	 * own condition and a space. Example: bookId a'b, pId 3, segId 2, range 5 to 9 gives AND
	 * bookId = 'a''b' AND pId = 3 AND segId = 2 AND beginIndex=5 AND endIndex=9. A null bookId is
	 * written as 'null'.
	 */
	public String getWhereStr() {
		// single quotes in the book id are doubled so the SQL literal stays intact
		return "AND bookId = '" + (bookId == null ? null : bookId.replace("'", "''")) + "' AND pId = " + pId
				+ " AND segId = " + segId + " AND beginIndex=" + beginIndex + " AND endIndex=" + endIndex;
	}

	/**
	 * 开始字符的位置（包括之前章节）
	 * 
	 * @return
	 */
	public int beginIndexInChapter() {
		// Adds the count of characters before the page to the in-page offset: beginIndex 5 with
		// charIndexInChapter 120 gives 125.
		return beginIndex + charIndexInChapter;
	}

	/**
	 * 结束字符的位置（包括之前章节）
	 * 
	 * @return
	 */
	public int endIndexInChapter() {
		return endIndex + charIndexInChapter;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

}
