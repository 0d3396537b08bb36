/*
 * Parses a paged JSON list of bag entries. It reads funid, builds one BookBagInfo per "datalist"
 * element, then reads total, totalpage and currentpage. Once every field has parsed, it logs the
 * raw text through LogExt. Missing counters read as 0 through DCBase.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.BookBagInfo;
import com.norrobex.util.LogExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *{  
	"datalist":  
		[{
			"id": "034z",  
			"bookname": "凡人修仙之仙界篇-仙界篇【更】",  
			"isbuy":  "1",  
			"isbag":  "1"  
		},{
			"id": "0Qx8",  
			"bookname": "一轮明月",  
			"isbuy":  "0",  
			"isbag":  "0"  
		}],  
	"funid": "请求 的FunId",  
	"total": "总记录数",  
	"totalpage": "总页数",  
	"currentpage":"当前页"  
	}
 * 
 */
public class DCBookBagList implements IControl {
	private List<BookBagInfo> bookBagList;
	private int funid;
	private int total;
	private int totalpage;
	private int currentpage;

	public DCBookBagList(byte[] bufData) throws JSONException {
		// The bytes are decoded with the platform default charset.
		String str = new String(bufData);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			if (jsonObj != null) {
				this.funid = DCBase.getInt("funid", jsonObj);
				setBookBagList(jsonObj);
				this.total = DCBase.getInt("total", jsonObj);
				this.totalpage = DCBase.getInt("totalpage", jsonObj);
				this.currentpage = DCBase.getInt("currentpage", jsonObj);
			}
			// Runs only after all fields have parsed. A JSONException skips the log and is
			// rethrown with a fixed message.
			LogExt.d("DCBookBagList", str);
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCBookBagList解释JSON数据异常!!!!!");
		}
	}

	/**
	 * Replaces the list only when "datalist" is present and not null. Otherwise bookBagList keeps
	 * its previous value, which is null right after construction, so getBookBagList can return
	 * null rather than an empty list.
	 */
	public void setBookBagList(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull("datalist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("datalist");
			List<BookBagInfo> bookBagList = new ArrayList<BookBagInfo>();
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				// Every element must be a JSON object, or the JSONException aborts the whole
				// parse.
				JSONObject tempObj = jsonArray.getJSONObject(i);
				BookBagInfo bookBagInfo = new BookBagInfo(tempObj);
				bookBagList.add(bookBagInfo);
			}
			setBookBagList(bookBagList);
		}
	}

	/**
	 * Fixed 20017, whatever the content.
	 */
	public int getType() {
		return 20017;
	}

	public List<BookBagInfo> getBookBagList() {
		return bookBagList;
	}

	public void setBookBagList(List<BookBagInfo> bookBagList) {
		this.bookBagList = bookBagList;
	}

	public int getFunid() {
		return funid;
	}

	public void setFunid(int funid) {
		this.funid = funid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
}
