/*
 * Custom view that draws a chapter's title and then its body text, already broken into lines.
 * setChapter and setFinalHeight rebuild the line list right away, while invalidateChapter only
 * sets a flag that the next onDraw checks before drawing. splitLines treats each § as a paragraph
 * break and wraps text by measured character widths, producing ChapterLine entries that onDraw
 * stacks downward with either a line gap or a paragraph gap. visibleCount, normalHeight and
 * finalHeight support a show-more scheme that reveals 15 lines at a time. onDraw itself draws
 * every line in the list, whatever visibleCount holds.
 */
package com.evrotia.zeroreader.cumstonView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.zeroreader.read.base.ReadTracker;
import com.evrotia.zeroreader.read.model.BookChapter;
import com.evrotia.zeroreader.read.model.ChapterLine;
import com.evrotia.zeroreader.read.model.LineBuffer;
import com.evrotia.zeroreader.util.ScreenUtils;

import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class ChapterView extends View {

    /**
     * onDraw casts each entry to ChapterLine, so only ChapterLine objects may be stored here.
     */
    public ArrayList<ReadTracker> lines = new ArrayList<>();
    /**
     * Starts at one batch of 15 lines and grows by up to 15 with each showMoreLines call.
     */
    private int visibleCount = 15;
    private int marginLeft;
    private Paint textPaint;
    private Paint titlePaint;
    private BookChapter chapter;
    /**
     * Set by invalidateChapter and cleared by onDraw once it has rebuilt lines from the current
     * chapter.
     */
    private boolean needsReload = false;
    private int finalHeight;
    private int normalHeight;

    private int titleTop;
    private int paragraphGap;
    private int lineGap;

    public ChapterView(Context context) {
        super(context);
        initPaints();
    }

    public ChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        titlePaint = new Paint();
        titlePaint.setTextSize(getContext().getResources().getDimension(R.dimen.dp_17));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setColor(Color.parseColor("#000000"));
        titlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.dp_16));
        textPaint.setColor(Color.parseColor("#262521"));
        textPaint.setAntiAlias(true);
        marginLeft = (int) getContext().getResources().getDimension(R.dimen.dp_15);

        titleTop = (int) getContext().getResources().getDimension(R.dimen.dp_20);
        paragraphGap = (int) getContext().getResources().getDimension(R.dimen.dp_17);
        lineGap = (int) getContext().getResources().getDimension(R.dimen.dp_17);

        // Font line height is descent minus ascent, and ascent is negative, so both results are
        // positive pixel heights.
        int fill = (int) (titlePaint.getFontMetrics().descent - titlePaint.getFontMetrics().ascent);
        int fill2 = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);

        // Height of the title plus 15 body lines and 16 gaps. For example, with fill2=20,
        // titleTop=20, fill=22 and lineGap=17 this is 300+20+22+272=614.
        normalHeight = 15 * fill2 + titleTop + fill + (16 * lineGap);
        // The same formula as normalHeight, but for 30 body lines and 31 gaps.
        finalHeight = 30 * fill2 + titleTop + fill + (31 * lineGap);
    }

    private ArrayList<ReadTracker> buildLines(BookChapter chapter) {
        return splitLines(chapter);
    }

    /**
     * Returns null for a null chapter. Otherwise it returns one ChapterLine per wrapped line, the
     * last partial line included.
     */
    private ArrayList<ReadTracker> splitLines(BookChapter chapter) {
        if (chapter == null) {
            return null;
        }
        String content = chapter.getContent();
        // A leading marker is dropped so the text does not open with an empty line.
        if (content.startsWith("§")) {
            content = content.substring(1, content.length());
        }
        // The replacements run longest first, so runs of two to four markers become one; for
        // example "§§§" becomes "§".
        content = content.replace("§§§§", "§");
        content = content.replace("§§§", "§");
        content = content.replace("§§", "§");
        char[] fullcontent = content.toCharArray();

        int charpos = 0;
        int height = getHeight();

        String chapter_str = "";
        LineBuffer buffer = new LineBuffer();

        // Wrap width comes from the screen width minus a margin on each side, not from this view's
        // width.
        int usableWidth = (int) (ScreenUtils.getScreenWidth() - 2.0f * marginLeft);

        // 行处理过程
        buffer.setChapter(chapter);
        Paint paint = this.textPaint;
        // A five-space indent opens every paragraph; the first line already holds it, so its width
        // counter starts at the indent's width.
        int mPaintWidth = (int) paint.measureText("     ");
        int n = fullcontent.length, widthCount = mPaintWidth;
        ChapterLine line = new ChapterLine();
        line.setText("     ");
        while (true) {
            if (charpos >= n) {
                break;
            }
            String word = "" + fullcontent[charpos];
            float wordWidth = paint.measureText(word);

            //行内单词换行逻辑
            if (word.equals("§") || widthCount + wordWidth > usableWidth) {
                if (word.equals("§")) {
                    line.setParagraphEnd(true);
                    float height1 = paint.getFontMetrics().descent;
                    float height2 = paint.getFontMetrics().ascent;
                } else {
                    float height1 = paint.getFontMetrics().descent;
                    float height2 = paint.getFontMetrics().ascent;
                }
                buffer.getLines().add(line);
                line = new ChapterLine();
                // The new line starts at zero width; after a marker, the indent added below then
                // becomes its first content.
                widthCount = 0;
            }
            if (!word.equals("§")) {
                line.setText(line.getText() + word);
                // chapter_str collects only real characters, without markers or indents, and is
                // stored in the buffer as the plain content.
                chapter_str = chapter_str + word;
                widthCount += wordWidth;
            } else {
                line.setText(line.getText() + "     ");
                widthCount += mPaintWidth;
            }
            charpos++;
        }
        // The trailing line is always added, so empty content still yields one line holding only
        // the indent.
        buffer.getLines().add(line);
        buffer.setContent(chapter_str);
        return buffer.getLines();
    }

    public boolean hasMoreLines() {
        if (lines.size() > visibleCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves forward by 15 lines, or stops at the end; the else branch works out to lines.size().
     * For example, with 40 lines and visibleCount 30, 40 is not greater than 45, so visibleCount
     * becomes 40.
     */
    public void showMoreLines() {
        if (lines.size() > 15 + visibleCount) {
            visibleCount = 15 + visibleCount;
        } else {
            visibleCount = lines.size() - visibleCount + visibleCount;
        }
    }

    /**
     * True when one more 15-line step would reach the end; with 40 lines and visibleCount 30, 45
     * >= 40 gives true.
     */
    public boolean isLastPage() {
        return visibleCount + 15 >= lines.size();
    }

    public void invalidateChapter() {
        needsReload = true;
    }

    public int getFinalHeight() {
        return finalHeight;
    }

    /**
     * Adds the height of the next batch to normalHeight and stores the result, so each call keeps
     * adding. It uses the current visibleCount, so it measures the batch that the next
     * showMoreLines would reveal. With 40 lines, visibleCount 30, detailHeight 20 and lineGap 17,
     * it adds 10*20 + 10*17 = 370.
     */
    public int getNextHeight() {
        int titleHeight = (int) (titlePaint.getFontMetrics().descent - titlePaint.getFontMetrics().ascent);
        int detailHeight = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        if (lines.size() > 15 + visibleCount) {
            normalHeight = normalHeight + 15 * detailHeight + 15 * lineGap;
        } else {
            normalHeight = normalHeight + (lines.size() - visibleCount) * detailHeight + (lines.size() - visibleCount) * lineGap;
        }
        return normalHeight;
    }

    public int getNormolHeight() {
        return normalHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        if (needsReload) {
            lines = buildLines(chapter);
            needsReload = false;
        }
        BookChapter chapter = this.chapter;
        if (chapter == null) {
            return;
        }
        String title = chapter.getTitle();
        Paint tp = titlePaint;
        Paint pp = textPaint;
        // The baseline is placed at titleTop minus ascent, which puts the top of the glyphs
        // titleTop pixels below the view's top.
        canvas.drawText(title, marginLeft, titleTop - tp.getFontMetrics().ascent, titlePaint);
        int offset = 0;
        // Body text starts below the top margin, the title's line height and one paragraph gap.
        offset = (int) (offset - tp.getFontMetrics().ascent + tp.getFontMetrics().descent + paragraphGap + titleTop);

        for (ReadTracker item : lines) {
            ChapterLine line = (ChapterLine) item;
            String text = line.getText();
            canvas.save();
            // Each line is drawn at a baseline of -ascent in translated coordinates; save and
            // restore undo the translation for the next line.
            canvas.translate(0, offset);
            canvas.drawText(text, marginLeft, -pp.getFontMetrics().ascent, textPaint);
            // After a paragraph end the next line moves down by paragraphGap instead of lineGap.
            // Both read dp_17 here, so the spacing is currently equal.
            if (line.isParagraphEnd()) {
                offset = (int) (offset - pp.getFontMetrics().ascent + pp.getFontMetrics().descent + paragraphGap);
            } else {
                offset = (int) (offset - pp.getFontMetrics().ascent + pp.getFontMetrics().descent + lineGap);
            }
            canvas.restore();
        }
    }

    /**
     * A null chapter is ignored, which keeps the previous chapter and lines.
     */
    public void setChapter(BookChapter chapter) {
        if (chapter != null) {
            this.chapter = chapter;
            lines = buildLines(chapter);
            invalidate();
        }
    }

    public void setFinalHeight(int finalHeight) {
        this.finalHeight = finalHeight;
        // Re-splits the current chapter; the new height value plays no part in how the text is
        // wrapped.
        lines = buildLines(chapter);
    }

}
