/*
 * Paints the reading background by taking the color from ReadConfig on every draw, filling a
 * 100×100 RGB_565 bitmap with it, and stretching that bitmap over the whole view.
 */
package com.evrotia.zeroreader.ui.main.bookView.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evrotia.zeroreader.setting.ReadConfig;

public class ReadBGView extends AppCompatImageView
{
    private int bgColor;
    public ReadBGView(Context context) {
        super(context);
    }

    public ReadBGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadBGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas){
        // The color is read again on every draw, so a change in ReadConfig shows up on the next
        // invalidate without any setter on this view.
        bgColor=ReadConfig.getInstance().getBackgroundColor(getContext());
        // RGB_565 has no alpha channel, so any transparency in the configured color is dropped
        // before the color reaches the screen.
        Bitmap adrBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        Canvas canvas1 = new Canvas(adrBitmap);
        canvas1.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //绘制给的bitmap上
        canvas1.drawColor(bgColor);
        //利用canvas的drawBitmap把adrBitmap绘到画布
        Paint paint = new Paint();
        // Scaling the whole 100×100 source rect onto (0,0,width,height) fills the view at any
        // size; with one solid color the stretch causes no visible distortion.
        canvas.drawBitmap(adrBitmap, new Rect(0, 0, adrBitmap.getWidth(), adrBitmap
                .getHeight()),new Rect(0,0,getWidth(),getHeight()), paint);
    }
}
