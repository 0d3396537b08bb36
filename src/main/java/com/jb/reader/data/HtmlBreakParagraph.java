/*
 * A paragraph of type 5 whose splitLine adds one Line per call, one text size tall with a line
 * spacing above and below, placed either full width below the previous paragraph's last line or in
 * the pending remain space.
 */
package com.jb.reader.data;

import com.jb.reader.MeasureTool;

public class HtmlBreakParagraph extends HtmlBaseParagraph {
	public HtmlBreakParagraph(String pt, int s, int e) {
		super(pt, s, e);
		mParagraphType = 5;
	}

	@Override
	protected void splitLine() {
		HtmlRemainSpace curremain = HtmlRemainSpace.getLastRemainSpace(mPreRemains);
		MeasureTool measTool = MeasureTool.getInstance();
		Line line = null;
		Line preLine = null;
		if (mPreParagraph != null) {
			preLine = mPreParagraph.getLastLine();
		}
		line = new Line();
		line.paddingTop = measTool.getLineSpacing();
		line.lineHeight = mTextSize;
		line.paddingBottom = measTool.getLineSpacing();
		
		line.paragraph = this;
		line.indexInParagraph = mLines.size();
		if (curremain == null) {
			line.x = measTool.getPageHorizontalSpacing();
			if (preLine != null) {
				line.y = preLine.getTotalY();
			}
			line.lineWidth = lastMeasurePageWidth;
		} else {
			line.x = curremain.rect.left;
			line.y = curremain.rect.top;
			line.lineWidth = curremain.rect.width();
			// The space shrinks by the line height plus bottom padding only; once empty it is
			// removed so it is not reused.
			curremain.consumeSpace(line.lineHeight + line.paddingBottom);
			if (curremain.isEmpty()) {
				HtmlRemainSpace.removeRemainSpace(mPreRemains, curremain);
			}
		}
		mLines.add(line);
	}
}
