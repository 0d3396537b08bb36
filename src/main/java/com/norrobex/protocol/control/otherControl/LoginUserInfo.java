package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user part of a login reply ("ggInfo" or "userInfo"): keys gg, nickname.
 */
public class LoginUserInfo {
	private String gg;
	private String nickName;

	public LoginUserInfo(JSONObject json) throws JSONException {
		gg = DCBase.getString(DCBase.GG, json);
		nickName = DCBase.getString(DCBase.NICKNAME, json);
	}

	public String getGg() { return gg; }
	public String getNickName() { return nickName; }
}
