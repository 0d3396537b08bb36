/*
 * Editable text field that, after its normal drawing, paints a solid dark rectangle one dp_1 tall
 * across its full width along the bottom edge.
 */
package com.evrotia.zeroreader.cumstonView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.evrotia.zeroreader.R;

public class UnderLineTextView extends AppCompatEditText {

    private Paint underlinePaint;

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setColor(Color.parseColor("#333333"));
        underlinePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dp_1 = (int) getResources().getDimension(R.dimen.dp_1);
        // Drawn after super.onDraw, so it covers whatever sits on the bottom edge. It spans the
        // whole view width, ignoring padding.
        canvas.drawRect(0, getHeight() - dp_1, getWidth(), getHeight(), underlinePaint);
    }
}
