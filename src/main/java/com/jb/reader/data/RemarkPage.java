package com.jb.reader.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jb.book.parse.data.GBookSegment;
import com.jb.reader.RemarkMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of an HtmlPage cut into characters with the rectangles they are drawn in (as
 * HtmlPage.drawText places them), so a touch finds a character and a selection or a note can be
 * drawn over the text. Lines of div children count as lines of the page.
 */
public class RemarkPage {
	public RemarkLine[] lines;
	public HtmlPage htmlPage;

	public RemarkPage(HtmlPage page) {
		htmlPage = page;
		List<Line> textLines = new ArrayList<Line>();
		collectTextLines(page.getLines(), textLines);
		lines = new RemarkLine[textLines.size()];
		Paint paint = new Paint();
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new RemarkLine(this, textLines.get(i), i);
			lines[i].words = buildWords(lines[i], paint);
		}
	}

	private static void collectTextLines(List<Line> src, List<Line> out) {
		for (Line l : src) {
			if (l.lines != null) {
				collectTextLines(l.lines, out);
			} else if (l.phrases != null && l.phrases.size() > 0
					&& l.paragraph instanceof HtmlTextParagraph) {
				out.add(l);
			}
		}
	}

	/** One word per character of [line.start, line.end); a phrase's width is shared by its characters. */
	private RemarkWord[] buildWords(RemarkLine rl, Paint paint) {
		Line line = rl.line;
		String text = line.paragraph.getBlockText();
		paint.setTypeface(((HtmlTextParagraph) line.paragraph).getTypeface());
		paint.setTextSize(line.lineHeight);
		float top = htmlPage.getRelativeY(line.y);
		float bottom = top + line.lineHeight;
		List<RemarkWord> words = new ArrayList<RemarkWord>();
		float x = line.x;
		for (Phrase ph : line.phrases) {
			float measured = ph.end > ph.start ? paint.measureText(text, ph.start, ph.end) : 0;
			float scale = measured > 0 ? ph.width / measured : 0;
			float cx = x;
			for (int c = ph.start; c < ph.end; c++) {
				float w = paint.measureText(text, c, c + 1) * scale;
				words.add(new RemarkWord(rl, c - line.start, new RectF(cx, top, cx + w, bottom)));
				cx += w;
			}
			x += ph.width + line.phraseSpace;
		}
		return words.toArray(new RemarkWord[words.size()]);
	}

	/** Reading order: chapter, then segment, then the page's index in its block. */
	private int compare(HtmlPage page) {
		GBookSegment s1 = htmlPage.getBlock().segment;
		GBookSegment s2 = page.getBlock().segment;
		if (s1 != null && s2 != null) {
			if (s1.getChapterId() != s2.getChapterId()) {
				return s1.getChapterId() < s2.getChapterId() ? -1 : 1;
			}
			if (s1.getSegmentId() != s2.getSegmentId()) {
				return s1.getSegmentId() < s2.getSegmentId() ? -1 : 1;
			}
		}
		return htmlPage.pageIndex < page.pageIndex ? -1 : (htmlPage.pageIndex == page.pageIndex ? 0 : 1);
	}

	public boolean before(RemarkPage page) {
		return compare(page.htmlPage) < 0;
	}

	public boolean before(HtmlPage page) {
		return compare(page) < 0;
	}

	public boolean after(HtmlPage page) {
		return compare(page) > 0;
	}

	/** Marks the whole lines startLine..endLine. */
	public void drawSelected(Canvas canvas, RemarkMgr.DragState state, int startLine, int endLine, Paint paint) {
		for (int i = Math.max(0, startLine); i <= endLine && i < lines.length; i++) {
			RemarkWord[] words = lines[i].words;
			drawSelected(canvas, state, words, 0, words.length - 1, paint);
		}
	}

	/** Marks the characters wordStart..wordEnd of one line. */
	public void drawSelected(Canvas canvas, RemarkMgr.DragState state, RemarkWord[] words, int wordStart,
			int wordEnd, Paint paint) {
		if (words == null || words.length == 0) {
			return;
		}
		wordStart = Math.max(0, wordStart);
		wordEnd = Math.min(words.length - 1, wordEnd);
		if (wordStart > wordEnd) {
			return;
		}
		RectF r = new RectF(words[wordStart].rect.left, words[wordStart].rect.top, words[wordEnd].rect.right,
				words[wordEnd].rect.bottom);
		canvas.drawRect(r, paint);
	}

	/**
	 * Marks from start to end on this page; a null start marks from the page's first character, a
	 * null end to its last.
	 */
	public void drawSelected(Canvas canvas, RemarkMgr.DragState state, RemarkWord start, RemarkWord end,
			Paint paint) {
		if (lines.length == 0) {
			return;
		}
		int l1 = start == null ? 0 : start.remarkLine.index;
		int w1 = start == null ? 0 : start.index;
		int l2 = end == null ? lines.length - 1 : end.remarkLine.index;
		for (int i = l1; i <= l2; i++) {
			RemarkWord[] words = lines[i].words;
			int ws = i == l1 ? w1 : 0;
			int we = (i == l2 && end != null) ? end.index : words.length - 1;
			drawSelected(canvas, state, words, ws, we, paint);
		}
	}

	/** The note mark after the character wordEnd. */
	public void drawExistRemarkTip(Canvas canvas, RemarkWord[] words, int wordEnd, Bitmap tip) {
		RectF r = getRemarkTipRect(words, wordEnd, tip, 0, 0);
		if (r != null) {
			canvas.drawBitmap(tip, r.left, r.top, null);
		}
	}

	/** Where the note mark after the character wordEnd is, moved by (startX, startY). */
	public RectF getRemarkTipRect(RemarkWord[] words, int wordEnd, Bitmap tip, float startX, float startY) {
		if (tip == null || words == null || wordEnd < 0 || wordEnd >= words.length) {
			return null;
		}
		RectF w = words[wordEnd].rect;
		float left = w.right + startX;
		float top = w.top - tip.getHeight() / 2f + startY;
		return new RectF(left, top, left + tip.getWidth(), top + tip.getHeight());
	}

	/** The character under (x, y), or null. */
	public RemarkWord getRemarkWord(RemarkWord cur, float x, float y) {
		if (cur != null && cur.remarkLine.remarkPage == this && cur.rect.contains(x, y)) {
			return cur;
		}
		for (RemarkLine line : lines) {
			if (line.words.length == 0 || y < line.words[0].rect.top || y >= line.words[0].rect.bottom) {
				continue;
			}
			for (RemarkWord w : line.words) {
				if (w.rect.contains(x, y)) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * The character nearest (x, y): on the line nearest y, the one nearest x. Null when the page
	 * holds no text.
	 */
	public RemarkWord findNearlyRemarkWord(RemarkWord nearly, float x, float y) {
		RemarkLine best = null;
		float bestDy = Float.MAX_VALUE;
		for (RemarkLine line : lines) {
			if (line.words.length == 0) {
				continue;
			}
			RectF r = line.words[0].rect;
			float dy = y < r.top ? r.top - y : (y > r.bottom ? y - r.bottom : 0);
			if (dy < bestDy) {
				bestDy = dy;
				best = line;
			}
		}
		if (best == null) {
			return null;
		}
		RemarkWord word = null;
		float bestDx = Float.MAX_VALUE;
		for (RemarkWord w : best.words) {
			float dx = x < w.rect.left ? w.rect.left - x : (x > w.rect.right ? x - w.rect.right : 0);
			if (dx < bestDx) {
				bestDx = dx;
				word = w;
			}
		}
		return word;
	}
}
