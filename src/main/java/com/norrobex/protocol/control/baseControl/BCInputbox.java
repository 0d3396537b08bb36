package com.norrobex.protocol.control.baseControl;

import android.widget.EditText;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An input box of a protocol page: {"type":"10006", "name":..., "value":..., "valuetype":1|2,
 * "length":..., "fontsize":...}. valuetype 1 shows value as a hint, 2 uses it as the default
 * value. Its text fills the "$name" variable of the href it is submitted with.
 */
public class BCInputbox implements IControl {
	private String name;
	private String value;
	private int valuetype;
	private int length;
	private int fontsize;

	// set by layout
	public int x;
	public int y;
	public int w;
	public EditText textView;

	public BCInputbox(JSONObject jsonObj) throws JSONException {
		name = DCBase.getString(DCBase.NAME, jsonObj);
		value = DCBase.getString(DCBase.VALUE, jsonObj);
		valuetype = DCBase.getInt(DCBase.VALUETYPE, jsonObj);
		length = DCBase.getInt(DCBase.LENGTH, jsonObj);
		fontsize = DCBase.getInt(DCBase.FONTSIZE, jsonObj);
	}

	@Override
	public int getType() {
		return 10006;
	}

	public String getName() { return name; }
	public String getValue() { return value; }
	public int getValuetype() { return valuetype; }
	public int getLength() { return length; }
	public int getFontsize() { return fontsize; }
}
