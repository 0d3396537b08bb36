package com.norrobex.protocol.data;

/**
 * A book that has reading notes, as the notes list shows it: its shelf key (bookId), name, author,
 * cover path, how many notes, and lastDetail, the time of the latest note (epoch milliseconds as
 * decimal text).
 */
public class BookNote {
	public int bookId;
	public String bookName;
	public String bookAuthor;
	public String bookCover;
	public int noteTotal;
	public String lastDetail;
}
