package com.jb.reader.data;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.jb.reader.MeasureTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Text paragraph: breaks its text into phrases (ParticipleTool) and the phrases into lines that
 * fit the page width, or the free space beside floating content, measured with the reader paint.
 */
public class HtmlTextParagraph extends HtmlBaseParagraph {

	private static final Paint sPaint = new Paint();

	/** Negative: the MeasureTool default, in units of the text size otherwise. */
	private float mLinespaceScale = -1;
	private float mParagraphSpaceScale = -1;
	/** First-line paddings in units of the text size; a negative left one indents by its size. */
	private float mFLPaddingLeftScale = -2.0f;
	private float mFLPaddingRightScale = 0;
	private float mFLPaddingTopScale = 0;
	private float mFLPaddingBottomScale = 0;
	private int mFontStart, mFontEnd;

	protected float mLineSpace;
	protected float mParagraphSpace;

	public HtmlTextParagraph(String originalHtml, int start, int end) {
		super(originalHtml, start, end);
	}

	public void setItalic(boolean italic) {
		mIsItalic = italic;
	}

	public void setItalicSkew(float skew) {
		mItalicSkew = skew;
	}

	public void setTextLine(int textLine) {
		mTextLine = textLine;
	}

	public void setLinespaceScale(float scale) {
		mLinespaceScale = scale;
	}

	public void setParagraphSpaceScale(float scale) {
		mParagraphSpaceScale = scale;
	}

	public void setFont(int start, int end) {
		mFontStart = start;
		mFontEnd = end;
	}

	public void setFLPaddingLeftScale(float scale) {
		mFLPaddingLeftScale = scale;
	}

	public void setFLPaddingRightScale(float scale) {
		mFLPaddingRightScale = scale;
	}

	public void setFLPaddingTopScale(float scale) {
		mFLPaddingTopScale = scale;
	}

	public void setFLPaddingBottomScale(float scale) {
		mFLPaddingBottomScale = scale;
	}

	/** The named font when the paragraph gives one, else the reader's content font. */
	public Typeface getTypeface() {
		String font = getRange(mFontStart, mFontEnd);
		if (font != null) {
			return Typeface.create(font, Typeface.NORMAL);
		}
		return MeasureTool.getInstance().getContentTypeface();
	}

	@Override
	protected void prepareSplit() {
		super.prepareSplit();
		MeasureTool mt = MeasureTool.getInstance();
		mLineSpace = mLinespaceScale < 0 ? mt.getLineSpacing(mTextSize) : mLinespaceScale * mTextSize;
		mParagraphSpace = mParagraphSpaceScale < 0 ? mt.getParagrapSpacing(mTextSize) : mParagraphSpaceScale * mTextSize;
	}

	protected Paint getMeasurePaint() {
		sPaint.setTextSize(mTextSize);
		sPaint.setTypeface(getTypeface());
		sPaint.setFakeBoldText(mIsBold);
		return sPaint;
	}

	/**
	 * Splits [mStart, mEnd) into phrases: a run of letters and digits (joined by - or '), or one
	 * other character; an opening mark sticks to what follows it, closing marks to what precedes
	 * them, so neither stands alone at a line edge.
	 */
	protected List<Phrase> splitPhrases(Paint paint) {
		List<Phrase> phrases = new ArrayList<Phrase>();
		String text = mBlockText;
		int end = Math.min(mEnd, text == null ? 0 : text.length());
		int i = mStart;
		while (i < end) {
			int j = nextUnit(text, i, end);
			while (j < end && ParticipleTool.isFrontPunctuation(text.charAt(j - 1)) && j - i < 4) {
				j = nextUnit(text, j, end);
			}
			while (j < end && ParticipleTool.isUnHeadPunctuation(text.charAt(j))
					|| j < end && ParticipleTool.isBackPunctuation(text.charAt(j))) {
				j++;
			}
			phrases.add(new Phrase(i, j, paint.measureText(text, i, j)));
			i = j;
		}
		return phrases;
	}

	private static int nextUnit(String text, int i, int end) {
		int j = i + 1;
		if (ParticipleTool.getCharType(text.charAt(i)) != 0) {
			while (j < end) {
				char c = text.charAt(j);
				if (ParticipleTool.getCharType(c) != 0) {
					j++;
				} else if (ParticipleTool.isConnectPunctuations(c) && j + 1 < end
						&& ParticipleTool.getCharType(text.charAt(j + 1)) != 0) {
					j += 2;
				} else {
					break;
				}
			}
		}
		return j;
	}

	@Override
	protected void splitLine() {
		MeasureTool mt = MeasureTool.getInstance();
		Paint paint = getMeasurePaint();
		List<Phrase> phrases = splitPhrases(paint);
		float marginLeft = getSize(mTextSizeScaleType, mMarginLeftScale);
		float marginRight = getSize(mTextSizeScaleType, mMarginRightScale);
		float[] alignBounds = getAlignBounds();

		// What lies above: the previous paragraph's bottom, or the lowest free space.
		float floorY = HtmlRemainSpace.getMaxRSY(mPreRemains);
		if (mPreParagraph != null) {
			Line pre = mPreParagraph.getLastLine();
			if (pre != null && pre.getTotalY() > floorY) {
				floorY = pre.getTotalY();
			}
		}
		float lineH = mTextSize;
		int idx = 0;
		int size = phrases.size();
		while (idx < size || mLines.size() == 0) {
			boolean first = mLines.size() == 0;
			// A later line does not start with a blank.
			while (!first && idx < size && isBlank(phrases.get(idx))) {
				idx++;
			}
			if (!first && idx >= size) {
				break;
			}
			Line line = new Line();
			line.paragraph = this;
			line.indexInParagraph = mLines.size();
			line.lineHeight = lineH;
			line.paddingBottom = mLineSpace;
			// Space above the paragraph comes from the line before it (its bottom padding); only
			// an explicit top margin or first-line top padding moves the first line down.
			float topGap = first ? getSize(mTextSizeScaleType, mMarginTopScale) + mFLPaddingTopScale * mTextSize : 0;
			line.paddingTop = first ? mParagraphSpace : 0;
			float indent = first ? Math.abs(mFLPaddingLeftScale) * mTextSize : 0;
			float rightPad = first ? mFLPaddingRightScale * mTextSize : 0;

			float minW = idx < size ? phrases.get(idx).width + indent + rightPad : indent + rightPad;
			HtmlRemainSpace rs = HtmlRemainSpace.getAndVerifyLastRemainSpace4Text(mPreRemains, alignBounds[0], alignBounds[1],
					minW, lineH + line.paddingBottom, first);
			float left;
			float width;
			if (rs != null) {
				left = rs.rect.left;
				width = rs.rect.width();
				line.y = rs.rect.top + topGap;
			} else {
				left = mt.getPageHorizontalSpacing() + marginLeft;
				width = lastMeasurePageWidth - marginLeft - marginRight;
				Line last = getLastLine();
				float top = last != null ? Math.max(last.getTotalY(), floorY) : floorY;
				line.y = top + topGap;
			}
			line.paddingLeft = indent;
			line.x = left + indent;
			line.lineWidth = width - indent;
			float avail = line.lineWidth - rightPad;

			// Fill the line with whole phrases; a phrase wider than a whole line is cut.
			List<Phrase> linePhrases = new ArrayList<Phrase>();
			float used = 0;
			while (idx < size) {
				Phrase ph = phrases.get(idx);
				if (used + ph.width <= avail) {
					linePhrases.add(ph);
					used += ph.width;
					idx++;
				} else {
					if (linePhrases.size() == 0) {
						Phrase cut = cutPhrase(ph, avail, paint);
						linePhrases.add(cut);
						used += cut.width;
						if (cut.end >= ph.end) {
							idx++;
						} else {
							phrases.set(idx, new Phrase(cut.end, ph.end, paint.measureText(mBlockText, cut.end, ph.end)));
						}
					}
					break;
				}
			}
			line.phrases = linePhrases;
			line.lineActualWidth = used;
			if (linePhrases.size() > 0) {
				line.start = linePhrases.get(0).start;
				line.end = linePhrases.get(linePhrases.size() - 1).end;
			} else {
				line.start = mStart;
				line.end = mStart;
			}
			boolean lastLine = idx >= size;
			if (lastLine) {
				// The paragraph space follows the last line.
				line.paddingBottom = mParagraphSpace + getSize(mTextSizeScaleType, mMarginBottomScale)
						+ mFLPaddingBottomScale * mTextSize;
			}
			alignLine(line, avail, lastLine);
			if (rs != null) {
				rs.consumeSpace(line.getTotalY() - rs.rect.top);
				if (rs.isEmpty()) {
					HtmlRemainSpace.removeRemainSpace(mPreRemains, rs);
				}
			}
			mLines.add(line);
		}
	}

	/** Left text is justified except on its last line; right and centre shift the phrases. */
	private void alignLine(Line line, float avail, boolean lastLine) {
		float free = avail - line.lineActualWidth;
		if (free <= 0 || line.phrases.size() == 0) {
			return;
		}
		if (mAlign == 2) {
			line.x += free;
			line.lineWidth -= free;
			line.paddingLeft += free;
		} else if (mAlign == 3) {
			line.x += free / 2;
			line.lineWidth -= free / 2;
			line.paddingLeft += free / 2;
		} else if (!lastLine && line.phrases.size() > 1) {
			line.phraseSpace = free / (line.phrases.size() - 1);
		}
	}

	/** The longest head of ph that fits avail, at least one character. */
	private Phrase cutPhrase(Phrase ph, float avail, Paint paint) {
		int e = ph.start + 1;
		float w = paint.measureText(mBlockText, ph.start, e);
		while (e < ph.end) {
			float nw = paint.measureText(mBlockText, ph.start, e + 1);
			if (nw > avail) {
				break;
			}
			w = nw;
			e++;
		}
		return new Phrase(ph.start, e, w);
	}

	private boolean isBlank(Phrase ph) {
		for (int i = ph.start; i < ph.end; i++) {
			if (!ParticipleTool.isIgnorePunctuations(mBlockText.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The horizontal bounds set by the paragraphs named in alignleft/alignright: the text starts at
	 * the left edge of the one and ends at the right edge of the other; -1 where none is named.
	 */
	private float[] getAlignBounds() {
		float[] bounds = { -1, -1 };
		String leftId = getRange(mAlignLeftIdStart, mAlignLeftIdEnd);
		String rightId = getRange(mAlignRightIdStart, mAlignRightIdEnd);
		if (block != null) {
			HtmlBaseParagraph lp = leftId == null ? null : block.getParagraph(leftId);
			Line l = lp == null ? null : lp.getLastLine();
			if (l != null) {
				bounds[0] = l.x;
			}
			HtmlBaseParagraph rp = rightId == null ? null : block.getParagraph(rightId);
			Line r = rp == null ? null : rp.getLastLine();
			if (r != null) {
				bounds[1] = r.x + r.lineWidth;
			}
		}
		return bounds;
	}

	@Override
	public String toString() {
		String s = getClass().getSimpleName() + "\n";
		if (mBlockText != null && mStart < mEnd) {
			s += mBlockText.substring(mStart, mEnd) + "\n";
		}
		return s;
	}
}
