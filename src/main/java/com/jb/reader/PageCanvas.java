/*
 * Owns one screen-sized RGB_565 bitmap, a Canvas drawing into it and an anti-aliased paint;
 * initCanvas builds them lazily and rebuilds the bitmap when MeasureTool's screen size changes,
 * and Destroy recycles it.
 */
package com.jb.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PageCanvas {
	private Bitmap bm = null;
	private Canvas cv = null;
	private Paint mPaint = null;

	/**
	 * 返回 bm.
	 */
	public Bitmap getBm() {
		return bm;
	}

	/**
	 * 返回 cv.
	 */
	public Canvas getCv() {
		return cv;
	}

	/**
	 * 返回 mPaint.
	 */
	public Paint getmPaint() {
		return mPaint;
	}

	public void initCanvas() {
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
		}

		MeasureTool mt = MeasureTool.getInstance();
		// Size comes from MeasureTool, so initEnvironment must run first; with a 0 size
		// createBitmap throws IllegalArgumentException.
		int height = mt.getScreenHeight(); // 作为画布的尺寸
		int width = mt.getScreenWidth();
		if (bm != null) {
			if (bm.getHeight() != height || bm.getWidth() != width) {
				// 释放原画布
				cv = null;
				bm.recycle();
				bm = null;
			}
		}
		if (bm == null) {
			bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			// cv is null after a resize because it was cleared with the old bitmap, so a new
			// Canvas wraps the new bitmap.
			if (cv == null) {
				cv = new Canvas(bm);
			}
			cv.setBitmap(bm);
		}
	}

	public void Destroy() {
		if (bm != null) {
			// 释放原画布
			cv = null;
			bm.recycle();
			bm = null;
		}
	}
}
