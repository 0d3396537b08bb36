/*
 * Parses one page of a book's comments from a UTF-8 JSON body: first the three paging counts, then
 * the comment array, each element of which becomes a CommentInfo.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.CommentInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书的评论列表 (request 4020): one page of comments with the paging figures. The list is null when
 * the reply has no "commentlist".
 */
public class DCCommentList implements IControl {
	private int total;
	private int totalPage;
	private int currentPage;
	/**
	 * Null unless the reply holds a comment array; an empty array gives an empty list, so callers
	 * must check for null before iterating.
	 */
	private List<CommentInfo> commentList;

	public DCCommentList(byte[] data) throws JSONException {
		JSONObject jsonObj = new JSONObject(new String(data, Charset.forName("UTF-8")));
		total = DCBase.getInt(DCBase.TOTAL, jsonObj);
		totalPage = DCBase.getInt(DCBase.TOTALPAGE, jsonObj);
		currentPage = DCBase.getInt(DCBase.CURRENTPAGE, jsonObj);
		if (!jsonObj.isNull(DCBase.COMMENTLIST)) {
			JSONArray array = jsonObj.getJSONArray(DCBase.COMMENTLIST);
			commentList = new ArrayList<CommentInfo>();
			// Any JSONException from a CommentInfo passes out of this constructor, so one
			// unreadable element loses the whole page.
			for (int i = 0; i < array.length(); i++)
				commentList.add(new CommentInfo(array.getJSONObject(i)));
		}
	}

	@Override
	public int getType() {
		return 20003;
	}

	public int getTotal() { return total; }
	public int getTotalPage() { return totalPage; }
	public int getCurrentPage() { return currentPage; }
	public List<CommentInfo> getCommentList() { return commentList; }
}
