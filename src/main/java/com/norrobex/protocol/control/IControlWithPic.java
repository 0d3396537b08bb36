package com.norrobex.protocol.control;

import com.norrobex.protocol.control.baseControl.BCImage;

/**
 * A control that carries images to load.
 */
public interface IControlWithPic extends IControl {
	int getImageCount();

	BCImage getImage(int index);
}
