package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's reading figures (request 4557, JSON): win (percent of readers passed), finishbook,
 * review, readtime (minutes), readday, lovetime, averagetime, updatetime, hourMap (24 values,
 * reading per hour of day) and categoryMap ({"c1":{"name":..,"value":percent},...}).
 */
public class DCReadExperience implements IControl {
	private int win;
	private int finishbook;
	private int review;
	private int readtime;
	private int readday;
	private String lovetime;
	private String averagetime;
	private String updateTime;
	private float[] hourArray = new float[24];
	private JSONObject categoryMap;

	public DCReadExperience(byte[] data) throws JSONException {
		JSONObject jsonObj = new JSONObject(new String(data, Charset.forName("UTF-8")));
		win = DCBase.getInt(DCBase.WIN, jsonObj);
		finishbook = DCBase.getInt(DCBase.FINISHBOOK, jsonObj);
		review = DCBase.getInt(DCBase.REVIEW, jsonObj);
		readtime = DCBase.getInt(DCBase.READTIME, jsonObj);
		readday = DCBase.getInt(DCBase.READDAY, jsonObj);
		lovetime = DCBase.getString(DCBase.LOVETIME, jsonObj);
		averagetime = DCBase.getString(DCBase.AVERAGETIME, jsonObj);
		updateTime = DCBase.getString(DCBase.UPDATETIME, jsonObj);
		JSONArray hours = jsonObj.optJSONArray(DCBase.HOURMAP);
		for (int i = 0; hours != null && i < hours.length() && i < hourArray.length; i++)
			hourArray[i] = (float) hours.getDouble(i);
		categoryMap = jsonObj.optJSONObject(DCBase.CATEGORYMAP);
		if (categoryMap == null)
			categoryMap = new JSONObject();
	}

	/** Built from a RawControl's text, not read off the wire as a control: no type code of its own. */
	@Override
	public int getType() {
		return 0;
	}

	public int getWin() { return win; }
	public int getFinishbook() { return finishbook; }
	public int getReview() { return review; }
	public String getLovetime() { return lovetime; }
	public String getAveragetime() { return averagetime; }
	public String getUpdateTime() { return updateTime; }
	public float[] getHourArray() { return hourArray; }
	public int getReadday() { return readday; }

	/** Reading time in hours from 60 minutes on, else in minutes; see getReadTimeUnit. */
	public int getReadtime() {
		return readtime >= 60 ? readtime / 60 : readtime;
	}

	public String getReadTimeUnit() {
		return readtime >= 60 ? "小时" : "分钟";
	}

	public String getCategoryText(String key) {
		JSONObject c = categoryMap.optJSONObject(key);
		return c == null ? "" : c.optString(DCBase.NAME);
	}

	public int getCategoryValue(String key) {
		JSONObject c = categoryMap.optJSONObject(key);
		return c == null ? 0 : c.optInt(DCBase.VALUE, 0);
	}
}
