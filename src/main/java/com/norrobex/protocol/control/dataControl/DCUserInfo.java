/*
 * Parses a JSON user account payload: the constructor decodes the bytes and reads the top-level
 * "href". It then passes the same object to setUserInfo, which wraps the whole object in a
 * UserAccountInfo.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.util.LogExt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class DCUserInfo implements IControl {
	private String href;
	private UserAccountInfo userInfo;

	public DCUserInfo(byte[] data) throws JSONException {
		long time = System.currentTimeMillis();
		// The bytes are decoded with the platform default charset, so non-ASCII text depends on
		// the device setting.
		String json = new String(data);
		LogExt.d("UserInfo==>Json", json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj != null) {
				this.href = DCBase.getString("href", jsonObj);
				setUserInfo(jsonObj);
			}
		} catch (JSONException e) {
			// Any parse failure is rethrown as a JSONException with a fixed message, so callers
			// only learn that decoding failed.
			throw new JSONException("!!!!!DCUserInfo解释JSON数据异常!!!!!");
		} finally {
			time = System.currentTimeMillis() - time;
		}
	}

	/**
	 * 设置用户信息
	 * @param jsonObj
	 * @throws JSONException
	 */
	public void setUserInfo(JSONObject jsonObj) throws JSONException {
		UserAccountInfo userInfo = new UserAccountInfo(jsonObj);
		setUserInfo(userInfo);
	}

	@Override
	public int getType() {
		return 20010;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public UserAccountInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserAccountInfo userInfo) {
		this.userInfo = userInfo;
	}
}
