/*
 * Parses a comment-submit JSON response string into a code and a message through the DCBase
 * readers; setters allow overwriting them later.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SendComment {
	/**
	 * 返回码 : 200 评论成功 [{"code":200,"msg":"评论成功"}]
	 */
	private int code;
	/**
	 * 返回信息 : 评论成功
	 */
	private String msg;

	/**
	 * <br>
	 * code == 200<br>
	 * msg==评论成功<br>
	 * [{"code":200,"msg":"评论成功"}]<br>
	 * 
	 * @param strJson
	 * @throws JSONException
	 */
	public SendComment(String strJson) throws JSONException {
		try {
			JSONObject obj = new JSONObject(strJson);
			if (obj != null) {
				code = DCBase.getInt("code", obj);
				msg = DCBase.getString("msg", obj);
			}
		} catch (JSONException e) {
			// A JSONException from parsing or reading is replaced by one with a fixed message, so
			// the caller gets no detail about which part failed.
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
}
