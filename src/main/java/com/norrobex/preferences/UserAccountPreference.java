/*
 * Keeps the signed-in account's details in a private SharedPreferences file named "UserInfo" and
 * copies them to and from static fields on GlobalVar and ServiceAddress. init must run before any
 * other method, because it sets the store that every load, save and get reads.
 * loadUserInfoPreference fills nine globals at startup, and saveUserInfo writes the same nine back
 * in one commit. The single-key save methods commit on their own and leave the globals untouched.
 * The phone-login, QQ-login and QQ openid keys are reached only through their own getters.
 */
package com.norrobex.preferences;

import android.content.Context;

import com.norrobex.GlobalVar;
import com.norrobex.ServiceAddress;

public class UserAccountPreference extends PreferenceBase{

	private static final String RMS_NAME_USERINFO = "UserInfo";

	private static final String USER_SETTING_USER_ID = "UserID";
	private static final String USER_SETTING_USER_PW = "UserPW";
	private static final String USER_SETTING_PHONE_NUM = "phoneNum";
	private static final String USER_SETTING_SID = "SID";
	private static final String USER_SETTING_LOGIN_URL = "loginUrl";
	private static final String USER_SETTING_REMEMBER_PW = "RememberPW";
	private static final String USER_SETTING_SHOW_ACCOUNT = "showAccount";
	private static final String USER_SETTING_GOID = "goId";
	private static final String USER_SETTING_GOACCOUNT = "goAccount";
	private static final String USER_SETTING_NICKNAME = "nickname";
	private static final String USER_SETTING_TOKEN = "ggToken";
	private static final String USER_SETTING_PHONE_LOGIN = "phoneLogin";
	private static final String USER_SETTING_QQ_LOGIN= "qqlogin";
	private static final String USER_SETTING_QQ_OPENID= "qqOpenid";

	private static UserAccountPreference instance;
	
	/**
	 * Built lazily on the first call and reused afterwards, but building it does not call init, so
	 * the caller still has to pass a Context once before using the store.
	 */
	public static UserAccountPreference getInstance() {
		if (instance == null) {
			instance = new UserAccountPreference();
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// Reads mContext, so super.init(context) has to run first; this replaces whatever store
		// the base class set with the "UserInfo" file.
		mSharedPrefPreferences = mContext.getSharedPreferences(RMS_NAME_USERINFO, Context.MODE_PRIVATE);
	}

	
	// 进入软件时读取用户信息
	public void loadUserInfoPreference() {
		// Missing keys fall back to "", so on a fresh install the globals come out empty rather
		// than null; the user ID goes through a setter while the others are plain field writes.
		GlobalVar.setGGNum(mSharedPrefPreferences.getString(USER_SETTING_USER_ID, ""));
		GlobalVar.password = mSharedPrefPreferences.getString(USER_SETTING_USER_PW, "");
		GlobalVar.phoneNum = mSharedPrefPreferences.getString(USER_SETTING_PHONE_NUM, "");
		GlobalVar.SID = mSharedPrefPreferences.getString(USER_SETTING_SID, "");
		// The default here is the current ServiceAddress.loginUrl, so a URL that was never saved
		// leaves the built-in value as it is.
		ServiceAddress.loginUrl = mSharedPrefPreferences.getString(USER_SETTING_LOGIN_URL, ServiceAddress.loginUrl);
		// Unlike the other fields, the remember-password flag defaults to the string "0", not "".
		GlobalVar.rememberPW = mSharedPrefPreferences.getString(USER_SETTING_REMEMBER_PW, "0");
		GlobalVar.showAccount = mSharedPrefPreferences.getString(USER_SETTING_SHOW_ACCOUNT, "");
		GlobalVar.nickName = mSharedPrefPreferences.getString(USER_SETTING_NICKNAME, "");
		GlobalVar.ggToken = mSharedPrefPreferences.getString(USER_SETTING_TOKEN, "");
	}
	
	// 保存用户信息
	public void saveUserInfo() {
		// All nine keys go into one editor and one commit, which writes synchronously before
		// returning; the phone-login and QQ keys are not touched here.
		mSharedPrefPreferences.edit().putString(USER_SETTING_USER_ID, GlobalVar.getGGNum())
		.putString(USER_SETTING_USER_PW, GlobalVar.password)
		.putString(USER_SETTING_PHONE_NUM, GlobalVar.phoneNum)
		.putString(USER_SETTING_SID, GlobalVar.SID)
		.putString(USER_SETTING_LOGIN_URL, ServiceAddress.loginUrl)
		.putString(USER_SETTING_REMEMBER_PW, GlobalVar.rememberPW)
		.putString(USER_SETTING_SHOW_ACCOUNT, GlobalVar.showAccount)
		.putString(USER_SETTING_NICKNAME, GlobalVar.nickName)
		.putString(USER_SETTING_TOKEN, GlobalVar.ggToken)
		.commit();
	}

	public void saveGGNum(String ggNum) {
		// Only the stored user ID changes; a later saveUserInfo overwrites it with
		// GlobalVar.getGGNum().
		mSharedPrefPreferences.edit().putString(USER_SETTING_USER_ID, ggNum).commit();
	}

	public void savePhoneLogin(Boolean phoneReg) {
		// The Boolean is unboxed by putBoolean, so passing null throws NullPointerException;
		// savePhoneLogin and saveQQlogin behave the same.
		mSharedPrefPreferences.edit().putBoolean(USER_SETTING_PHONE_LOGIN, phoneReg).commit();
	}
	public boolean getPhoneLogin(){
	// Returns false when the flag was never saved.
	return	mSharedPrefPreferences.getBoolean(USER_SETTING_PHONE_LOGIN,false);
	}
	public void saveQQOpenId(String openId) {
		mSharedPrefPreferences.edit().putString(USER_SETTING_QQ_OPENID, openId).commit();
	}
	public String getQQOpenId(){
		// Returns "" when no openid has been saved.
		return	mSharedPrefPreferences.getString(USER_SETTING_QQ_OPENID,"");
	}
	public void saveQQlogin(Boolean  qqLogin){
		mSharedPrefPreferences.edit().putBoolean(USER_SETTING_QQ_LOGIN, qqLogin).commit();
	}
	public boolean getQQlogin(){
		return  mSharedPrefPreferences.getBoolean(USER_SETTING_QQ_LOGIN,false);
	}

	/**
	 * Like saveGGNum, this writes only the store, so GlobalVar.nickName keeps its old value until
	 * loadUserInfoPreference runs again.
	 */
	public void saveNickname(String name) {
		mSharedPrefPreferences.edit().putString(USER_SETTING_NICKNAME, name).commit();
	}
	public void saveToken(String token) {
		mSharedPrefPreferences.edit().putString(USER_SETTING_TOKEN, token).commit();
	}
}
