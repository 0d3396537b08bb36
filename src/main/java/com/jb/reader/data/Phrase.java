package com.jb.reader.data;

/**
 * A run of the block text that is never split across lines (a word, a number, or one CJK
 * character with the punctuation bound to it), with its measured width.
 */
public class Phrase {
	public int start;
	public int end;
	public float width;

	public Phrase(int start, int end, float width) {
		this.start = start;
		this.end = end;
		this.width = width;
	}
}
