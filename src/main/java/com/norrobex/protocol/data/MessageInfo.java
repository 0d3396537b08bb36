/*
 * Holds one message-centre entry read from a JSON object: its id, title, submit time, target link,
 * and image id and address.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message-centre entry: keys msgid, title, submittime, link, imgid, imgsrc.
 */
public class MessageInfo implements DataInfo {
	private int msgID;
	private String title;
	private String submitTime;
	private String link;
	private String imgID;
	private String imgSrc;

	/**
	 * A null object leaves msgID at 0 and every string null.
	 */
	public MessageInfo(JSONObject json) {
		if (json != null) {
			try {
				msgID = DCBase.getInt(DCBase.MSGID, json);
				title = DCBase.getString(DCBase.TITLE, json);
				submitTime = DCBase.getString(DCBase.SUBMITTIME, json);
				link = DCBase.getString(DCBase.LINK, json);
				imgID = DCBase.getString(DCBase.IMGID, json);
				imgSrc = DCBase.getString(DCBase.IMGSRC, json);
			} catch (JSONException e) {
				// A JSONException is printed, not thrown: fields read before the failing key keep
				// their values, and later ones stay at their defaults.
				e.printStackTrace();
			}
		}
	}

	public int getMsgID() { return msgID; }
	public String getTitle() { return title; }
	public String getSubmitTime() { return submitTime; }
	public String getLink() { return link; }
	public String getImgID() { return imgID; }
	public String getImgSrc() { return imgSrc; }
}
