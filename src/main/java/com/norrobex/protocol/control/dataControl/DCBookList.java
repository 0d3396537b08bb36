/*
 * Turns a server reply, given as raw bytes, into a paged book list. The constructor decodes the
 * bytes as a JSON object, copies the header and paging fields, then calls setBookList(JSONObject)
 * to build BookInfo entries from the "blist" array. Through IControlWithPic it exposes each book's
 * cover as an image, indexed the same way as the book list, so callers can count and fetch
 * pictures without touching BookInfo.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.util.LogExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书单列表数据
 */
public class DCBookList implements IControlWithPic {

	private String href;
	private int funId;
	private String title;
	private int total;       //总记录数
	private int totalPage;   //总页数
	private int currentPage; //当前页
	private int statkey;
	/**
	 * Stays null unless the reply holds a non-null "blist" array; getImageCount treats null as
	 * zero entries.
	 */
	private List<BookInfo> bookList;
	
	public DCBookList(byte[] data) throws JSONException {
			// new String(byte[]) uses the platform default charset, so non-ASCII titles survive
			// only if the reply was encoded in that charset.
			String jsonStr = new String(data);
			
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				if(jsonObj != null){
					href = DCBase.getString("href", jsonObj);
					funId = DCBase.getInt("funid", jsonObj);
					title = DCBase.getString("title", jsonObj);
					total = DCBase.getInt("total", jsonObj);
					totalPage = DCBase.getInt("totalpage", jsonObj);
					currentPage = DCBase.getInt("currentpage", jsonObj);
					statkey = DCBase.getInt("statkey", jsonObj);
					setBookList(jsonObj); //设置bookList
				}
				LogExt.d("DCBookList", jsonStr);
			} catch (JSONException e) {
				// A JSONException from anywhere in parsing, including inside setBookList, is
				// rethrown as a fresh JSONException with only this fixed message; the original
				// exception is not attached.
				throw new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!");
			}
			
	}
	
	public int getType() {
		return 20002;
	}
	
	/**
	 * 设置BookList属性
	 * @param jsonObj
	 */
	@SuppressWarnings("all")
	public void setBookList(JSONObject jsonObj) throws JSONException{
		
			// isNull is true both when the key is absent and when it holds JSON null, so either
			// case leaves the current list untouched.
			if(!jsonObj.isNull("blist")){
				JSONArray jsonArray = jsonObj.getJSONArray("blist");
				
				// The whole list is built before it is assigned, so a failure partway through the
				// array leaves the previous list in place.
				List<BookInfo> jsonBookLists = new ArrayList<BookInfo>();
				int size = jsonArray.length();
				
				for(int i = 0; i < size; i++){
					JSONObject tempObj = jsonArray.getJSONObject(i);
					
					BookInfo bookInfo = new BookInfo(tempObj);
					jsonBookLists.add(bookInfo);
					
				}
				LogExt.d("DCBookList", jsonObj.toString());
				
				// Calls the List overload of setBookList, which swaps the field reference in one
				// step.
				setBookList(jsonBookLists);
				
			
			}
		
	}
	
	@SuppressWarnings("all")
	public void showInfo(){
		List<BookInfo> bookList = getBookList();
		
		int size = bookList.size();
		
		for(int i = 0; i < size; i++){
			BookInfo bookInfo = bookList.get(i);
			int bookId = bookInfo.getBookId();
		}
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getFunId() {
		return funId;
	}

	public void setFunId(int funId) {
		this.funId = funId;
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

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<BookInfo> getBookList() {
		return bookList;
	}

	public void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	public int getImageCount() {
		// Counts books, one image slot per book, so index i here matches index i in getBookList.
		return bookList != null ? bookList.size(): 0;
	}

	public BCImage getImage(int i) {
		// i must lie in 0..getImageCount()-1, or the list's get throws.
		BookInfo book = bookList.get(i);
		BCImage image = book.getCover();
		return image;
	}
	
	public int getStatkey() {
		return statkey;
	}

}
