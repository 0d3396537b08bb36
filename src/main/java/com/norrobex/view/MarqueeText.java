/*
 * A TextView that paints one line of text itself and, when that text is wider than the given
 * visible width, scrolls it left on a background thread. setMarqueeText measures the text through
 * the inner Text helper, stores the width, and calls startMove. The worker loop repeatedly
 * requests a redraw, sleeps (longer on the first pass), and shifts the text's x offset. onDraw
 * paints the text at that offset. The x offset is shared between the worker thread, which moves
 * it, and the UI thread, which draws it.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

/**
 * 文字滚动
 */

public class MarqueeText extends TextView implements Runnable
{
	/**
	 * 字体高
	 */
	private int SIZEY = 0;
	/**
	 * 可视范围
	 */
	private float WIDTH = 0;
	private int value = (int)(3 * Measurement.density);
	/**
	 * Pixels moved per tick, scaled by density; at a density of 2 this is 4 px.
	 */
	private int speedValue = (int) (2 * Measurement.density);// 每次往左移动的距离
	private boolean isFirstRun = false;
	/**
	 * Set by Text.setContextText; startMove compares it against WIDTH.
	 */
	private float textWidth = 0F;
	/**
	 * 第一次执行时滚动的速度
	 */
	private long firstRunSpeed = 120;
	/**
	 * 非第一次执行时滚动的速度
	 */
	private long runSpeed = 80;

	/**
	 * The worker keeps looping only while it is still the thread stored here, so clearing or
	 * replacing this field ends an old loop.
	 */
	private volatile Thread mMarqueeThread = null;// 启动文字滚动线程
	private boolean mMarqueeFlag = false;// 文字滚动标志
	private Context context;

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SIZEY = getContext().getResources().getDimensionPixelSize(R.dimen.intro_textSize);
		// The baseline y equals the font height, so the first line sits fully below the top edge.
		text = new Text("", 0, SIZEY, speedValue);
	}

	/**
	 * 设置文字内容
	 * 
	 * @param str
	 * @param width
	 */
	public void setMarqueeText(String str, float width)
	{
		// Calls with a non-positive width are ignored.
		if (text != null && width > 0) {
			text.setContextText(str);
			this.WIDTH = width;
			startMove();
		}
	}

	public CharSequence getMarqueeText() {
		if (text != null) {
			return text.content;
		}
		return null;
	}

	/**
	 * 开始移动
	 * 
	 */
	public void startMove()
	{
		// Text no wider than the visible width does not scroll, except when the two widths are
		// exactly equal.
		if (WIDTH > this.textWidth) {
			return;
		}
		// A running thread is not restarted, so new text continues from the current x offset.
		if (mMarqueeThread == null)
		{
			isFirstRun = true;
			mMarqueeFlag = true;
			mMarqueeThread = new Thread(this);
			mMarqueeThread.start();
		}
	}

	/**
	 * 停止移动
	 */
	public void stopMove()
	{
		mMarqueeFlag = false;
		mMarqueeThread = null;
	}

	public void setRunSpeed(long firstSpeed, long speed)
	{
		if (firstSpeed > 0)
			this.firstRunSpeed = firstSpeed;
		if (speed > 0)
			this.runSpeed = speed;
	}

	private Text text;

	public void run()
	{
		try{
			while (mMarqueeFlag && mMarqueeThread == Thread.currentThread()) {
				// The redraw is requested before sleeping and moving, so each frame shows the
				// position from the previous tick.
				postInvalidate();
				if (isFirstRun) {
					Thread.sleep(firstRunSpeed);
					isFirstRun = false;
				} else {
					Thread.sleep(runSpeed);
				}
				text.move();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// super.onDraw is not called, so only the Text helper's drawing appears.
		canvas.drawColor(Color.TRANSPARENT);
		text.draw(canvas);
	}

	class Text{
		private Paint paint;
		private String content;
		private float x;
		private float y;
		private float stepX; // 移动的步长
		private float contentWidth;

		public Text(String content, float x, float y, float stepX) {
			this.paint = new Paint();
			this.content = content;
			this.x = x;
			this.y = y;
			this.stepX = stepX;
			// 颜色
			paint.setColor(context.getResources().getColor(R.color.book_intro_bookname));
			paint.setTextSize(SIZEY);
			paint.setAntiAlias(true);
			contentWidth = paint.measureText(this.content);
		}

		public void move(){
			x -= stepX;
			// Once the text has fully left the left edge, it restarts at the right edge. Example:
			// with WIDTH 100, contentWidth 150 and a step of 4, x goes 0, -4, … -152, then resets
			// to 100.
			if (x < -contentWidth) {
				x = WIDTH;
			}
		}

		public void draw(Canvas canvas){
			canvas.drawText(content, x, y, paint);
		}

		public void setContextText(String content) {
			this.content = content;
			// This updates both the helper's wrap width and the outer textWidth that startMove
			// checks. x is not reset.
			contentWidth = textWidth = paint.measureText(content);
		}
	}


}
