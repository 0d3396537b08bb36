package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chapter of a book's chapter list (request 4008): keys pname and feetype (0 = free).
 */
public class DirInfo {
	private String pName;
	private int feeType;

	public DirInfo(JSONObject json) {
		if (json != null) {
			try {
				pName = DCBase.getString(DCBase.PNAME, json);
				feeType = DCBase.getInt(DCBase.FEETYPE, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getpName() { return pName; }
	public int getFeeType() { return feeType; }
}
