/*
 * Parses a paged book-list response that also carries a recommendation header. The paging counters
 * and the blist array of BookInfo objects go into this object, and the same JSON text is parsed
 * again by DCRecList for the header fields and reclist. The images exposed through IControlWithPic
 * are the book covers, not the recommendation entries. Parse failures, including those from the
 * nested DCRecList, reach the caller as a JSONException with this class's message.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签包含在一些数据的列表头里
 */
public class DCRecListAndBookList implements IControlWithPic {
	
    private int total;
	private int totalPage;
    private int currentPage;

    private DCRecList cdReclist;

    private List<BookInfo> bookList;
    
    public DCRecListAndBookList(byte[] data) throws JSONException {
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj != null) {         	   
        	    total = DCBase.getInt("total", jsonObj);
        	    totalPage = DCBase.getInt("totalpage", jsonObj);
        	    currentPage = DCBase.getInt("currentpage", jsonObj);
                setBookList(jsonObj);
                // The decoded text is re-encoded with the default charset and handed to DCRecList,
                // so both objects read the same top-level JSON object. This nested parse runs
                // after setBookList, so a bad reclist fails the whole construction even when blist
                // parsed fine.
                cdReclist = new DCRecList(jsonStr.getBytes());
            }
            
        } catch (JSONException e) {
        	throw new JSONException("!!!!!DCRecListAndBookList解释JSON数据异常!!!!!");
        }
    }

    public void setRecList(JSONObject jsonObj) throws JSONException {
    }

    @Override
    public int getType() {
        return 20037;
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
    
    public int getBookListSize() {
        return bookList == null ? 0 : bookList.size();
    }

    public void setBookList(JSONObject jsonObj) throws JSONException {
        // A missing or null blist leaves bookList null, and getBookListSize and getImageCount then
        // return 0.
        if (!jsonObj.isNull("blist")) {
            JSONArray jsonArray = jsonObj.getJSONArray("blist");
            List<BookInfo> jsonBookLists = new ArrayList<BookInfo>();
            JSONObject tempObj;
            BookInfo bookInfo;
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                tempObj = jsonArray.getJSONObject(i);
                bookInfo = new BookInfo(tempObj);
                jsonBookLists.add(bookInfo);
            }
            setBookList(jsonBookLists);
        }
    }
    
    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }
    
    @Override
	public int getImageCount() {
		return bookList!=null?bookList.size():0;
	}

	@Override
	public BCImage getImage(int index) {
		// The index must be below getImageCount(); bookList is not null-checked here.
		return bookList.get(index).getCover();
	}
	
	public DCRecList getDcRec(){
	    return cdReclist;
	}

}
