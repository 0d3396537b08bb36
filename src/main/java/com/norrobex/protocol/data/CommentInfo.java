/*
 * Reads one comment's author, time and text from a JSON object.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment of the older comment list (20003): keys username, pubtime, content.
 */
public class CommentInfo implements DataInfo {
	private String userName;
	private String pubTime;
	private String content;

	/**
	 * Unlike BookBagInfo or CommentInfoNew, this constructor passes JSONException on to the
	 * caller, so DCCommentList fails as a whole when one comment cannot be read.
	 */
	public CommentInfo(JSONObject json) throws JSONException {
		userName = DCBase.getString(DCBase.USERNAME, json);
		pubTime = DCBase.getString(DCBase.PUBTIME, json);
		content = DCBase.getString(DCBase.CONTENT, json);
	}

	public String getUserName() { return userName; }
	public String getPubTime() { return pubTime; }
	public String getContent() { return content; }
}
