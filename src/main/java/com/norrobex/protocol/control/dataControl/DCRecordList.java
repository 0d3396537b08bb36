/*
 * Parses the user's record list from a UTF-8 JSON body, turning each element of its record array,
 * in array order, into a BookInfo.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.BookInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's record list: the books under "recordlist".
 */
public class DCRecordList implements IControl {
	/**
	 * Empty, never null: a missing or null record array leaves it as created.
	 */
	private List<BookInfo> records = new ArrayList<BookInfo>();

	public DCRecordList(byte[] data) throws JSONException {
		// Fails with JSONException when the body is not a JSON object.
		JSONObject jsonObj = new JSONObject(new String(data, Charset.forName("UTF-8")));
		if (!jsonObj.isNull(DCBase.RECORDLIST)) {
			JSONArray array = jsonObj.getJSONArray(DCBase.RECORDLIST);
			for (int i = 0; i < array.length(); i++)
				records.add(new BookInfo(array.getJSONObject(i)));
		}
	}

	@Override
	public int getType() {
		return 20011;
	}
}
