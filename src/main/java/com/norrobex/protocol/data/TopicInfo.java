/*
 * Fills a topic's id, title, link and cover from a JSON object through DCBase's getters; a null
 * object leaves id 0 and the other fields null.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special topic (keys id, title, href and the cover image keys).
 */
public class TopicInfo implements DataInfo {
	private int id;
	private String title;
	private String href;
	private BCImage cover;

	public TopicInfo(JSONObject json) {
		if (json != null) {
			// A JSONException stops the reads where it happens: fields read before it keep their
			// values, the rest stay at their defaults, and the trace is printed rather than
			// thrown.
			try {
				id = DCBase.getInt(DCBase.ID, json);
				title = DCBase.getString(DCBase.TITLE, json);
				href = DCBase.getString(DCBase.HREF, json);
				cover = DCBase.getBCImage(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() { return id; }
	public String getTitle() { return title; }
	public String getHref() { return href; }
	public BCImage getCover() { return cover; }
}
