/*
 * Text paragraph of type 9 that also holds a label as offsets into the block text, returned as
 * null when that range is empty, and always reports itself clickable.
 */
package com.jb.reader.data;

public class HtmlLabelIconParagraph extends HtmlTextParagraph {

    public HtmlLabelIconParagraph(String originalHtml, int start, int end) {
        super(originalHtml, start, end);
        mParagraphType = 9;
    }

    private int mLabelSrcStart;
    private int mLabelSrcEnd;

    public String getLabel() {
        return mLabelSrcStart >= mLabelSrcEnd ? null : mBlockText.substring(mLabelSrcStart, mLabelSrcEnd);
    }

    public void setLabel(int start, int end) {
        this.mLabelSrcStart = start;
        this.mLabelSrcEnd = end;
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
