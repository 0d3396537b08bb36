package com.evrotia.zeroreader.read.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.Scroller;

import com.evrotia.zeroreader.read.page.PageView;

/**
 * 覆盖: the current page slides off over the next one (next), or the previous page slides in
 * over the current one (pre). The other animations scroll the same way and draw differently.
 */
public class CoverAnimation extends AnimationProvider {
    private final Paint shadowPaint = new Paint();

    public CoverAnimation(int w, int h, PageView pageView) {
        super(w, h, pageView);
    }

    /** How far the finger has moved from the down point, kept within one page width. */
    protected float offset() {
        float dx = touchPoint.x - downX;
        return Math.max(-viewWidth, Math.min(viewWidth, dx));
    }

    protected boolean isNext() {
        return getDirection() == Direction.next;
    }

    @Override
    public void startFlip(boolean isNext) {
        setDirection(isNext ? Direction.next : Direction.pre);
        pageView.invalidatePage();
    }

    @Override
    public void drawAnimation(Canvas canvas) {
        float dx = offset();
        if (isNext()) {
            dx = Math.min(dx, 0);
            canvas.drawBitmap(pageView.getNextBitmap(), 0, 0, null);
            canvas.drawBitmap(pageView.getCurBitmap(), dx, 0, null);
            drawShadow(canvas, viewWidth + dx);
        } else {
            dx = Math.max(dx, 0);
            canvas.drawBitmap(pageView.getCurBitmap(), 0, 0, null);
            canvas.drawBitmap(pageView.getPreBitmap(), dx - viewWidth, 0, null);
            drawShadow(canvas, dx);
        }
    }

    /** A shadow to the right of the moving page's edge. */
    protected void drawShadow(Canvas canvas, float edge) {
        shadowPaint.setShader(new LinearGradient(edge, 0, edge + 30, 0,
                Color.argb(80, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + 30, viewHeight, shadowPaint);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(pageView.getCurBitmap(), 0, 0, null);
    }

    /**
     * Scrolls the touch point to where the turn ends: one page width from the down point, or back
     * to the down point when the drag falls back.
     */
    @Override
    public void startScroll(Scroller scroller) {
        float target = downX;
        if (!isFinishing()) {
            target = isNext() ? downX - viewWidth : downX + viewWidth;
        }
        int dx = (int) (target - touchPoint.x);
        int duration = Math.max(1, (int) ((long) animationDuration * Math.abs(dx) / Math.max(1, viewWidth)));
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, 0, duration);
    }
}
