/*
 * Carries one bookshelf banner entry (text value, image id, image source, link and an animation
 * code), read from a JSON object through DCBase or set through setters.
 */
package com.norrobex.protocol.data;

import android.graphics.Bitmap;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfBannerInfo {
	private String value = "";
	private String imgid = "";
	private String imgsrc = ""; // 管理器中根据imgid保存为 /userdata/images/[imgid].[.type]
	private String href = "";
	/**
	 * Starts at 1 and is replaced by whatever DCBase.getInt returns for "anime" when the JSON
	 * constructor runs.
	 */
	private int anime = 1; // 0：无 1：震动 2：增大缩小
	/**
	 * Public bitmap slot that this class never sets.
	 */
	public Bitmap bmCache = null;

	public BookShelfBannerInfo() {
	}
	
	public BookShelfBannerInfo(JSONObject json){
		if(json!=null){
			try {
				value = DCBase.getString("value", json);
				imgid = DCBase.getString("imgid", json);
				imgsrc = DCBase.getString("imgsrc", json);
				href = DCBase.getString("href", json);
				anime = DCBase.getInt("anime", json);
			} catch (JSONException e) {
				// On a failed read the stack trace is printed; fields read before it keep the
				// parsed values and the rest keep their initial values.
				e.printStackTrace();
			}
		}
	}
	
	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getAnime() {
		return anime;
	}

	public void setAnime(int anime) {
		this.anime = anime;
	}
}
