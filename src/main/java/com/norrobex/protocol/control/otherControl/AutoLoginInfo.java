/*
 * Holds credentials and flags for automatic login, turning the server's integer codes into
 * booleans at construction.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

/**
 * 自动登录信息
 */
public class AutoLoginInfo implements IControl {
	private String ggNum;
	private String pwd;
	private String token;
	private boolean bNewUser;//是否是新用户
	private boolean bBundling;// result == 1 表示已绑定

	public AutoLoginInfo(String ggNum, String password, int isnewuser,
			int result, String token) {
		this.ggNum = ggNum;
		this.pwd = password;
		// Only the exact value 1 counts as true, so 0, 2 or -1 all give false.
		this.bNewUser = isnewuser == 1;
		// Uses the same rule: a result of 1 marks the account as bound and any other value as
		// unbound.
		this.bBundling = result == 1;
		this.token = token;
	}

	@Override
	public int getType() {
		return 4476;
	}

	public String getGgNum() {
		return ggNum;
	}

	public void setGgNum(String ggNum) {
		this.ggNum = ggNum;
	}

	public boolean isNewUser() {
		return bNewUser;
	}

	public void setNewUser(boolean isNewUser) {
		this.bNewUser = isNewUser;
	}

	public boolean isBundling() {
		return bBundling;
	}

	public void setBundling(boolean isBundling) {
		this.bBundling = isBundling;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * The token can only be set by the constructor, because it has no setter.
	 */
	public String getToken() {
		return token;
	}
}
