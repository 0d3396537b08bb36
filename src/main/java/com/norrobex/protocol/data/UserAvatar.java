/*
 * Holds one avatar choice read from a JSON object: id, image address, name, score and the ifrec,
 * ifbuy and ifuse integer flags. Reading stops at the first JSONException, whose trace is printed,
 * leaving the later fields at their defaults.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatar {
	public UserAvatar(JSONObject jsonObj) {
		// A null object leaves all fields at 0 or null.
		if(jsonObj != null) {
			try {
				faceid = (int) DCBase.getInt("faceid", jsonObj);
				faceimgSrc = (String) DCBase.getString("imgsrc", jsonObj);
				// Score is read as a float and kept in a public field, so callers can also change
				// it without setScore.
				score = DCBase.getFloat("score", jsonObj);
				ifrec = (int) DCBase.getInt("ifrec", jsonObj);//是否推荐形象
				ifbuy =(int) DCBase.getInt("ifbuy", jsonObj);
				ifuse = (int) DCBase.getInt("ifuse", jsonObj);
				facename=(String) DCBase.getString("facename", jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private int faceid;// 头像id
	private String faceimgSrc;// 头像图片地址
	private int ifrec;
	private int ifbuy;
	private int ifuse;//是否使用中
	private String facename;
	public float score;
	
	public int getFaceid() {
		return faceid;
	}
	public void setFaceid(int faceid) {
		this.faceid = faceid;
	}
	public String getFaceimgSrc() {
		return faceimgSrc;
	}
	/**
	 * Sets the image address that getFaceimgSrc returns.
	 */
	public void setFaceimgid(String faceimgSrc) {
		this.faceimgSrc = faceimgSrc;
	}
	public int getIfrec() {
		return ifrec;
	}
	public void setIfrec(int ifrec) {
		this.ifrec = ifrec;
	}
	public int getIfbuy() {
		return ifbuy;
	}
	
	public void setIfbuy(int ifbuy) {
		this.ifbuy = ifbuy;
	}
	public int getIfuse() {
		return ifuse;
	}
	public void setIfuse(int ifuse) {
		this.ifuse = ifuse;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public String getFacename() {
		return facename;
	}
	public void setFacename(String facename) {
		this.facename = facename;
	}
	
}
