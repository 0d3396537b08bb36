/*
 * Draws the slide page turn from CoverAnimation's clamped finger offset and inherits its flip
 * start, static drawing and scroll. It differs only in moving both bitmaps together and drawing no
 * shadow.
 */
package com.evrotia.zeroreader.read.anim;

import android.graphics.Canvas;

import com.evrotia.zeroreader.read.page.PageView;

/**
 * 滑动: the current page and the page beside it move together with the finger.
 */
public class SlideAnimation extends CoverAnimation {

    public SlideAnimation(int w, int h, PageView pageView) {
        super(w, h, pageView);
    }

    /**
     * The two bitmaps always meet edge to edge. For example, with viewWidth 1080 and a drag of
     * -300, the current page sits at x = -300 and the next page at 780.
     */
    @Override
    public void drawAnimation(Canvas canvas) {
        float dx = offset();
        if (isNext()) {
            // A drag the other way clamps to 0, so the pages stay still instead of opening a gap.
            dx = Math.min(dx, 0);
            canvas.drawBitmap(pageView.getCurBitmap(), dx, 0, null);
            canvas.drawBitmap(pageView.getNextBitmap(), viewWidth + dx, 0, null);
        } else {
            dx = Math.max(dx, 0);
            // With dx = 300 on a 1080-wide view, the previous page sits at -780 and the current
            // page at 300.
            canvas.drawBitmap(pageView.getPreBitmap(), dx - viewWidth, 0, null);
            canvas.drawBitmap(pageView.getCurBitmap(), dx, 0, null);
        }
    }
}
