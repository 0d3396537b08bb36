/*
 * Lays out an image as one line sized from its scale factors and shrunk to fit the page, then
 * places it. It goes into the last remaining space that fits, or against the page margins by
 * mAlign below earlier content. Mixable images aligned left or right then register a remaining
 * space beside them, separated by the horizontal spacing, so following content can flow around.
 * Source and label text are kept as offsets into the block text.
 */
package com.jb.reader.data;

import com.jb.reader.MeasureTool;

/**
 * The coordinates and all information in the paragraph have been determined when re-laying out
 */
public class HtmlImageParagraph extends HtmlBaseParagraph {

    /**
     * Multiplies the reference size; a negative value is replaced with 1 the first time
     * getSuggestMeasurement runs, and the field keeps that 1.
     */
    private float mWidthScale;
    private float mHeightScale;
    /**
     * -1 makes the gap beside the image equal the font size; otherwise the gap is computed from
     * this scale with getSize.
     */
    private float mHorizontalSpacingScale = -1;
    /**
     * Gap kept between the image and content flowing beside it; read through getPadding(true).
     */
    private float mHorizontalSpacing = 0;

    private boolean isLoadImg;

    private boolean mIsFromLocalBook = false;

    public HtmlImageParagraph(String originalHtml, int start, int end) {
        super(originalHtml, start, end);
        mParagraphType = 4;
    }

    @Override
    protected void prepareSplit() {
        super.prepareSplit();
        // Resolves the horizontal gap that the remaining space beside the image later uses.
        if (mHorizontalSpacingScale == -1) {
            mHorizontalSpacing = MeasureTool.getInstance().getFontSize();
        } else {
            mHorizontalSpacing = getSize(mTextSizeScaleType, mHorizontalSpacingScale);
        }
    }

    @Override
    protected void splitLine() {
        // Clearing leaves splitImgLine's single line as the only entry, which the placement
        // helpers read as mLines.get(0).
        mLines.clear();
        splitImgLine();
        // Captured before placement so the fallback position sits below all floating content laid
        // out so far.
        float curMaxY = HtmlRemainSpace.getMaxRSY(mPreRemains);
        Line line = mLines.get(0);
        // The space is requested for the height including top and bottom padding, which is what
        // placing the image consumes.
        HtmlRemainSpace rs = HtmlRemainSpace.getAndVerifyLastRemainSpace(mPreRemains, line.lineWidth, line.getTotalH());
        coordinate(rs, curMaxY);

        generateRemainSpace(rs);
    }

    private void generateRemainSpace(HtmlRemainSpace rs) {
        if (mCanbeMixed && mAlign != 3) {
            if (mAlign == 1) {
                genRS4AlignLeft(rs);
            } else if (mAlign == 2) {
                genRS4AlignRight(rs);
            }
        }
    }

    private void genRS4AlignRight(HtmlRemainSpace rs) {
        MeasureTool mt = MeasureTool.getInstance();
        Line mMockLine = mLines.get(0);
        float bottom = mMockLine.getTotalY();
        float right = mMockLine.x - getPadding(true);// Keep spacing to the image.
        float top = mMockLine.y;
        float left;
        if (rs == null) {
            left = mt.getPageHorizontalSpacing();
        } else {
            left = rs.rect.left;
        }
        HtmlRemainSpace newRs = new HtmlRemainSpace(this, 2, left, top, right, bottom);
        mRemainSpace = newRs;
        mPreRemains.add(newRs);
    }

    private void genRS4AlignLeft(HtmlRemainSpace rs) {
        MeasureTool mt = MeasureTool.getInstance();
        Line mMockLine = mLines.get(0);
        float bottom = mMockLine.getTotalY();
        float left = mMockLine.x + mMockLine.lineWidth + getPadding(true);// Keep spacing to the image.
        float right;
        if (rs == null) {
            right = lastMeasurePageWidth + mt.getPageHorizontalSpacing();
        } else {
            right = rs.rect.right;
        }
        HtmlRemainSpace newRs = new HtmlRemainSpace(this, 2, left, mMockLine.y, right,
                bottom);
        mRemainSpace = newRs;
        mPreRemains.add(newRs);
    }

    private void coordinate(HtmlRemainSpace rs, float maxY) {
        Line pre = null;
        if (mPreParagraph != null) {
            pre = mPreParagraph.getLastLine();
        }
        if (mAlign == 1) {
            genXY4AlignLeft(rs, maxY, pre);
        } else if (mAlign == 2) {
            genXY4AlignRight(rs, maxY, pre);
        } else if (mAlign == 3) {
            genXY4AlignCenter(rs, maxY, pre);
        }
    }

    private void genXY4AlignRight(HtmlRemainSpace rs, float maxY, Line pre) {
        Line mMockLine = mLines.get(0);
        if (rs != null) {
            mMockLine.x = rs.rect.left + rs.rect.width() - mMockLine.lineWidth;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.getTotalH());
        } else {
            float phs = MeasureTool.getInstance().getPageHorizontalSpacing();
            mMockLine.x = lastMeasurePageWidth + phs - mMockLine.lineWidth;
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    private void genXY4AlignCenter(HtmlRemainSpace rs, float maxY, Line pre) {
        Line mMockLine = mLines.get(0);
        if (rs != null) {
            mMockLine.x = rs.rect.left + (rs.rect.width() - mMockLine.lineWidth) / 2;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.getTotalH());
        } else {
            float phs = MeasureTool.getInstance().getPageHorizontalSpacing();
            mMockLine.x = (lastMeasurePageWidth - mMockLine.lineWidth) / 2 + phs;
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    private void genXY4AlignLeft(HtmlRemainSpace rs, float maxY, Line pre) {
        Line mMockLine = mLines.get(0);
        if (rs != null) {
            mMockLine.x = rs.rect.left;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.getTotalH());
        } else {
            mMockLine.x = MeasureTool.getInstance().getPageHorizontalSpacing();
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    /**
     * Builds the single image line with vertical padding equal to the line spacing on both sides;
     * its source range is the whole paragraph.
     */
    private void splitImgLine() {
        float[] measurement = getSuggestMeasurement();
        float mImgW = measurement[0];
        float mImgH = measurement[1];

        Line line = new Line();

        line.paddingTop = getPadding(false);
        line.lineHeight = mImgH;
        line.lineWidth = mImgW;
        line.lineActualWidth = mImgW;
        line.paddingBottom = getPadding(false);

        line.paragraph = this;
        line.start = mStart;
        line.end = mEnd;
        line.indexInParagraph = mLines.size();

        mLines.add(line);
    }

    /**
     * Horizontal padding is the resolved image gap; vertical padding is the global line spacing.
     */
    private float getPadding(boolean horizontal) {
        MeasureTool mt = MeasureTool.getInstance();
        return horizontal ? mHorizontalSpacing : mt.getLineSpacing();
    }

    /**
     * Both sides scale the same reference size, then shrink while keeping the ratio. Example:
     * reference 300, scales 2 and 1 give 600x300; page width 400 gives 400x200; page height 150
     * then gives 300x150.
     */
    @Override
    public float[] getSuggestMeasurement() {
        float measureLen = getReferenceSize(mTextSizeScaleType);
        if (mWidthScale < 0) {
            mWidthScale = 1;
        }
        if (mHeightScale < 0) {
            mHeightScale = 1;
        }
        float mImgW = measureLen * mWidthScale;
        float mImgH = measureLen * mHeightScale;

        // Scale down to fit the page
        float pageWidth = getLastMeasurePageWidth();
        if (mImgW > pageWidth) {
            mImgH = mImgH * pageWidth / mImgW;
            mImgW = pageWidth;
        }
        float pageHeight = MeasureTool.getInstance().getPageHeight();
        if (mImgH > pageHeight) {
            mImgW = mImgW * pageHeight / mImgH;
            mImgH = pageHeight;
        }
        return new float[] { mImgW, mImgH };
    }

    /**
     * Offsets into mBlockText, set by setImgSrc.
     */
    private int mImgSrcStart;
    private int mImgSrcEnd;

    /**
     * Returns null when the range is empty or reversed; otherwise needs the block text to be set.
     */
    public String getImgSrc() {
        return mImgSrcStart >= mImgSrcEnd ? null : mBlockText.substring(mImgSrcStart, mImgSrcEnd);
    }

    public void setImgSrc(int start, int end) {
        this.mImgSrcStart = start;
        this.mImgSrcEnd = end;
    }

    /**
     * The alt text is the paragraph's own source range of the block text.
     */
    public String getImgAlt() {
        return mStart >= mEnd ? null : mBlockText.substring(mStart, mEnd);
    }

    public void setWidthScale(float widthScale) {
        this.mWidthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        this.mHeightScale = heightScale;
    }

    public void setHorizontalSpacingScale(float scale) {
        this.mHorizontalSpacingScale = scale;
    }

    public boolean isLoadImg() {
        return isLoadImg;
    }

    public void setLoadImg(boolean isLoadImg) {
        this.isLoadImg = isLoadImg;
    }

    @Override
    public String toString() {
        String s = getClass().getSimpleName() + "\n";
        s += "str:图\n";
        s += mBlockText.substring(mStart, mEnd) + "\n";
        s += getHref() + "\n";
        s += getMockLineString();
        return s;
    }

    public boolean isFromLocalBook() {
        return mIsFromLocalBook;
    }

    public void setFromLocalBook(boolean isFromLocalBook) {
        this.mIsFromLocalBook = isFromLocalBook;
    }
}
