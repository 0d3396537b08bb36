/*
 * Holds book text together with its href, book id, name, author, pid, pname and newest value.
 * These are parsed from a JSON reply, or filled through setters after the no-argument constructor.
 * Missing numeric fields read as 0 and missing text fields as "" through DCBase.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import org.json.JSONException;
import org.json.JSONObject;

public class DCBookContent implements IControl {
   /**
    * Public and mutable. -1 is its starting value, and no method in this class changes it.
    */
   public int firstPageStartWordIndex=-1;//第一页的第一个字在全文的下标
    private String href;
    private int bookId;
    private String bookName;
    private String author;
    private int pid;
    private String pName;
    private int newest;
    private String content;
    private int isHtml=0;

    public DCBookContent() {
    }

	public DCBookContent(byte[] bufData) throws JSONException {
		String str = new String(bufData);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			if (jsonObj != null) {
				this.href = DCBase.getString("href", jsonObj);
				this.bookId = DCBase.getInt("bookid", jsonObj);
				this.bookName = DCBase.getString("bookname", jsonObj);
				this.author = DCBase.getString("author", jsonObj);
				this.pid = DCBase.getInt("pid", jsonObj);
				this.pName = DCBase.getString("pname", jsonObj);
				this.newest = DCBase.getInt("newest", jsonObj);
				this.content = DCBase.getString("content", jsonObj);
				// An absent "ishtml" reads as 0, so isHtml() is false.
				this.isHtml = DCBase.getInt("ishtml", jsonObj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCBookContent解释JSON数据异常!!!!!");
		}
	}

    /**
     * Acts only when "content" is present and not null; otherwise the current content is kept
     * rather than cleared. The byte-array constructor reads "content" through DCBase.getString and
     * does not go through this method.
     */
    public void setContent(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.isNull("content")) {
            String jsonContent = jsonObj.getString("content");
            // Replaces every character with code 127 by a space, so the string length stays the
            // same.
            jsonContent = jsonContent.replace((char) 127, ' ');
            setContent(jsonContent);
        }
    }
    /**
     * Fixed 20007.
     */
    public int getType() {
        return 20007;
    }

    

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getNewest() {
        return newest;
    }

    public void setNewest(int newest) {
        this.newest = newest;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

	/**
	 * True only for exactly 1; 0, 2 or an absent "ishtml" all give false.
	 */
	public boolean isHtml() {
		return isHtml==1;
	}

}
