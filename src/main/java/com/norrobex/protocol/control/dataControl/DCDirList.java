/*
 * Parses a book's table-of-contents reply from raw bytes into header fields (book id, name, title,
 * paging counts, update time) plus a list of DirInfo entries from "dirlist". A no-argument
 * constructor also exists: it leaves every field at its default and dirList null, and callers can
 * then fill the object through the setters.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.DirInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书的目录列表
 */
public class DCDirList implements IControl {
	
	public DCDirList(){
		
	}
	
	public DCDirList(byte[] data) throws JSONException {
		String jsonStr = new String(data);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			if(jsonObj != null){
				href = DCBase.getString("href", jsonObj);
				bookId = DCBase.getInt("bookid", jsonObj);
				bookName = DCBase.getString("bookname", jsonObj);
				title = DCBase.getString("title", jsonObj);
				total = DCBase.getInt("total", jsonObj);
				totalPage = DCBase.getInt("totalpage", jsonObj);
				currentpage = DCBase.getInt("currentpage", jsonObj);
				updatetime = DCBase.getString("updatetime", jsonObj);
				setDirList(jsonObj);
			}
		} catch (Exception e) {
			throw new JSONException("!!!!!DCDirList解释JSON数据异常!!!!!");
		}
	}

	/**
	 * 设置dirList属性
	 * @param jsonObj
	 */
	@SuppressWarnings("all")
	public void setDirList(JSONObject jsonObj) throws JSONException {
		// An absent or JSON-null "dirlist" leaves dirList as it was, which is null after either
		// constructor.
		if (!jsonObj.isNull("dirlist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("dirlist");

			List<DirInfo> jsonDirList = new ArrayList<DirInfo>();
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				DirInfo dirInfo = new DirInfo(tempObj);

				jsonDirList.add(dirInfo);
			}
			// Assigns only after every entry has parsed, so a bad entry leaves the previous list
			// unchanged.
			setDirList(jsonDirList);
		}
	}

	public int getType() {
		return 20004;
	}

	
	private String href;
	private int bookId;
    private String bookName ;
    private String title; 
	private List<DirInfo> dirList;
	private String updatetime;
	private int total;
	private int totalPage;
	private int currentpage;
	
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	/**
	 * setDirTime and getDirTime are the accessors for updatetime, which the constructor fills from
	 * the "updatetime" key.
	 */
	public void setDirTime(String time){
		updatetime = time;
	}
	
	public List<DirInfo> getDirList() {
		return dirList;
	}
	
	public String getDirTime(){
		return updatetime;
	}

	public void setDirList(List<DirInfo> dirList) {
		this.dirList = dirList;
	}

}
