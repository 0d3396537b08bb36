/*
 * Reads a chapter's book id, chapter id and chapter name from a UTF-8 JSON reply body into one
 * data control of type 20033.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chapter's place in its book: keys bookid, pid, pname.
 */
public class DCChapter implements IControl {
	private int bookId;
	private int pid;
	private String pName;

	public DCChapter(byte[] data) throws JSONException {
		// A body that is not a JSON object throws JSONException here.
		JSONObject jsonObj = new JSONObject(new String(data, Charset.forName("UTF-8")));
		bookId = DCBase.getInt(DCBase.BOOKID, jsonObj);
		pid = DCBase.getInt(DCBase.PID, jsonObj);
		pName = DCBase.getString(DCBase.PNAME, jsonObj);
	}

	@Override
	public int getType() {
		return 20033;
	}
}
