package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A message to toast. On the wire: UTF msg, int showTime (a Toast duration).
 */
public class OCToast implements IControl {
	private String msg;
	private int showTime;

	public OCToast(DataInputStream dis) throws IOException {
		msg = dis.readUTF();
		showTime = dis.readInt();
	}

	@Override
	public int getType() {
		return 30001;
	}

	public String getMsg() {
		return msg;
	}

	public int getShowTime() {
		return showTime;
	}
}
