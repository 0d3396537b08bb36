package com.jb.reader.data;

import android.graphics.RectF;

/** One character of a line on a page, where it is drawn (page coordinates). */
public class RemarkWord {
	public RectF rect;
	public RemarkLine remarkLine;
	/** Index of the character in its line (from Line.start). */
	public int index;

	public RemarkWord(RemarkLine remarkLine, int index, RectF rect) {
		this.remarkLine = remarkLine;
		this.index = index;
		this.rect = rect;
	}

	/** Whether this character comes before word in reading order. */
	public boolean before(RemarkWord word) {
		if (word == null) {
			return false;
		}
		RemarkPage p1 = remarkLine.remarkPage;
		RemarkPage p2 = word.remarkLine.remarkPage;
		if (p1 != p2) {
			return p1.before(p2);
		}
		if (remarkLine.index != word.remarkLine.index) {
			return remarkLine.index < word.remarkLine.index;
		}
		return index < word.index;
	}
}
