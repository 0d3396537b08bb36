/*
 * Reads a splash item's start time, end time and image source from a JSON object through
 * DCBase.getString.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A splash image with its show window: keys starttime, endtime, imgsrc.
 */
public class StartDisplayItem implements DataInfo {
	private String starttime;
	private String endtime;
	private String imgsrc;

	/**
	 * A JSONException is not caught here but passed to the caller, so a bad object gives no item
	 * at all.
	 */
	public StartDisplayItem(JSONObject json) throws JSONException {
		starttime = DCBase.getString(DCBase.STARTTIME, json);
		endtime = DCBase.getString(DCBase.ENDTIME, json);
		imgsrc = DCBase.getString(DCBase.IMGSRC, json);
	}

	public String getStarttime() { return starttime; }
	public String getEndtime() { return endtime; }
	public String getImgsrc() { return imgsrc; }
}
