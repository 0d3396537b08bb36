/*
 * Holds the login result fields read from a JSON object: gg number, nickname, mobile, loginclass
 * and iflogin.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	private String ggnum;//用户登陆成功gg；
	private String nickName;
	private String mobile;
	private int loginclass;
	private int iflogin;
	
	public String getGgnum() {
		return ggnum;
	}
	public void setGgnum(String ggnum) {
		this.ggnum = ggnum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getLoginclass() {
		return loginclass;
	}
	public void setLoginclass(int loginclass) {
		this.loginclass = loginclass;
	}
	public int getIflogin() {
		return iflogin;
	}
	public void setIflogin(int iflogin) {
		this.iflogin = iflogin;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public UserData(JSONObject jsonObj) {
		
		// With a null object every field keeps its default (null or 0). On a JSONException the
		// trace is printed and only the keys read before the failure are set, so a bad loginclass
		// leaves iflogin at 0 while the three strings are already filled.
		if(jsonObj != null) {
			try {
				ggnum = (String) DCBase.getString("ggnum", jsonObj);
				nickName = (String) DCBase.getString("nickname", jsonObj);
				mobile = (String) DCBase.getString("mobile", jsonObj);
				loginclass = (int) DCBase.getInt("loginclass", jsonObj);
				iflogin = (int) DCBase.getInt("iflogin", jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
