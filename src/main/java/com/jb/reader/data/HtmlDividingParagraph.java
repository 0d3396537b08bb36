/*
 * Lays out a horizontal rule as one line whose height is half the text size, padded above and
 * below by the line spacing. It takes the last remaining space that can hold its height plus
 * bottom padding, using that space's width and consuming that much of it; otherwise it spans the
 * page width below the previous paragraph.
 */
package com.jb.reader.data;

import com.jb.reader.MeasureTool;

public class HtmlDividingParagraph extends HtmlBaseParagraph {

    public HtmlDividingParagraph(String originalHtml, int start, int end) {
        super(originalHtml, start, end);
        mParagraphType = 6;
    }

    @Override
    protected void splitLine() {
        Line line = new Line();
        MeasureTool mt = MeasureTool.getInstance();

        line.paddingTop = mt.getLineSpacing();
        // <hr/> The height of this Line is determined by the font size.
        line.lineHeight = mTextSize / 2.0F;
        line.paddingBottom = mt.getLineSpacing();
        line.paragraph = this;
        line.indexInParagraph = mLines.size();

        Line preLine = null;
        if (mPreParagraph != null) {
            preLine = mPreParagraph.getLastLine();
        }
        // The space requested and consumed counts the bottom padding but not the top padding.
        float totalH = line.lineHeight + line.paddingBottom;

        HtmlRemainSpace rs = HtmlRemainSpace.getAndVerifyLastRemainSpace(mPreRemains, totalH);
        if (rs == null) {
            line.x = mt.getPageHorizontalSpacing();
            line.lineWidth = lastMeasurePageWidth;
            if (preLine != null) {
                line.y = preLine.getTotalY();
            }
        } else {
            line.x = rs.rect.left;
            line.y = rs.rect.top;
            line.lineWidth = rs.rect.width();
            rs.consumeSpace(totalH);
        }
        mLines.add(line);
    }
}
