/*
 * Fills the rest of the current page with one empty line, starting at the deepest remaining space
 * or, when there is none, at the previous paragraph's last line. It discards all pending remaining
 * spaces so nothing laid out after the break flows beside content from before it.
 */
package com.jb.reader.data;

import com.jb.reader.MeasureTool;

public class HtmlPageBreakParagraph extends HtmlBreakParagraph {

    public HtmlPageBreakParagraph(String originalHtml, int start, int end) {
        super(originalHtml, start, end);
        mParagraphType = 10;
    }

    @Override
    protected void splitLine() {
        // Fill the rest of the current page
        MeasureTool mt = MeasureTool.getInstance();
        float lineSpace = mt.getLineSpacing();
        float pageHeight = mt.getPageHeight() - 2 * lineSpace;

        float curMaxY = 0;
        if (mPreRemains.size() > 0) {
            curMaxY = HtmlRemainSpace.getMaxRSY(mPreRemains);
        } else if (mPreParagraph != null) {
            Line preLastLine = mPreParagraph.getLastLine();
            if (preLastLine != null) {
                curMaxY = preLastLine.getTotalY();
            }
        }

        float curPageStartY = mCurPageStartY;
        // Example: page height 1000 and line spacing 20 give 960; with page start 0 and curMaxY
        // 700 the line height is 260. If curMaxY is already past the usable page, the full 960 is
        // used instead.
        float remainPageHeight = pageHeight + curPageStartY - curMaxY;
        if (remainPageHeight < 0) {
            remainPageHeight = pageHeight; // A new page.
        }
        // Cleared after curMaxY is read, since that value depends on these spaces.
        mPreRemains.clear();
        Line line = new Line();
        line.paragraph = this;
        line.indexInParagraph = mLines.size();
        line.paddingTop = mt.getLineSpacing();
        line.paddingBottom = mt.getLineSpacing();
        line.lineHeight = remainPageHeight;// keep padding-top and padding-bottom
        line.lineWidth = lastMeasurePageWidth;
        line.x = mt.getPageHorizontalSpacing();
        line.y = curMaxY;
        mLines.add(line);
    }
}
