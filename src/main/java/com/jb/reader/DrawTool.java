package com.jb.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jb.book.util.GlobalValue;
import com.jb.reader.data.HtmlBlock;
import com.jb.reader.data.Line;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Drawing of the parts of a page that are not book text: background, header (chapter name) and
 * footer (battery, progress, time), in the colours of MeasureTool's theme.
 */
public class DrawTool {

	public static void drawBackground(Canvas cv, Paint paint) {
		drawBackground(cv, paint, 0, 0, cv.getWidth(), cv.getHeight());
	}

	/** Repaints the background inside the rectangle only. */
	public static void drawBackground(Canvas cv, Paint paint, float left, float top, float right, float bottom) {
		Theme theme = MeasureTool.getInstance().getTheme();
		Drawable bg = theme.mBackGround;
		if (bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap() != null) {
			Bitmap bm = ((BitmapDrawable) bg).getBitmap();
			Rect src = new Rect((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
			cv.drawBitmap(bm, src, new RectF(src), null);
		} else {
			int color = paint.getColor();
			paint.setColor(theme.mBackColor);
			cv.drawRect(left, top, right, bottom, paint);
			paint.setColor(color);
		}
	}

	/** Text centred across the canvas with its baseline at y. */
	public static void drawText(Canvas cv, String text, float y, Paint paint) {
		float w = paint.measureText(text);
		cv.drawText(text, (cv.getWidth() - w) / 2, y, paint);
	}

	/** The clock, ending at right, baseline y. */
	public static void drawTime(Canvas cv, float right, float y, Paint paint) {
		int color = paint.getColor();
		paint.setColor(MeasureTool.getInstance().getTheme().mTimeColor);
		String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
		cv.drawText(time, right - paint.measureText(time), y, paint);
		paint.setColor(color);
	}

	/** A battery outline with its level (GlobalValue.mBatteryPercent), from left, bottom at y. */
	public static void drawDefaultBattery(Canvas cv, float left, float y, Paint paint) {
		MeasureTool mt = MeasureTool.getInstance();
		float scale = mt.getScaledDensity() > 0 ? mt.getScaledDensity() : 1;
		float w = GlobalValue.mBatteryW * scale;
		float h = GlobalValue.mBatteryH * scale;
		float lw = GlobalValue.mBatteryLineW * scale;
		float top = y - h;
		int color = paint.getColor();
		Paint.Style style = paint.getStyle();
		float stroke = paint.getStrokeWidth();
		paint.setColor(mt.getTheme().mBatteryColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lw);
		cv.drawRect(left, top, left + w, y, paint);
		paint.setStyle(Paint.Style.FILL);
		// The cap on the right side.
		cv.drawRect(left + w, top + h / 4, left + w + lw * 2, y - h / 4, paint);
		int percent = Math.max(0, Math.min(100, GlobalValue.mBatteryPercent));
		float inner = (w - 4 * lw) * percent / 100f;
		cv.drawRect(left + 2 * lw, top + 2 * lw, left + 2 * lw + inner, y - 2 * lw, paint);
		paint.setStyle(style);
		paint.setStrokeWidth(stroke);
		paint.setColor(color);
	}

	/** The chapter name of the line's block at the top left of the page. */
	public static void drawChapterName(Canvas cv, Paint paint, Line line) {
		if (line == null || line.paragraph == null || line.paragraph.getBlock() == null) {
			return;
		}
		HtmlBlock block = line.paragraph.getBlock();
		String name = block.getChapterName2ShowOnPageHead();
		if (name == null) {
			name = block.getChapterName();
		}
		if (name == null || name.length() == 0) {
			return;
		}
		MeasureTool mt = MeasureTool.getInstance();
		cv.drawText(name, mt.getPageHorizontalSpacing(), mt.getHeaderTopSapce() + paint.getTextSize(), paint);
	}
}
