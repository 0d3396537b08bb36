/*
 * Holds one cloud-shelf book read from a JSON object; parse failures are printed rather than
 * thrown.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book of the cloud shelf (request 4458): keys id, bookname, pid (chapter read), fwi (char
 * index), imgid, updatetime.
 */
public class BookBagInfo implements DataInfo {
	private int bookId;
	private String bookName;
	private int pid;
	private int fwi;
	private String imgId;
	private String updateTime;

	/**
	 * A null object leaves every number at 0 and every string null.
	 */
	public BookBagInfo(JSONObject json) {
		if (json != null) {
			try {
				bookId = DCBase.getInt(DCBase.ID, json);
				bookName = DCBase.getString(DCBase.BOOKNAME, json);
				pid = DCBase.getInt(DCBase.PID, json);
				fwi = DCBase.getInt(DCBase.FWI, json);
				imgId = DCBase.getString(DCBase.IMGID, json);
				updateTime = DCBase.getString(DCBase.UPDATETIME, json);
			} catch (JSONException e) {
				// Fields are read in order, so a JSONException keeps the values read before it and
				// leaves the rest at their defaults.
				e.printStackTrace();
			}
		}
	}

	public int getBookId() { return bookId; }
	public String getBookName() { return bookName; }
	public int getPid() { return pid; }
	public int getFwi() { return fwi; }
	public String getImgId() { return imgId; }
	public String getUpdateTime() { return updateTime; }
}
