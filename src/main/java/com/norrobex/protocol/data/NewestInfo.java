/*
 * Holds the newest chapter id (menuid) of one shelf book (bookid), read from a JSON object.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest chapter of a shelf book (request 4456): keys bookid, menuid.
 */
public class NewestInfo implements DataInfo {
	private int bookID;
	private int menuID;

	public NewestInfo(JSONObject json) {
		if (json != null) {
			try {
				bookID = DCBase.getInt(DCBase.BOOKID, json);
				menuID = DCBase.getInt(DCBase.MENUID, json);
			} catch (JSONException e) {
				// On a JSONException or a null object, the ids read so far stay, and the rest
				// remain 0.
				e.printStackTrace();
			}
		}
	}

	public int getBookID() { return bookID; }
	public int getMenuID() { return menuID; }
}
