package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The book city's single-row banner: a Gallery that a fling moves by exactly one picture.
 */
public class BookRecomReaderGallery extends Gallery {

	public BookRecomReaderGallery(Context context) {
		super(context);
	}

	public BookRecomReaderGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
