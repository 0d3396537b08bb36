/*
 * Represents a category parsed from a JSON object through DCBase: id, name, cover, a list of
 * books, second- and third-level ids, a color, a css value and an image source.
 * setBookList(JSONObject) turns the booklist array into BookInfo objects one element at a time and
 * runs before the later fields are read.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.dataControl.DCBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息
 * 
 */
public class TypeInfo implements DataInfo {
	/**
	 * Id
	 */
	private int id;
	/**
	 * 名字
	 */
	private String name;
	private BCImage cover;
	/**
	 * 分类下的书籍list
	 */
	private List<BookInfo> bookList;
	/**
	 * 新版分类中用到的二级id
	 */
	private int midid;
	/**
	 * 新版分类中用到的三级id
	 */
	private int largeid;

	private long color;
	private int css;

	private String imgSrc;

	public TypeInfo(JSONObject json) {
		if (json != null) {
			try {
				id = DCBase.getInt("id", json);
				name = DCBase.getString("name", json);
				cover = DCBase.getBCImage(json);
				// Runs before midid and the rest, so an element in booklist that is not a JSON
				// object aborts the constructor here and leaves midid, largeid, color, css and
				// imgSrc at 0 or null.
				setBookList(json);
				midid = DCBase.getInt("midid", json);
				largeid = DCBase.getInt("largeid", json);
				color = DCBase.getLong("color", json);
				// A color read as -1 is replaced with the fixed value 0x131031; any other value is
				// kept.
				if(color == -1)
					color = 0x131031;
				css = DCBase.getInt("css", json);
				imgSrc = DCBase.getString("imgsrc", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String src) {
		imgSrc = src;
	}

	public void setBookList(JSONObject json) throws JSONException {
		// A missing or null booklist leaves bookList untouched, which is null when called from the
		// constructor.
		if (!json.isNull("booklist")) {
			JSONArray itemArray = json.getJSONArray("booklist");
			List<BookInfo> jsonBookLists = new ArrayList<BookInfo>();
			int max = itemArray.length();
			for (int i = 0; i < max; i++) {
				JSONObject jsonItem = itemArray.getJSONObject(i);
				BookInfo bookInfo = new BookInfo(jsonItem);
				jsonBookLists.add(bookInfo);
			}
			// The list is assigned only after every element is built, so a failure part way leaves
			// the previous list in place.
			setBookList(jsonBookLists);
		}
	}

	/**
	 * 返回分类Id
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 返回分类名字
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BCImage getCover() {
		return cover;
	}

	public void setCover(BCImage cover) {
		this.cover = cover;
	}

	/**
	 * 返回书籍列表
	 * 
	 * @return
	 */
	public List<BookInfo> getBookList() {
		return bookList;
	}

	public void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}


	/**
	 * 新版分类中用到的二级id
	 * 
	 * @return
	 */
	public int getMidid() {
		return midid;
	}

	/**
	 * 新版分类中用到的三级id
	 * 
	 * @return
	 */
	public int getLargeid() {
		return largeid;
	}

	public long getColor() {
		return color;
	}

	public int getCss() {
		return css;
	}

	public void setMidid(int midid) {
		this.midid = midid;
	}

	public void setLargeid(int largeid) {
		this.largeid = largeid;
	}

	/**
	 * The int is widened to long, so a negative argument stays negative rather than being read as
	 * an unsigned color.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public void setCss(int css) {
		this.css = css;
	}

}
