/*
 * Builds a login result from a server JSON object. The constructor records the parser type and
 * extracts the nested user info. It then copies the message, password, account and action type
 * through DCBase helpers.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.ProtocolParserType;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户登录信息
 */
public class LoginInfo implements IControl {
	private String msg;// 错误信息
	private String pass;// 用户密码
	private String account;// 用户账号
	private LoginUserInfo ggInfo;// 用户信息
	private int actiontype;
	private ProtocolParserType parserType;

	public LoginInfo(JSONObject jsonObj, ProtocolParserType parserType)
			throws JSONException {
		this.parserType = parserType;
		// This runs before the flat fields are read, so a non-object "ggInfo" or "userInfo" value
		// throws before msg, pass or account are set.
		setGgInfo(jsonObj);
		this.msg = DCBase.getString("msg", jsonObj);
		this.pass = DCBase.getString("pass", jsonObj);
		this.account = DCBase.getString("account", jsonObj);
		actiontype = DCBase.getInt("actionType", jsonObj);
	}

	/**
	 * 设置用户信息
	 * @param jsonObject
	 */
	public void setGgInfo(JSONObject jsonObject) throws JSONException {
		// If neither key holds a value, ggInfo keeps its previous value; straight after the
		// constructor that is null, so callers of getGgInfo must handle null.
		JSONObject jsonObject2;
		// isNull is true for a missing key or a JSON null. "ggInfo" wins when both keys are
		// present, and "userInfo" is only the fallback.
		if (!jsonObject.isNull("ggInfo")) {
			jsonObject2 = jsonObject.getJSONObject("ggInfo");
			ggInfo = new LoginUserInfo(jsonObject2);
		} else if (!jsonObject.isNull("userInfo")) {
			jsonObject2 = jsonObject.getJSONObject("userInfo");
			ggInfo = new LoginUserInfo(jsonObject2);
		}
	}

	public LoginUserInfo getGgInfo() {
		return ggInfo;
	}

	public void setGgInfo(LoginUserInfo ggInfo) {
		this.ggInfo = ggInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public int getType() {
		return 0;
	}

	public ProtocolParserType getParserType() {
		return parserType;
	}

	public void setParserType(ProtocolParserType parserType) {
		this.parserType = parserType;
	}

	public int getActiontype() {
		return actiontype;
	}

	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}
}
