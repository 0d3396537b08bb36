/*
 * Parses a book-finding reply from raw bytes into header and paging fields plus a list of
 * BookFoundItemInfo built from "softlist". It also keeps the raw decoded JSON text, which callers
 * can read through getJsonStr. Only the constructor assigns fields, since the one filler method is
 * private and called from there, so the object is read-only once built.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.found.BookFoundItemInfo;
import com.norrobex.protocol.control.IControl;
import com.norrobex.util.LogExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找书
 */

public class DCFoundList implements IControl {
	/**
	 * Null when the reply has no non-null "softlist"; otherwise it holds one entry per array
	 * element, in array order.
	 */
	private List<BookFoundItemInfo> Infos;
	private String jsonStr;

	public String getJsonStr() {
		return jsonStr;
	}

	private String intro;
	private String title;
	private int total; // 总记录数
	private int totalPage; // 总页数
	private int currentPage; // 当前页
	private String updateTime;
	private int statkey;

	public DCFoundList(byte[] data) throws JSONException {
		String Str = new String(data);

		// The raw text is logged before parsing, so malformed replies still reach the log.
		LogExt.d("DCFoundList", Str);
		try {
			JSONObject jsonObj = new JSONObject(Str);
			// Set only after the JSONObject parse succeeds; if parsing fails the constructor
			// throws and no object is returned.
			jsonStr = Str;
			if (jsonObj != null) {
				title = DCBase.getString("title", jsonObj);
				total = DCBase.getInt("total", jsonObj);
				intro = DCBase.getString("intro", jsonObj);
				totalPage = DCBase.getInt("totalpage", jsonObj);
				currentPage = DCBase.getInt("currentpage", jsonObj);
				updateTime = DCBase.getString("updatetime", jsonObj);
				statkey = DCBase.getInt("statkey", jsonObj);
				setInfoList(jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCFoundList解释JSON数据异常!!!!!");
		}

	}

	@SuppressWarnings("all")
	private void setInfoList(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull("softlist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("softlist");
			// A new list is assigned before the loop, so if an element fails partway through, the
			// field still points at the list holding the entries parsed so far.
			Infos = new ArrayList<BookFoundItemInfo>();
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				BookFoundItemInfo bookInfo = new BookFoundItemInfo(tempObj);
				Infos.add(bookInfo);
			}
		}
	}

	public String getIntro() {
		return intro;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public List<BookFoundItemInfo> getInfos() {
		return Infos;
	}

	public int getStatkey() {
		return statkey;
	}

	
	
	public int getType() {
		return 20015;
	}
}
