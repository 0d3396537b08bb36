/*
 * Parses a JSON payload given as bytes into a type value, a funid and a list of UserAvatar entries
 * built from the "datalist" array. The constructor reads the two numbers through DCBase helpers,
 * then fills the list. If datalist is missing or JSON null the list stays null, and any JSON error
 * is rethrown with a fixed message.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.UserAvatar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCUserAvatar implements IControl {
	private int type;
	private int funid;
	private List<UserAvatar> avatarlist = null;

	public DCUserAvatar(byte[] data) throws JSONException {
		// The bytes are decoded with the platform default charset, so non-ASCII text depends on
		// that default matching the payload.
		String jsonStr = new String(data);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// 设置属性参数
			if (jsonObj != null) {
				this.type = DCBase.getInt("type", jsonObj);
				this.funid = DCBase.getInt("funid", jsonObj);
				setAvatarList(jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCUserAvatar解释JSON数据异常!!!!!");
		}
	}

	/**
	 * 构造UserAvatar
	 *
	 * @param jsonObj
	 * @throws JSONException
	 */
	private void setAvatarList(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull("datalist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("datalist");
			List<UserAvatar> jsonTypeList = new ArrayList<UserAvatar>();
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				UserAvatar avatar = new UserAvatar(tempObj);
				jsonTypeList.add(avatar);
			}
			// Assigned only once every entry is built, so a failing entry leaves avatarlist as it
			// was.
			this.avatarlist = jsonTypeList;
		}
	}

	/*
	 * 接口 (non-Javadoc)
	 *
	 * @see com.norrobex.protocol.control.IControl#getType()
	 */
	@Override
	public int getType() {
		// Fixed code reported through IControl; it does not come from the parsed type field.
		return 20024;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the funid
	 */
	public int getFunid() {
		return funid;
	}

	/**
	 * @param funid
	 *            the funid to set
	 */
	public void setFunid(int funid) {
		this.funid = funid;
	}

	/**
	 * @return the avatarlist
	 */
	public List<UserAvatar> getAvatarlist() {
		return avatarlist;
	}

	/**
	 * @param avatarlist
	 *            the avatarlist to set
	 */
	public void setAvatarlist(List<UserAvatar> avatarlist) {
		this.avatarlist = avatarlist;
	}

}
