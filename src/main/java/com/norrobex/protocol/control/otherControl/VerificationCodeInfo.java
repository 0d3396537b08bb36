/*
 * Holds a single Bitmap as a control object whose getType always returns the constant 80001;
 * setImg can replace the image.
 */
package com.norrobex.protocol.control.otherControl;

import android.graphics.Bitmap;

import com.norrobex.protocol.control.IControl;

public class VerificationCodeInfo implements IControl {
	public VerificationCodeInfo(Bitmap bmp)
	{
		img = bmp;
	}
	private Bitmap img;
	
	@Override
	public int getType() {
		return 80001;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

}
