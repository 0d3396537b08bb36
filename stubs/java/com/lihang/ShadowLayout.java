// Stand-in for the ShadowLayout UI library (com.lihang.ShadowLayout): a FrameLayout that draws a
// white card, inset by the shadow radius, with a soft shadow of its shadow colour around it.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setShadowColor(Color.TRANSPARENT);
    }

    public void setShadowColor(int color) {
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(radius(), 0, 0, color);
        invalidate();
    }

    private float radius() {
        return getResources().getDisplayMetrics().density * 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawRect(r, r, getWidth() - r, getHeight() - r, paint);
        super.onDraw(canvas);
    }
}
