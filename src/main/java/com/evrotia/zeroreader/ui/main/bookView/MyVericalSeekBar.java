/*
 * Vertical seek bar that draws a thumb bitmap and maps the thumb's position to an integer
 * progress. The position is held as ratio, from 0 at the top to 1 at the bottom: onDraw turns it
 * into a y offset, getProgress turns it into max times ratio, and the setters and the touch
 * handler write it. dispatchTouchEvent first drops any gesture that does not start on the thumb.
 * onTouchEvent then moves the thumb and reports start, change and stop to the single registered
 * listener. Drawing uses the height captured at the first layout, and each draw refreshes
 * maxDistans, which touch handling divides by.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.zeroreader.util.ScreenUtils;

import com.evrotia.zeroreader.R;

 public class MyVericalSeekBar  extends View  {
    private Paint paint;
    private int viewWidth = 0, viewHeight = 0;
    private int padding = (int) ScreenUtils.dp2px(2);
    private int cicleRadio = (int) ScreenUtils.dp2px(25);
    private int max = 100;
    /**
     * Thumb position from 0 (top) to 1 (bottom). getProgress and onDraw both derive from it.
     */
    private float ratio = 1;
    /**
     * Pixel travel of the thumb's top edge. It is recomputed in every onDraw as viewHeight minus
     * the thumb height, so touch handling uses the value from the last draw.
     */
    private int maxDistans = 0;
    private int strokeWidth = 0;
    private int backgroundColor = 0x57000000;
    private int progressColor;
    private boolean uiEnable = true;
    /**
     * Cached integer progress that the touch path and the setters keep in step with ratio.
     * setProgress compares against it to skip updates that change nothing.
     */
    private int progress = 100;
    private OnVerticalProgressChangeListener progressListener;
    /**
     * Set on each down and read by later events of the same gesture to decide whether they are
     * swallowed.
     */
    private boolean touchOnThumb = true;
    /**
     * Makes onLayout capture the size once only.
     */
    private boolean laidOut=false;
    /**
     * True between a handled down and its up or cancel. setRatio is ignored while it is set.
     */
    private boolean dragging = false;
    private Bitmap thumb;
    /**
     * The Interface OnVerticalProgressChangeListener.
     */
    public interface OnVerticalProgressChangeListener {
        public void onProgressChanged(MyVericalSeekBar source, int progress);

        public void onStopTracking(MyVericalSeekBar source);

        public void onStartTracking(MyVericalSeekBar source);
    }


    public MyVericalSeekBar(Context context) {
        super(context);
        init();
    }

    public MyVericalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyVericalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }




    /**
     * Maps a raw touch y, not the thumb's top edge, to a ratio clamped to 0..1. For example, with
     * maxDistans 240, y 120 gives 0.5, y 300 gives 1.25 clamped to 1, and y -10 gives 0.
     */
    private float positionToRatio(int y) {
        float r = (float) y / ((float) (maxDistans));
        if (r < 0) {
            r = 0;
            return r;
        } else if (r > 1) {
            r = 1;
            return r;
        }
        return r;
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = (int) ScreenUtils.dp2px(2);
        // Decoded once here. Measuring, drawing and the thumb hit test all read its size.
        thumb = BitmapFactory.decodeResource(getResources(), com.evrotia.zeroreader.R.drawable.read_seekbar_thumb);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventY = (int) event.getY();
        // A down outside the thumb's current vertical span is consumed here and marks the gesture.
        // Its moves, up and cancel are then consumed too and never reach onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchOnThumb = true;
            // Uses the live view height, whereas onDraw uses the height stored at the first
            // layout.
            int maxY = getHeight() - thumb.getHeight();
            // Truncated to an int, like the drawn thumb. For example, height 300, thumb 60 and
            // ratio 0.5 give maxY 240 and sY 120, so touches at y 120 to 180 are accepted.
            int sY = (int) (maxY * ratio);
            int thumbY = sY;
            if (eventY < thumbY || eventY > thumbY + thumb.getHeight()) {
                touchOnThumb = false;
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!touchOnThumb) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!touchOnThumb) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public int getMaxDistans() {
        return maxDistans;
    }

    /**
     * Computed from ratio, not from the progress field, so it rescales after setMax. For example,
     * ratio 0.5 with max 200 gives 100.
     */
    public int getProgress() {
        return (int) (max * ratio);
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);
        maxDistans = viewHeight - thumb.getHeight();
        paint.setAntiAlias(true);
        // Truncated thumb top. For example, viewHeight 300, thumb 60 and ratio 0.25 give
        // maxDistans 240 and a top of 60.
        int sY = (int) (maxDistans *  ratio );
        pCanvas.drawBitmap(thumb , 0, sY, paint);
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is stored only on the first layout that reports a change. Later resizes leave
        // viewWidth and viewHeight unchanged.
        if (changed) {
            if(laidOut==false) {
                laidOut=true;
                viewWidth = getWidth();
                viewHeight = getHeight();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the horizontal padding plus the thumb width. Height comes from the normal
        // measure of the layout spec.
        int maxx = getPaddingLeft() + getPaddingRight() + thumb.getWidth();
         setMeasuredDimension(maxx, getMeasuredHeight());
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When uiEnable is false the event is still consumed, but ratio, progress and the listener
        // are left alone.
        if (uiEnable) {
            switch (event.getAction()) {
                // The thumb jumps to the touch point and onStartTracking fires. onProgressChanged
                // is not sent for the down, only for the moves after it.
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    ratio = positionToRatio((int) event.getY());
                    progress = (int) (max * ratio);
                    if (progressListener != null) {
                        progressListener.onStartTracking(this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    ratio = positionToRatio((int) event.getY());
                    progress = (int) (max * ratio);
                    if (progressListener != null) {
                        progressListener.onProgressChanged(this, getProgress());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (progressListener != null) {
                        progressListener.onStopTracking(this);
                    }
                    break;
            }
            // Redraws after every handled event, including up, so the thumb follows the new ratio.
            invalidate();
        }
        return true;
    }


    /* (non-Javadoc)
     * @see android.view.View#setBackgroundColor(int)
     */
    @Override
    public void setBackgroundColor(int bacgroundColor) {
        // Overrides View's method and only stores the value. The view's own background is not
        // changed by this call.
        this.backgroundColor = bacgroundColor;
    }




    /**
     * 设置圆的半径.
     *
     * @param cicleRadio 圆的半径
     */
    public void setCicleRadio(int cicleRadio) {
        this.cicleRadio = cicleRadio;
    }


    public void setMax(int max) {
        // Ratio is not touched, so the thumb stays where it is while getProgress and later touch
        // progress scale to the new max.
        this.max = max;
    }


    /**
     * 进度改变事件监听.
     *
     * @param progressListener 进度改变事件监听
     */
    public void setOnProgressChangeListener(OnVerticalProgressChangeListener progressListener) {
        // Holds one listener; a new call replaces it. Null stops callbacks, since every call site
        // checks for null.
        this.progressListener = progressListener;
    }



    public void setProgress(int progress) {
        // Returns early when the value equals the cached progress. Otherwise ratio becomes
        // progress / max without clamping, for example 30 of 100 gives 0.3. No listener callback
        // fires, and unlike setRatio this applies even while dragging.
        if (this.progress != progress) {
            this.progress = progress;
            ratio = progress / (float) max;
            invalidate();
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * 控制值改变，从 0 到 1.
     *
     * @param ratio Ratio to be set
     */
    public void setRatio(float ratio) {
        // Ignored while the user drags, so outside updates don't move the thumb under the finger.
        // The progress field follows the new ratio.
        if (!dragging) {
            this.ratio = ratio;
            this.progress = (int) (max * ratio);
            invalidate();
        }
    }


    public void setUiEnable(boolean uiEnable) {
        this.uiEnable = uiEnable;
    }
}
