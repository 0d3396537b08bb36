package com.evrotia.zeroreader.read.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.evrotia.zeroreader.read.page.PageView;

/**
 * 仿真: the turning page folds along a vertical line halfway between its right edge and the
 * finger; its back, mirrored and dimmed, lies over the fold, and the page under it shows beyond.
 */
public class CurlAnimation extends CoverAnimation {
    private final Paint backPaint = new Paint();

    public CurlAnimation(int w, int h, PageView pageView) {
        super(w, h, pageView);
        backPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void drawAnimation(Canvas canvas) {
        float dx = offset();
        if (isNext()) {
            drawCurl(canvas, pageView.getCurBitmap(), pageView.getNextBitmap(), Math.min(dx, 0));
        } else {
            drawCurl(canvas, pageView.getPreBitmap(), pageView.getCurBitmap(), Math.max(dx, 0) - viewWidth);
        }
    }

    /** edgeShift runs from 0 (flat) to -viewWidth (fully turned). */
    private void drawCurl(Canvas canvas, Bitmap turning, Bitmap under, float edgeShift) {
        float fold = viewWidth + edgeShift / 2;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, viewHeight);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();
        // The part right of the fold, mirrored about the fold line.
        canvas.save();
        canvas.clipRect(viewWidth + edgeShift, 0, fold, viewHeight);
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(turning, 0, 0, backPaint);
        canvas.restore();
        drawShadow(canvas, fold);
    }
}
