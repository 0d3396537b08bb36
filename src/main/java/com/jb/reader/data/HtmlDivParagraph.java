/*
 * Lays out a container block as one mock line that wraps its child paragraphs. addParagraph
 * collects children in order, stretches the container's source and content ranges to cover them,
 * and links each new child to the one before it. During layout, splitLine first sizes the mock
 * line from the width scale and the children's suggested widths. It then measures the children
 * inside that width, derives the height, and places the mock line in a remaining space or below
 * earlier content according to mAlign. It may register a new remaining space beside the div, and
 * finally shifts every child line by the div's offset plus a gravity offset.
 */
package com.jb.reader.data;

import com.jb.reader.MeasureTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Div section, may contain several other paragraphs; div can set width/height by user, or fill the page.
 */
public class HtmlDivParagraph extends HtmlBaseParagraph {

    /**
     * Sentinel scale compared against mWidthScale and mHeightScale; any other scale value is
     * treated as an explicit size.
     */
    public static final int DIV_MATCH_PARENT = -1;

    /**
     * Children in insertion order; layout, translation, clickability and toString all walk this
     * list in that order.
     */
    protected List<HtmlBaseParagraph> mParagraphs = new ArrayList<HtmlBaseParagraph>();

    /**
     * Any other value is passed to getSize with size type 2 to get the div width.
     */
    private float mWidthScale = -1; // If it is -1, it fills the page.
    /**
     * With -1 the minimum height is the screen height and no side remaining space is created;
     * otherwise the minimum height is screen width times this scale.
     */
    private float mHeightScale = -1;

    /**
     * Read only by getDeltaYFromGravity: 3 centres the children vertically, 2 pushes them to the
     * bottom, and any other value, including this default, leaves them at the top.
     */
    protected int mGravity = 1;

    public HtmlDivParagraph(String originalHtml, int start, int end) {
        super(originalHtml, start, end);
        mParagraphType = 7;
    }

    public void setWidthScale(float widthScale) {
        mWidthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        mHeightScale = heightScale;
    }

    public float getWidthScale() {
        return mWidthScale;
    }

    public void setGravity(int g) {
        mGravity = g;
    }

    /**
     * Appends a child and widens this div's ranges to include it; the previous last child is
     * captured before the add so the two can be linked as neighbours.
     */
    public void addParagraph(HtmlBaseParagraph paragraph) {
        // link brothers.
        HtmlBaseParagraph lastPara = null;
        int size = mParagraphs.size();
        if (size > 0) {
            lastPara = mParagraphs.get(size - 1);
        }
        mParagraphs.add(paragraph);
        // The start of the DIV is the start of the first child, the end follows the children.
        if (mStart == -1) {
            mStart = paragraph.getStart();
        }
        // mEnd is replaced whenever the child has a positive end, so it follows the latest such
        // child; while mEnd is still -1, the child's end is taken even if it is not positive.
        if (mEnd == -1 || paragraph.getEnd() > 0) { // After adding child paragraphs, use the end of child paragraphs.
            mEnd = paragraph.getEnd();
        }
        // The content range spans from the first child's content start to the last child's content end.
        int contentStart = paragraph.getContentStart();
        int contentEnd = paragraph.getContentEnd();

        // Children whose content start is -1 leave the content range untouched, so mContentEnd
        // ends up as the content end of the last child that has content.
        if (contentStart != -1) {
            if (mContentStart == -1) {
                mContentStart = contentStart;
            }
            mContentEnd = contentEnd;
        }

        // Pay attention to connecting brothers after setting start and end.
        if (lastPara != null) {
            link(lastPara, paragraph);
        }
    }

    @Override
    public void setBlock(HtmlBlock block, int indexInBlock) {
        // Each child gets the same block but always index 0, while the div itself keeps the given
        // indexInBlock.
        super.setBlock(block, indexInBlock);
        for (HtmlBaseParagraph bp : mParagraphs) {
            bp.setBlock(block, 0);
        }
    }

    public int getParagraphsCount() {
        return mParagraphs.size();
    }

    public HtmlBaseParagraph getParagraph(int index) {
        return mParagraphs.get(index);
    }

    @Override
    protected void splitLine() {
        // Split the Line in the paragraph first, and then generate the Mockline.
        mMockLine = new Line();
        mMockLine.lines = new ArrayList<Line>();
        mMockLine.paragraph = this;
        mMockLine.indexInParagraph = 0;
        // The mock line spans the div's whole source range, so it represents all children as one
        // line.
        mMockLine.start = mStart;
        mMockLine.end = mEnd;

        // Initial top is the larger of the deepest remaining space bottom and the previous
        // paragraph's bottom; coordinate may overwrite it.
        mMockLine.y = getMCurMaxY();

        // The mock line is the only entry this div adds to mLines, and getLastLine returns it too.
        mLines.add(mMockLine);
        // Width must be fixed before measureParagraphs, which lays the children out inside
        // mMockLine.lineWidth.
        initMocklineW();

        // Measure the child paragraphs within the width of the div.
        List<HtmlRemainSpace> hrss = measureParagraphs(mParagraphs, mCurPageStartY, mMockLine.lineWidth);

        // Set height
        float actualContentHeight = getActualContentHeight();
        // Height comes after measuring because it depends on the children's last lines and on the
        // remaining spaces measuring returned.
        initMocklineH(hrss, actualContentHeight);

        float curMaxY = HtmlRemainSpace.getMaxRSY(mPreRemains);
        // The remaining space is requested for the div's full width and height, so a space too
        // small for either is not used.
        HtmlRemainSpace rs = HtmlRemainSpace.getAndVerifyLastRemainSpace(mPreRemains, mMockLine.lineWidth,
                mMockLine.lineHeight);

        // Position the div
        coordinate(rs, curMaxY);

        // Generate the remaining space beside the div
        generatRemainRect(rs);

        // Translate all child paragraphs to the position of the div.
        MeasureTool mt = MeasureTool.getInstance();
        // Horizontal shift is the div's left edge minus the page margin, e.g. div x 120 and margin
        // 20 gives deltaX 100.
        float deltaX = mMockLine.x - mt.getPageHorizontalSpacing();
        float deltaY = mMockLine.y;
        // Align center/bottom according to gravity
        float gravityDeltaY = getDeltaYFromGravity(actualContentHeight);
        deltaY += gravityDeltaY;
        translateChildParapraphs(deltaX, deltaY);
    }

    /**
     * Example: lineHeight 600 and content 400 give 100 with gravity 3 and 200 with gravity 2; when
     * the height scale is DIV_MATCH_PARENT the header height is then subtracted, which can make
     * the result negative.
     */
    private float getDeltaYFromGravity(float actualContentHeight) {
        float deltaY = 0;
        // Align center/bottom according to gravity
        if (this.mMockLine.lineHeight > actualContentHeight) {
            // Only those with gravity need to be considered;
            if (mGravity == 3) {
                deltaY = (this.mMockLine.lineHeight - actualContentHeight) / 2;
            } else if (mGravity == 2) {
                deltaY = this.mMockLine.lineHeight - actualContentHeight;
            }
        }
        // If div does not specify a height, subtract the height of the header.
        if (mHeightScale == DIV_MATCH_PARENT) {
            deltaY -= MeasureTool.getInstance().getHeaderTotalHeight();
        }
        return deltaY;
    }

    /**
     * Mutates child lines in place, so each call adds the delta again; every line and its direct
     * sub-lines move by the same amount.
     */
    protected void translateChildParapraphs(float deltaX, float deltaY) {
        for (HtmlBaseParagraph ap : mParagraphs) {
            List<Line> lines = ap.mLines;
            for (Line line : lines) {
                line.x += deltaX;
                line.y += deltaY;
                // When the sub-element is itself a container, its sub-lines are translated too.
                // Only one nested level is handled.
                if (line.lines != null) {
                    for (Line l : line.lines) {
                        l.x += deltaX;
                        l.y += deltaY;
                    }
                }
            }
        }
    }

    /**
     * Example with an explicit scale: getSize gives 300 and the widest child is 450, so the width
     * becomes 450, then it is capped to a page width of 400; the match-parent branch uses the
     * screen width and skips both adjustments.
     */
    private void initMocklineW() {
        MeasureTool mt = MeasureTool.getInstance();
        // Set width
        if (mWidthScale == DIV_MATCH_PARENT) {
            mMockLine.lineWidth = mt.getScreenWidth();
        } else {
            mMockLine.lineWidth = getSize(2, mWidthScale);
            float maxImageW = getMaxChildWidth();
            /**
             * Even if it is a fixed width, if a child is wider than the set width, the width is increased.
             */
            if (mMockLine.lineWidth < maxImageW) {
                mMockLine.lineWidth = maxImageW;
            }
            /**
             * The width must not exceed the page width.
             */
            if (mMockLine.lineWidth > lastMeasurePageWidth) {
                mMockLine.lineWidth = lastMeasurePageWidth;
            }
        }
    }

    /**
     * Returns the largest suggested width among the children; children that return null are
     * skipped, and the result is 0 when none report a size.
     */
    private float getMaxChildWidth() {
        float maxWidth = 0;
        for (HtmlBaseParagraph p : mParagraphs) {
            float[] imgMeasurement = p.getSuggestMeasurement();
            if (imgMeasurement == null) {
                continue;
            }
            if (maxWidth < imgMeasurement[0]) {
                maxWidth = imgMeasurement[0];
            }
        }
        return maxWidth;
    }

    /**
     * Largest bottom edge among the children's last lines; when a child has no last line,
     * lineTotalY keeps the previous child's value, so that child cannot lower the result.
     */
    private float getActualContentHeight() {
        float maxHeight = 0;
        float lineTotalY = 0;
        for (HtmlBaseParagraph p : mParagraphs) {
            Line lastLine = p.getLastLine();
            if (lastLine != null) {
                lineTotalY = lastLine.getTotalY();
            }
            if (lineTotalY > maxHeight) {
                maxHeight = lineTotalY;
            }
        }
        return maxHeight;
    }

    /**
     * Base height is the first remaining space's bottom if measuring produced any, else the
     * content height; it is then raised to the scale height and capped at the screen height.
     * Example: content 300, scale 0.5, screen width 720 gives 360; a screen height of 1280 leaves
     * 360.
     */
    private void initMocklineH(List<HtmlRemainSpace> hrss, float actualContentHeight) {
        MeasureTool mt = MeasureTool.getInstance();
        if (hrss.size() == 0) {
            mMockLine.lineHeight = actualContentHeight;
        } else {
            HtmlRemainSpace rs = hrss.get(0);
            mMockLine.lineHeight = rs.rect.bottom;
        }
        float h;
        if (mHeightScale == DIV_MATCH_PARENT) {
            h = mt.getScreenHeight();
        } else {
            h = mt.getScreenWidth() * mHeightScale;
        }
        mMockLine.lineHeight = Math.max(mMockLine.lineHeight, h);

        if (mMockLine.lineHeight > mt.getScreenHeight()) {
            mMockLine.lineHeight = mt.getScreenHeight();
        }
    }

    /**
     * mAlign 1, 2 and 3 select left, right and centre placement; any other value leaves x at its
     * default and y as set in splitLine.
     */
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

    /**
     * In a remaining space the div sits flush with its right edge and uses up its height there;
     * otherwise it sits against the right page edge, below both maxY and the previous paragraph,
     * and y is left unchanged when there is no previous paragraph.
     */
    private void genXY4AlignRight(HtmlRemainSpace rs, float maxY, Line pre) {
        if (rs != null) {
            mMockLine.x = rs.rect.left + rs.rect.width() - mMockLine.lineWidth;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.lineHeight);
        } else {
            float phs = MeasureTool.getInstance().getPageHorizontalSpacing();
            mMockLine.x = lastMeasurePageWidth + phs - mMockLine.lineWidth;
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    /**
     * Example in a remaining space: left 20, width 400 and div width 200 give x = 20 + (400 - 200)
     * / 2 = 120.
     */
    private void genXY4AlignCenter(HtmlRemainSpace rs, float maxY, Line pre) {
        if (rs != null) {
            mMockLine.x = rs.rect.left + (rs.rect.width() - mMockLine.lineWidth) / 2;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.lineHeight);
        } else {
            float phs = MeasureTool.getInstance().getPageHorizontalSpacing();
            mMockLine.x = (lastMeasurePageWidth - mMockLine.lineWidth) / 2 + phs;
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    /**
     * Without a remaining space the div starts at the page margin; y follows the same rule as the
     * other alignments.
     */
    private void genXY4AlignLeft(HtmlRemainSpace rs, float maxY, Line pre) {
        if (rs != null) {
            mMockLine.x = rs.rect.left;
            mMockLine.y = rs.rect.top;
            rs.consumeSpace(mMockLine.lineHeight);
        } else {
            mMockLine.x = MeasureTool.getInstance().getPageHorizontalSpacing();
            if (pre != null) {
                mMockLine.y = maxY > pre.getTotalY() ? maxY : pre.getTotalY();
            }
        }
    }

    /**
     * Only mixable divs aligned left or right with an explicit height leave room beside them for
     * following content.
     */
    private void generatRemainRect(HtmlRemainSpace rs) {
        if (mCanbeMixed && mAlign != 3 && mHeightScale != DIV_MATCH_PARENT) {
            if (mAlign == 1) {
                genRS4AlignLeft(rs);
            } else if (mAlign == 2) {
                genRS4AlignRight(rs);
            }
        }
    }

    /**
     * The new space runs from the remaining space's left edge, or the page margin, to one line
     * spacing left of the div, over the div's full height; it is stored as mRemainSpace and queued
     * in mPreRemains for later paragraphs.
     */
    private void genRS4AlignRight(HtmlRemainSpace rs) {
        MeasureTool mt = MeasureTool.getInstance();
        float bottom = mMockLine.getTotalY();
        float right = mMockLine.x - mt.getLineSpacing();// Keep spacing to the div.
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

    /**
     * Mirror of the right-aligned case: the space starts one line spacing right of the div and
     * ends at the remaining space's right edge or the page's right edge.
     */
    private void genRS4AlignLeft(HtmlRemainSpace rs) {
        MeasureTool mt = MeasureTool.getInstance();
        float bottom = mMockLine.getTotalY();
        float left = mMockLine.x + mMockLine.lineWidth + mt.getLineSpacing();// Keep spacing to the div.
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

    @Override
    public void setBlockText(String blockText) {
        super.setBlockText(blockText);
        for (HtmlBaseParagraph ap : mParagraphs) {
            ap.setBlockText(blockText);
        }
    }

    /**
     * Lowest occupied Y so far: the deeper of the remaining spaces' bottom and the previous
     * paragraph's last line bottom.
     */
    private float getMCurMaxY() {
        float curMaxY = HtmlRemainSpace.getMaxRSY(mPreRemains);
        Line preLine = null;
        if (mPreParagraph != null) {
            preLine = mPreParagraph.getLastLine();
        }
        if (preLine != null) {
            curMaxY = curMaxY > preLine.getTotalY() ? curMaxY : preLine.getTotalY();
        }
        return curMaxY;
    }

    @Override
    protected Line getLastLine() {
        return mMockLine;
    }

    public List<HtmlBaseParagraph> getParagraphs() {
        return mParagraphs;
    }

    /**
     * False until layout has created the mock line; after that, true as soon as any child is
     * clickable.
     */
    @Override
    public boolean isClickable() {
        if (mMockLine != null) {
            for (HtmlBaseParagraph ap : mParagraphs) {
                if (ap.isClickable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String s = getClass().getSimpleName() + "\n";
        for (HtmlBaseParagraph p : mParagraphs) {
            s += p.toString();
        }
        return s;
    }
}
