/*
 * Parses a JSON object string into a result code, a message and a commendkey value through the
 * DCBase readers; the setters let callers overwrite those values afterwards.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeComment {
	private int code;
	private String msg;
	private long commendkey;

	public AgreeComment(String strJson) throws JSONException {
		try {
			JSONObject obj = new JSONObject(strJson);
			if (obj != null) {
				code = DCBase.getInt("code", obj);
				msg = DCBase.getString("msg", obj);
				commendkey = DCBase.getLong("commendkey", obj);
			}
		} catch (JSONException e) {
			// Any JSONException raised while parsing or reading fields is replaced by one with a
			// fixed message, so the original detail is not passed on to the caller.
			throw new JSONException("!!!!!DCSendComment解释JSON数据异常!!!!!");
		} finally {
		}
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getCommendkey() {
		return commendkey;
	}

	public void setCommendkey(long commendkey) {
		this.commendkey = commendkey;
	}
}
