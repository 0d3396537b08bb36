package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LargeInfo category of the category list (keys id, name); null json gives an empty one.
 */
public class TypeLargeInfo implements DataInfo {
	private int id;
	private String name;

	public TypeLargeInfo(JSONObject json) {
		if (json != null) {
			try {
				id = DCBase.getInt(DCBase.ID, json);
				name = DCBase.getString(DCBase.NAME, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
