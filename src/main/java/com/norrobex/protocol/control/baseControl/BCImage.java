package com.norrobex.protocol.control.baseControl;

import android.graphics.drawable.Drawable;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image read from the keys imgsrc, imagemid (HD address) and imgid of the object that holds it.
 * Its bounds are set by layout and img by the view that loads it.
 */
public class BCImage implements IControl {
	private String src;
	private String src_HD;
	private String id;

	public int x;
	public int y;
	public int right;
	public int bottom;
	public Drawable img;

	public BCImage(JSONObject jsonObj) throws JSONException {
		if (jsonObj != null) {
			src = DCBase.getString(DCBase.IMGSRC, jsonObj);
			src_HD = DCBase.getString(DCBase.SRCHD, jsonObj);
			id = DCBase.getString(DCBase.IMGID, jsonObj);
		}
	}

	@Override
	public int getType() {
		return 10003;
	}

	public String getSrc() {
		return src;
	}

	public String getSrc_HD() {
		return src_HD;
	}

	public String getId() {
		return id;
	}
}
