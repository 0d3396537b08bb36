/*
 * Wraps a message count as an IControl result; the value is stored as given, with no range check,
 * and can be replaced through the setter.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

/**
 * 信息计数
 */
public class MessageCount implements IControl {
	private int msgCount;

	public MessageCount(int msgCount) {
		this.msgCount = msgCount;
	}

	@Override
	public int getType() {
		return 4478;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
}
