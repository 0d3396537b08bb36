package com.evrotia.zeroreader.read.anim;

import android.graphics.Canvas;

import com.evrotia.zeroreader.read.page.PageView;

/**
 * 平移: the next page moves in over the current one from the right (next), or the current page
 * moves off to the right over the previous one (pre).
 */
public class ShiftAnimation extends CoverAnimation {

    public ShiftAnimation(int w, int h, PageView pageView) {
        super(w, h, pageView);
    }

    @Override
    public void drawAnimation(Canvas canvas) {
        float dx = offset();
        if (isNext()) {
            dx = Math.min(dx, 0);
            canvas.drawBitmap(pageView.getCurBitmap(), 0, 0, null);
            canvas.drawBitmap(pageView.getNextBitmap(), viewWidth + dx, 0, null);
        } else {
            dx = Math.max(dx, 0);
            canvas.drawBitmap(pageView.getPreBitmap(), 0, 0, null);
            canvas.drawBitmap(pageView.getCurBitmap(), dx, 0, null);
        }
    }
}
