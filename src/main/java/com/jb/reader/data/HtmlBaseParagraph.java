package com.jb.reader.data;

import com.jb.reader.MeasureTool;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of a block. Its text and every attribute string (id, href, background image, align
 * ids) are ranges of the one block text. Layout runs in block coordinates: measure() takes the
 * free spaces left by earlier paragraphs, the start y of the current page and the width, then
 * prepareSplit() resolves sizes and splitLine() fills mLines.
 */
public abstract class HtmlBaseParagraph {

	/** Size type 1 scales the font size, 2 the screen width. */
	public static final int SIZE_TYPE_FONT = 1;
	public static final int SIZE_TYPE_SCREEN_WIDTH = 2;

	protected byte mParagraphType = 1;
	protected int mStart;
	protected int mEnd;
	/** Range in the chapter's content positions; -1 when the paragraph holds no content. */
	protected int mContentStart = -1;
	protected int mContentEnd = -1;
	protected String mBlockText;
	protected List<Line> mLines = new ArrayList<Line>();
	protected HtmlBaseParagraph mPreParagraph = null;
	protected HtmlBaseParagraph mNextParagraph = null;
	/** Free spaces left beside earlier floating content; shared by the paragraphs of one layout. */
	protected List<HtmlRemainSpace> mPreRemains = new ArrayList<HtmlRemainSpace>();
	/** The free space this paragraph left beside itself, if any. */
	protected HtmlRemainSpace mRemainSpace = null;
	protected float mCurPageStartY = 0;
	protected float lastMeasurePageWidth = 0;
	protected float mTextSize = 0;
	protected float mTextSizeScale = 1.0f;
	protected int mTextSizeScaleType = SIZE_TYPE_FONT;
	/** 1 left, 2 right, 3 centre. */
	protected int mAlign = 1;
	protected boolean mCanbeMixed = false;
	/** The one line standing for the whole paragraph (image, div). */
	protected Line mMockLine = null;
	protected HtmlBlock block = null;
	protected int mIndexInBlock = -1;

	protected float mMarginLeftScale = 0;
	protected float mMarginRightScale = 0;
	protected float mMarginTopScale = 0;
	protected float mMarginBottomScale = 0;

	protected String mTag;
	protected int mHrefStart, mHrefEnd;
	protected int mBgImgSrcStart, mBgImgSrcEnd;
	protected int mAlignLeftIdStart, mAlignLeftIdEnd;
	protected int mAlignRightIdStart, mAlignRightIdEnd;
	protected int mIdStart, mIdEnd;
	protected int mBgColorType = 0;
	protected int mColorType = 0;
	protected int mSelectColorType = 0;
	protected boolean mIsBold = false;
	protected boolean mIsItalic = false;
	protected float mItalicSkew = 0;
	/** 0 none, 1 underline, 2 strike-through. */
	protected int mTextLine = 0;
	private boolean mIsLoadBgImg = false;

	public HtmlBaseParagraph(String originalHtml, int start, int end) {
		mBlockText = originalHtml;
		mStart = start;
		mEnd = end;
	}

	/**
	 * Lays the paragraph out again from scratch into remains (shared with the paragraphs after it),
	 * for a page that starts at curPageStartY and a content width of pageWidth.
	 */
	protected void measure(List<HtmlRemainSpace> remains, float curPageStartY, float pageWidth) {
		mLines.clear();
		mMockLine = null;
		mRemainSpace = null;
		mPreRemains = remains;
		mCurPageStartY = curPageStartY;
		lastMeasurePageWidth = pageWidth;
		prepareSplit();
		splitLine();
	}

	/**
	 * Measures paragraphs one after another, as a div does with its children: they start at y 0
	 * and share one list of free spaces, which is returned.
	 */
	protected static List<HtmlRemainSpace> measureParagraphs(List<HtmlBaseParagraph> paragraphs, float curPageStartY, float pageWidth) {
		List<HtmlRemainSpace> remains = new ArrayList<HtmlRemainSpace>();
		for (HtmlBaseParagraph p : paragraphs) {
			p.measure(remains, curPageStartY, pageWidth);
		}
		return remains;
	}

	/** Resolves the sizes that depend on the current font and screen. */
	protected void prepareSplit() {
		mTextSize = getSize(mTextSizeScaleType, mTextSizeScale);
	}

	protected abstract void splitLine();

	public float getReferenceSize(int sizeType) {
		MeasureTool mt = MeasureTool.getInstance();
		if (sizeType == SIZE_TYPE_SCREEN_WIDTH) {
			return mt.getScreenWidth();
		}
		return mt.getFontSize();
	}

	public float getSize(int sizeType, float scale) {
		return getReferenceSize(sizeType) * scale;
	}

	/** Size suggested before layout (images); null when the paragraph has none. */
	public float[] getSuggestMeasurement() {
		return null;
	}

	public float getLastMeasurePageWidth() {
		return lastMeasurePageWidth;
	}

	public static void link(HtmlBaseParagraph pre, HtmlBaseParagraph next) {
		if (pre != null) {
			pre.mNextParagraph = next;
		}
		if (next != null) {
			next.mPreParagraph = pre;
		}
	}

	public void setBlock(HtmlBlock block, int indexInBlock) {
		this.block = block;
		this.mIndexInBlock = indexInBlock;
	}

	public HtmlBlock getBlock() {
		return block;
	}

	public void setBlockText(String blockText) {
		mBlockText = blockText;
	}

	public String getBlockText() {
		return mBlockText;
	}

	public List<Line> getLines() {
		return mLines;
	}

	protected Line getLastLine() {
		int size = mLines.size();
		return size > 0 ? mLines.get(size - 1) : null;
	}

	public String getMockLineString() {
		Line l = mMockLine != null ? mMockLine : getLastLine();
		if (l == null) {
			return "";
		}
		return "line:x=" + l.x + ",y=" + l.y + ",w=" + l.lineWidth + ",h=" + l.lineHeight + "\n";
	}

	public int getStart() {
		return mStart;
	}

	public int getEnd() {
		return mEnd;
	}

	/** The content range follows the text: it grows as the end moves. */
	public void setEnd(int end) {
		mEnd = end;
		if (mContentStart != -1) {
			mContentEnd = mContentStart + Math.max(0, mEnd - mStart);
		}
	}

	public int getContentStart() {
		return mContentStart;
	}

	public int getContentEnd() {
		return mContentEnd;
	}

	/** The content range takes as many positions as the paragraph has characters so far. */
	public void setContentStart(int contentStart) {
		mContentStart = contentStart;
		mContentEnd = contentStart + Math.max(0, mEnd - mStart);
	}

	public void setContentEnd(int contentEnd) {
		mContentEnd = contentEnd;
	}

	public byte getParagraphType() {
		return mParagraphType;
	}

	public void setParagraphType(byte type) {
		mParagraphType = type;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}

	public void setAlign(int align) {
		mAlign = align;
	}

	public void setCanbeMixed(boolean canbeMixed) {
		mCanbeMixed = canbeMixed;
	}

	public void setHref(int start, int end) {
		mHrefStart = start;
		mHrefEnd = end;
	}

	public String getHref() {
		return getRange(mHrefStart, mHrefEnd);
	}

	public void setBgColorType(int type) {
		mBgColorType = type;
	}

	public int getBgColorType() {
		return mBgColorType;
	}

	public void setBgImgSrc(int start, int end) {
		mBgImgSrcStart = start;
		mBgImgSrcEnd = end;
	}

	public String getBgImgSrc() {
		return getRange(mBgImgSrcStart, mBgImgSrcEnd);
	}

	public boolean isLoadBgImg() {
		return mIsLoadBgImg;
	}

	public void setLoadBgImg(boolean isLoad) {
		mIsLoadBgImg = isLoad;
	}

	public void setTextSizeScale(float scale) {
		mTextSizeScale = scale;
	}

	public void setTextSizeScaleType(int type) {
		mTextSizeScaleType = type;
	}

	public void setMarginLeftScale(float scale) {
		mMarginLeftScale = scale;
	}

	public void setMarginRightScale(float scale) {
		mMarginRightScale = scale;
	}

	public void setMarginTopScale(float scale) {
		mMarginTopScale = scale;
	}

	public void setMarginBottomScale(float scale) {
		mMarginBottomScale = scale;
	}

	public void setAlignLeftId(int start, int end) {
		mAlignLeftIdStart = start;
		mAlignLeftIdEnd = end;
	}

	public void setAlignRightId(int start, int end) {
		mAlignRightIdStart = start;
		mAlignRightIdEnd = end;
	}

	public void setId(int start, int end) {
		mIdStart = start;
		mIdEnd = end;
	}

	public void setTextColorType(int type) {
		mColorType = type;
	}

	public int getColorType() {
		return mColorType;
	}

	public int getSelectColorType() {
		return mSelectColorType;
	}

	public void setBold(boolean bold) {
		mIsBold = bold;
	}

	public boolean isBold() {
		return mIsBold;
	}

	public boolean isItalic() {
		return mIsItalic;
	}

	public float getItalicSkew() {
		return mItalicSkew;
	}

	public int getTextline() {
		return mTextLine;
	}

	/** A paragraph with a link is clickable. */
	public boolean isClickable() {
		return mHrefEnd > mHrefStart;
	}

	/** Null for an empty range or before the block text is known. */
	protected String getRange(int start, int end) {
		if (mBlockText == null || start >= end) {
			return null;
		}
		return mBlockText.substring(start, end);
	}
}
