/*
 * Parses a menu reply from raw bytes into a function id and a list of NewestInfo built from
 * "menulist". As with the other list replies, the JSON overload of setNewestList builds the whole
 * list locally and passes it to the List overload. The field is therefore either left unchanged or
 * replaced in one step.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.NewestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新页面更新菜单结构
 *
 */
public class DCNewestList implements IControl {

	private int funID;
	private List<NewestInfo> newestList;

	public DCNewestList(byte[] data) throws JSONException {
		String jsonStr = new String(data);

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			if (jsonObj != null) {
				funID = DCBase.getInt("funid", jsonObj);
				setNewestList(jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCNewestList解释JSON数据异常!!!!!");
		}
	}
	/**
	 * 设置NewestList属性
	 * @param jsonObj
	 */
	@SuppressWarnings("all")
	public void setNewestList(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull("menulist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("menulist");

			// Shadows the field, which stays null when "menulist" is absent or JSON null.
			List<NewestInfo> newestList = new ArrayList<NewestInfo>();
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				NewestInfo newestInfo = new NewestInfo(tempObj);
				newestList.add(newestInfo);
			}
			setNewestList(newestList);
		}
	}

	public int getType() {
		return 20019;
	}

	/**
	 * 最新页面 列表属性
	 */
	public int getFunID() {
		return funID;
	}

	public void setFunID(int funID) {
		this.funID = funID;
	}

	public List<NewestInfo> getNewestList() {
		return newestList;
	}

	public void setNewestList(List<NewestInfo> newestList) {
		this.newestList = newestList;
	}

}
