package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.IControl;

/**
 * A base control laid out and drawn on a protocol page.
 */
public interface IBCInterface extends IControl {
	int getAlign();

	String getHref();

	boolean isSelected(int x, int y);

	void setX(int x);

	void setY(int y);

	int getX();
}
