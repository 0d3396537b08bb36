/*
 * Gallery that moves one item to the right every 5000 ms by feeding a DPAD_RIGHT key event from a
 * repeating Runnable on a Handler, and pauses while the user touches it.
 */
package com.norrobex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AutoGallery extends Gallery
{
	AutoRoll ar = new AutoRoll();

	Handler hander = null;
	 private final int roll_Interval = 5000;

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		hander = new Handler();
	}

	public void StartRoll()
	{
		// Removing pending callbacks first keeps a single roll chain, so repeated calls don't
		// speed up rolling.
		hander.removeCallbacks(ar);
		hander.postDelayed(ar, roll_Interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		hander.removeCallbacks(ar);
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 // Touch down stops rolling; up or cancel schedules the next step a full interval later.
		 if(MotionEvent.ACTION_DOWN == ev.getAction()) {
			 hander.removeCallbacks(ar);
         } else if(MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()){
        	 hander.postDelayed(ar, roll_Interval);
         }
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Turns a fling into a single one-item key move instead of the default scroll, so a fling
		// never skips several items.
		if (e2.getX() > e1.getX())
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return false;
	}
	class AutoRoll implements Runnable {
	
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			hander.postDelayed(this,roll_Interval);
		}

	}

}
