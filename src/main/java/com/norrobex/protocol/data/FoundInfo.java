/*
 * Holds one light-app entry parsed from a JSON object through DCBase: name, version, time, size, a
 * link normalized to carry a scheme, cover, info, url, grains, a sent value and a package name.
 * The raw JSON text is kept for getJsonStr.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundInfo implements DataInfo {

	private String json = "";

	/** 轻应用名字 */
	private String title;

	/** 轻应用版本 */
	private String ver;

	/** 轻应用上次更新的时间 */
	private String time;

	/** 轻应用的大小 */
	private String size;

	/**
	 * 轻应用官网的超链接，缺少 http:// 头时自动补上
	 */
	private String href;

	/** 如果：是网络图片，则展示要读取网络图片，若：非空则直接取 assets 下的图片 */
	private BCImage cover;

	private String info;

	private String url;

	private int grains;

	private int sent;

	private String packageName;

	public FoundInfo(JSONObject json) {
		if (json != null) {
			try {
				// Stored first so the raw text is available even when a later field read fails;
				// with a null argument it stays "".
				this.json = json.toString();
				title = DCBase.getString("title", json);
				ver = DCBase.getString("ver", json);
				time = DCBase.getString("time", json);
				size = DCBase.getString("size", json);
				href = DCBase.getString("href", json).trim();
				if (!href.startsWith("http://") && !href.startsWith("https://")) {
					href = "http://" + href;
				}
				cover = DCBase.getBCImage(json);
				info = DCBase.getString("info", json);
				url = DCBase.getString("url", json);
				grains = DCBase.getInt("grains", json);
				sent = DCBase.getInt("sent", json);
				packageName = DCBase.getString("packagename", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getJsonStr() {
		return json;
	}

	public String getTitle() {
		return title;
	}

	public String getVer() {
		return ver;
	}

	public String getTime() {
		return time;
	}

	public String getSize() {
		return size;
	}

	public String getHerf() {
		return href;
	}

	public BCImage getCover() {
		return cover;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}

	public int getGrains() {
		return grains;
	}

	/**
	 * Returns the raw int read from "sent", not a boolean.
	 */
	public int isSent() {
		return sent;
	}

	public String getPackageName() {
		return packageName;
	}

}
