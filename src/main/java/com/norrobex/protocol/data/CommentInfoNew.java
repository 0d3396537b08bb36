/*
 * Holds one comment of the newer comment lists, read from a JSON object and then editable through
 * its setters. It is Serializable, and every field is a primitive or a String, so default Java
 * serialization carries all of them.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment of a book (request 4020/4573): keys id, commendkey, userName, imgsrc, levelname,
 * commentContent, commentCount (replies), upCount, isGood (1 = this user may still agree, 0 = agreed), pubTime.
 */
public class CommentInfoNew implements java.io.Serializable {
	private int id;
	private long key;
	private String userName;
	private String imgsrc;
	private String levelname;
	private String commentContent;
	private int commentCount;
	private int upCount;
	private int isAgreed;
	private String pubTime;

	/**
	 * A null object leaves ids and counts at 0 and strings null. A JSONException keeps the fields
	 * read before it, leaves the rest at their defaults, and prints its trace instead of being
	 * thrown.
	 */
	public CommentInfoNew(JSONObject json) {
		if (json != null) {
			try {
				id = DCBase.getInt(DCBase.ID, json);
				// The comment key is read as a long, unlike id, which is an int.
				key = DCBase.getLong(DCBase.COMMENDKEY, json);
				// userName and pubTime use the USERNAME1 and PUBTIME1 keys, which differ from the
				// keys CommentInfo reads for the same data.
				userName = DCBase.getString(DCBase.USERNAME1, json);
				imgsrc = DCBase.getString(DCBase.IMGSRC, json);
				levelname = DCBase.getString(DCBase.LEVELNAME, json);
				commentContent = DCBase.getString(DCBase.COMMENTCONTENT, json);
				commentCount = DCBase.getInt(DCBase.COMMENTCOUNT, json);
				upCount = DCBase.getInt(DCBase.UPCOUNT, json);
				// The isGood value is stored unchanged: 1 here means the user may still agree, and
				// 0 means they already have.
				isAgreed = DCBase.getInt(DCBase.ISGOOD, json);
				pubTime = DCBase.getString(DCBase.PUBTIME1, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() { return id; }
	public long getKey() { return key; }
	public void setKey(long key) { this.key = key; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getImgsrc() { return imgsrc; }
	public void setImgsrc(String imgsrc) { this.imgsrc = imgsrc; }
	public String getLevelname() { return levelname; }
	public void setLevelname(String levelname) { this.levelname = levelname; }
	public String getCommentContent() { return commentContent; }
	public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public int getUpCount() { return upCount; }
	public void setUpCount(int upCount) { this.upCount = upCount; }
	public int getIsAgreed() { return isAgreed; }
	public void setIsAgreed(int isAgreed) { this.isAgreed = isAgreed; }
	public String getPubTime() { return pubTime; }
	public void setPubTime(String pubTime) { this.pubTime = pubTime; }
}
