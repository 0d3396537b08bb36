package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The answer to the version check (request 11), type 11. On the wire: int action (2 = a newer
 * version to download, 3 = up to date, with msg to show), UTF msg, UTF downUrl.
 */
public class VersionInfo implements IControl {
	private int action;
	private String msg;
	private String downUrl;

	public VersionInfo(DataInputStream dis) throws IOException {
		action = dis.readInt();
		msg = dis.readUTF();
		downUrl = dis.readUTF();
	}

	@Override
	public int getType() {
		return 11;
	}

	public int getAction() { return action; }
	public String getMsg() { return msg; }
	public String getDownUrl() { return downUrl; }
}
