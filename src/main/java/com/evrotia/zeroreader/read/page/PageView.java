package com.evrotia.zeroreader.read.page;

import android.graphics.Bitmap;

/**
 * The view that shows the pages (ReadView): the animations draw its three page bitmaps.
 */
public interface PageView {
    void invalidatePage();

    Bitmap getCurBitmap();

    Bitmap getNextBitmap();

    Bitmap getPreBitmap();
}
