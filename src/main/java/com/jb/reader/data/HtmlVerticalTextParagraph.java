package com.jb.reader.data;

import com.jb.reader.MeasureTool;

/**
 * Vertical text: each line is a column one character wide (lineWidth is the text size), read top
 * to bottom, the columns placed from the right edge leftwards. A row of columns is no taller than
 * a page; when the row is full the next row starts below it.
 */
public class HtmlVerticalTextParagraph extends HtmlTextParagraph {

	public HtmlVerticalTextParagraph(String originalHtml, int start, int end) {
		super(originalHtml, start, end);
		mParagraphType = 8;
	}

	@Override
	protected void splitLine() {
		MeasureTool mt = MeasureTool.getInstance();
		float size = mTextSize;
		float pageTop = mt.getLineSpacing();
		int perColumn = (int) ((mt.getPageHeight() - 2 * pageTop) / size);
		if (perColumn < 1) {
			perColumn = 1;
		}
		float right = mt.getPageHorizontalSpacing() + lastMeasurePageWidth;
		float left = mt.getPageHorizontalSpacing();

		float rowY = HtmlRemainSpace.getMaxRSY(mPreRemains);
		if (mPreParagraph != null) {
			Line pre = mPreParagraph.getLastLine();
			if (pre != null && pre.getTotalY() > rowY) {
				rowY = pre.getTotalY();
			}
		}
		mPreRemains.clear();
		float x = right - size;
		float rowBottom = rowY;
		// Every column is as tall as the longest, so the last line's bottom is the row's bottom.
		float columnH = Math.min(perColumn, Math.max(0, mEnd - mStart)) * size;
		int i = mStart;
		do {
			if (x < left && mLines.size() > 0) {
				// The row is full: the next one starts below it.
				rowY = rowBottom;
				x = right - size;
			}
			int n = Math.min(perColumn, Math.max(0, mEnd - i));
			Line line = new Line();
			line.paragraph = this;
			line.indexInParagraph = mLines.size();
			line.x = x;
			line.y = rowY;
			line.lineWidth = size;
			line.lineActualWidth = size;
			line.lineHeight = columnH;
			line.paddingBottom = mParagraphSpace;
			line.start = i;
			line.end = i + n;
			mLines.add(line);
			rowBottom = Math.max(rowBottom, line.getTotalY());
			x -= size + mLineSpace;
			i += n;
		} while (i < mEnd);
	}
}
