package com.jb.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * The palette pages are drawn with: the reader copies the chosen book.readerui.Theme into it.
 * Colour keys found in HTML (color, bgcolor) are looked up in the theme's maps.
 */
public class Theme {
	public int mBackColor = 0xFFFFFFFF;
	public int mBatteryColor = 0xFF000000;
	public int mHeaderColor = 0xFF000000;
	public int mLineColor = 0xFF000000;
	public int mTextColor = 0xFF000000;
	public int mTextSelColor = 0;
	public int mTimeColor = 0xFF000000;
	public int mTitleColor = 0xFF000000;
	public Drawable mBackGround = null;
	public HashMap<String, Integer> generalColorMap = new HashMap<String, Integer>();
	public HashMap<String, Integer> themeColorMap = new HashMap<String, Integer>();

	/**
	 * Renders the background once at page size (a bitmap background tiled, else the back colour),
	 * so a page and any part of it are redrawn by copying.
	 */
	public void buildBackGroud(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas cv = new Canvas(bm);
		cv.drawColor(mBackColor);
		if (mBackGround instanceof BitmapDrawable && ((BitmapDrawable) mBackGround).getBitmap() != null) {
			Bitmap tile = ((BitmapDrawable) mBackGround).getBitmap();
			for (int y = 0; y < h; y += tile.getHeight()) {
				for (int x = 0; x < w; x += tile.getWidth()) {
					cv.drawBitmap(tile, x, y, null);
				}
			}
		} else if (mBackGround != null) {
			mBackGround.setBounds(0, 0, w, h);
			mBackGround.draw(cv);
		}
		mBackGround = new BitmapDrawable(bm);
	}

	/** The theme's own colour for key, then the general one, else the text colour. */
	public int getColorByKey(int key) {
		String k = String.valueOf(key);
		Integer c = themeColorMap == null ? null : themeColorMap.get(k);
		if (c == null && generalColorMap != null) {
			c = generalColorMap.get(k);
		}
		return c == null ? mTextColor : c;
	}
}
