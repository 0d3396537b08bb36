/*
 * Draws a circular reading-timer ring with a tinted icon at its centre. One repeating animator
 * grows the progress arc from 0 to 360 degrees over each cycle and fires ReadTimeCallBack.onRepeat
 * at every cycle boundary. A second, faster animator shifts the icon tint between two colors and
 * flips direction on each repeat. onDraw reads the shared fields sweepAngle, iconTint and the
 * color strings that the animators and setters write. start() or resume() must run before anything
 * moves, and release() drops the callback and both animators.
 */
package com.evrotia.zeroreader.ui.main.bookView.readTime;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.evrotia.zeroreader.ui.main.bookView.readTime.ReadTimeController;

import com.evrotia.zeroreader.R;

/**
 * 阅读时长view
 */
public class ReadTimeView extends View implements ReadTimeController
{
    private float      sweepAngle  = 0;
    /**
     * Milliseconds for one full ring cycle: 10 × 3000 = 30000 ms. The color animator uses a tenth
     * of this, 3000 ms.
     */
    private int        duration    = 10 * 3000;
    /**
     * The four color fields are strings given to Color.parseColor during drawing and tint
     * computation, so they must be in a form that method accepts.
     */
    private String     bgColor     = "#e4e2d1";
    private String     progressColor     = "#ffc230";
    private String     startColor     = "#b7ae9f";
    private String     endColor     = "#ffc230";
    private boolean    isShowCircleProgress     = true;
    private ValueAnimator rotateAnimator;
    private boolean started;
    /**
     * Starts at 0, a fully transparent color. Under SRC_ATOP that leaves the icon unchanged until
     * the color animator writes a real tint.
     */
    private int        iconTint   = 0;
    /**
     * Toggled on each repeat of the color animator. It makes computeColor swap start and end
     * colors, so the tint runs start→end, then end→start, and so on.
     */
    private boolean    reverse;
    private ReadTimeCallBack callBack;
    private Bitmap goldIcon;

    private void init() {
        initAnimators();
        goldIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bookview_gold_yellow_icon);
    }

    private void initAnimators() {
        // With a single value, ValueAnimator animates from 0 up to that value, so sweepAngle
        // covers 0..360 once per 30 s cycle.
        rotateAnimator = ValueAnimator.ofFloat(360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(duration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                if (isShowCircleProgress) {
                    // Redraws only while the progress ring is shown. When it is hidden, neither
                    // animator triggers a redraw.
                    invalidate();
                }
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callBack!=null)
                    callBack.onRepeat();
            }
        });
        // -1 is ValueAnimator.INFINITE, so the ring restarts from 0 forever and onRepeat fires
        // every 30 s.
        rotateAnimator.setRepeatCount(-1);

        colorAnimator = ValueAnimator.ofFloat(1);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.setDuration(duration/10);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction gives 0..1 within the current 3 s cycle. Together with the
                // reverse flag this turns into a back-and-forth color sweep.
                iconTint = computeColor(animation.getAnimatedFraction(),reverse);
                if (isShowCircleProgress) {
                    invalidate();
                }
            }
        });
        colorAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (reverse) {
                    reverse = false;
                } else {
                    reverse = true;
                }
            }
        });
        colorAnimator.setRepeatCount(-1);
    }

    /**
     * Created in initAnimators together with rotateAnimator. It is set back to null by release().
     */
    private ValueAnimator colorAnimator;

    public ReadTimeView(Context context) {
        super(context);
        init();
    }

    public ReadTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void pause() {
        if (rotateAnimator!=null){
            rotateAnimator.pause();
        }
        if (colorAnimator!=null)
            colorAnimator.pause();
    }

    @Override
    public void resume() {
        // If start() has not run yet, the animators are started fresh; otherwise paused animators
        // are resumed. resume() itself does not set started.
        if (started){
            rotateAnimator.resume();
            colorAnimator.resume();
        }else{
            rotateAnimator.start();
            colorAnimator.start();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        started=true;
        if (rotateAnimator==null){
            initAnimators();
        }
        rotateAnimator.start();
        colorAnimator.start();
    }

    public void release(){
        // The callback is cleared first, so a cancel in progress cannot report a repeat to the old
        // listener.
        callBack=null;
        colorAnimator.pause();
        colorAnimator.cancel();
        rotateAnimator.pause();
        rotateAnimator.cancel();
        colorAnimator=null;
        rotateAnimator=null;
    }

    /**
     * Linear per-channel blend from start to end with rounding. For example, red 100→200 at
     * fraction 0.5 gives (int)(100 + 0.5×100 + 0.5) = 150. The input alphas are ignored and the
     * result is always opaque.
     */
    public int computeColor(float fraction,boolean reverse) {
        String startc=startColor;
        String endc=endColor;
        if (reverse){
            startc=endColor;
            endc=startColor;
        }
        int startInt = Color.parseColor(startc);
        int endInt =  Color.parseColor(endc);
        int startRed = Color.red(startInt);
        int startBlue = Color.blue(startInt);
        int startGreen = Color.green(startInt);
        int endRed = Color.red(endInt);
        int endBlue = Color.blue(endInt);
        int endGreen = Color.green(endInt);

        int redCurrent = (int) (startRed + fraction * (endRed - startRed) + 0.5);
        int greenCurrent = (int) (startGreen + fraction * (endGreen - startGreen) + 0.5);
        int blueCurrent = (int) (startBlue + fraction * (endBlue - startBlue) + 0.5);
        return Color.argb(255, redCurrent, greenCurrent, blueCurrent);
    }

    /**
     * Does not invalidate, so new ring colors appear on the next redraw, which the animators
     * trigger while the progress ring is shown.
     */
    public void setRingColors(String bgColor,String progressColor){
        this.bgColor=bgColor;
        this.progressColor=progressColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by the full stroke width. Because a stroke is centered on its path,
        // that leaves half the stroke width of margin at the view edge.
        int strokeWidth=(int)getResources().getDimension(R.dimen.dp_3);
        RectF oval = new RectF();
        oval.left = strokeWidth;
        oval.top = strokeWidth;
        oval.right = getWidth() - strokeWidth;
        oval.bottom = getHeight() - strokeWidth;
        Paint paint1 = new Paint();

        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(strokeWidth);
        paint1.setColor(Color.parseColor(bgColor));//设置画笔颜色
        // The background track is always a full 360° circle. Only the progress arc on top of it
        // depends on isShowCircleProgress.
        canvas.drawArc(oval, 0, 360, false, paint1);
        if (isShowCircleProgress) {
            paint1.setColor(Color.parseColor(progressColor));//设置画笔颜色
            canvas.save();
            // drawArc measures angle 0 at the 3 o'clock position, so rotating by -90° around the
            // centre makes progress start at 12 o'clock and run clockwise.
            canvas.rotate(-90f, getWidth() / 2f, getHeight() / 2f);
            canvas.drawArc(oval, 0, sweepAngle, false, paint1);
            canvas.restore();//记得释放画布
        }
        int width = getWidth();
        int bitWidth = goldIcon.getWidth();
        float dp_9 = getResources().getDimension(R.dimen.dp_9);
        // The icon is a dp_9 square placed so it is centered across the width. The same offset is
        // used for its top edge.
        float v = (getWidth() - dp_9) / 2f;
        RectF rectF = new RectF(v, v, v + dp_9, v + dp_9);
        Paint paint = new Paint();
        // SRC_ATOP paints the tint only where the icon has pixels, keeping the icon's shape and
        // alpha.
        paint.setColorFilter(new PorterDuffColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(goldIcon, null, rectF, paint);
    }

    public void setGradientColors(String start,String end){
        startColor=start;
        endColor=end;
    }

    public void setGoldIcon(int drawable){
        // Takes a drawable resource id and decodes it at once, then redraws with the new bitmap.
        goldIcon = BitmapFactory.decodeResource(getResources(), drawable);
        invalidate();
    }

    public void setIsShowCicleProgress(boolean isShowCicleProgress){
        // When false, onDraw skips the progress arc and the animator listeners stop invalidating,
        // though both animators keep running.
        this.isShowCircleProgress=isShowCicleProgress;
        invalidate();
    }

    public void setReadTimeCallBack(ReadTimeCallBack callBack){
        this.callBack=callBack;
    }

    /**
     * Implemented by the host to react each time the 30 s ring completes a cycle.
     */
    public interface ReadTimeCallBack{
        void onRepeat();
    }
}
