package com.jb.reader.data;

import java.util.List;

/**
 * One laid-out line of a paragraph, in block coordinates. y is the top of the line's own box and
 * paddingBottom the space below it, so what follows starts at getTotalY(); paddingTop is the
 * space above it, which the line before has already left. start/end index the block text. A div
 * keeps its children's lines in lines.
 */
public class Line {
	public float x;
	public float y;
	public float lineWidth;
	public float lineHeight;
	/** Width the phrases take before any justification. */
	public float lineActualWidth;
	public float paddingTop;
	public float paddingBottom;
	/** Gap between the line's left edge and its first phrase (first-line indent). */
	public float paddingLeft;
	/** Extra space drawn after each phrase. */
	public float phraseSpace;
	public int start;
	public int end;
	public int indexInParagraph;
	public HtmlBaseParagraph paragraph;
	public List<Line> lines;
	public List<Phrase> phrases;

	/** Bottom of the line's box including its bottom padding: where what follows may start. */
	public float getTotalY() {
		return y + lineHeight + paddingBottom;
	}

	/** Height with both paddings. */
	public float getTotalH() {
		return paddingTop + lineHeight + paddingBottom;
	}

	/** The line's text, or "" when it covers none. */
	public String getString() {
		if (paragraph == null || paragraph.getBlockText() == null || end <= start) {
			return "";
		}
		return paragraph.getBlockText().substring(start, end);
	}
}
