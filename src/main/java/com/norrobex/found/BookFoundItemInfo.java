/*
 * Holds one discover-list entry read from its JSON object through DCBase's key helpers; a null
 * object leaves every field null or 0.
 */
package com.norrobex.found;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the discover list (20015): keys title, href, imgsrc, statkey.
 */
public class BookFoundItemInfo {
	private String title;
	private String href;
	private String imageSrc;
	private int statkey;

	public BookFoundItemInfo(JSONObject json) {
		if (json != null) {
			try {
				title = DCBase.getString(DCBase.TITLE, json);
				href = DCBase.getString(DCBase.HREF, json);
				imageSrc = DCBase.getString(DCBase.IMGSRC, json);
				statkey = DCBase.getInt(DCBase.STATKEY, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTitle() { return title; }
	public String getHref() { return href; }
	public String getImageSrc() { return imageSrc; }
	public int getStatkey() { return statkey; }
}
