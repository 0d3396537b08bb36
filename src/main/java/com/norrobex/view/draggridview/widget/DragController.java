package com.norrobex.view.draggridview.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Makes the picture that follows the finger while a grid item is dragged.
 */
public abstract class DragController {
	public abstract Bitmap setDragView(View tagView);
}
