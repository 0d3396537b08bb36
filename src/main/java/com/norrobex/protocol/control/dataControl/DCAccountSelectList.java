/*
 * Turns a reply body into a list of user accounts. The bytes are decoded as UTF-8 and parsed as
 * one JSON object, and each element of its account array becomes a UserAccountInfo.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.UserAccountInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心帐号列表: the accounts under "accountlist".
 */
public class DCAccountSelectList implements IControl {
	/**
	 * Starts empty and stays empty, not null, when the reply has no account list.
	 */
	private List<UserAccountInfo> accounts = new ArrayList<UserAccountInfo>();

	public DCAccountSelectList(byte[] data) throws JSONException {
		// A body that is not a JSON object throws JSONException here, and no control is built.
		JSONObject jsonObj = new JSONObject(new String(data, Charset.forName("UTF-8")));
		if (!jsonObj.isNull(DCBase.ACCOUNTLIST)) {
			JSONArray array = jsonObj.getJSONArray(DCBase.ACCOUNTLIST);
			for (int i = 0; i < array.length(); i++) {
				accounts.add(new UserAccountInfo(array.getJSONObject(i)));
			}
		}
	}

	@Override
	public int getType() {
		return 20020;
	}
}
