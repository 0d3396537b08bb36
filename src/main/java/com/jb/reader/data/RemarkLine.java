package com.jb.reader.data;

/** A text line of a page with its characters, for selecting and marking text. */
public class RemarkLine {
	public Line line;
	public RemarkWord[] words;
	public RemarkPage remarkPage;
	/** Index of the line in its page's lines. */
	public int index;

	public RemarkLine(RemarkPage remarkPage, Line line, int index) {
		this.remarkPage = remarkPage;
		this.line = line;
		this.index = index;
	}
}
