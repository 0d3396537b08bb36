/*
 * Parses a comment-list reply from raw bytes into paging fields plus two lists of CommentInfoNew,
 * one from "hotcommentlist" and one from "commentlist". The constructor prints the raw JSON, reads
 * the scalar fields, then fills the hot list before the regular list. Both lists start empty, and
 * the JSON-based fillers append to them without replacing them. A missing or JSON-null array
 * therefore leaves an empty list, not null.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.CommentInfoNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回书的详细信息,评论列表
 *
 */
public class DCCommentListNew implements IControl {

	public DCCommentListNew(byte[] data) throws JSONException{
		String jsonStr = new String(data);
		
		// Writes the whole decoded reply to standard output before parsing, even when parsing then
		// fails.
		System.out.println(jsonStr);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			if(jsonObj != null){
				href = DCBase.getString("href", jsonObj);
				bookId = DCBase.getInt("bookid", jsonObj);
				total = DCBase.getInt("total", jsonObj);
				currentPage = DCBase.getInt("currentpage", jsonObj);
				lcommentkey = DCBase.getLong("lcommentkey", jsonObj);
				// The comment type is read from the "commentnewlist" key.
				commentsType = DCBase.getInt("commentnewlist", jsonObj);
				setHotCommentList(jsonObj);
				setCommentList(jsonObj);
			}
		} catch (JSONException e) {
			// A JSONException from either list filler also ends up here, and its message is
			// replaced by this fixed text.
			throw new JSONException("!!!!!DCCommentList解释JSON数据异常!!!!!");
		}
	}
	
	private String href;
	private int bookId;
	private int total;
	private int currentPage;
	private long  lcommentkey;
	private int   commentsType;
	

	/**
	 * Field initializers run before the constructor body, so these lists already exist when the
	 * constructor's fillers append to them, even though they are declared below the constructor.
	 */
	private List<CommentInfoNew> hotcommentList = new ArrayList<CommentInfoNew>();
    private List<CommentInfoNew> commentList = new ArrayList<CommentInfoNew>();
    
	/**
	 * Adds parsed entries after whatever the list already holds, so a second call with the same
	 * JSON duplicates every entry.
	 */
	private void setHotCommentList(JSONObject jsonObj) throws JSONException {
		
		if (!jsonObj.isNull("hotcommentlist")) {
			JSONArray jsonArray = jsonObj
					.getJSONArray("hotcommentlist");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				CommentInfoNew commentInfoNew = new CommentInfoNew(
						tempObj);
				hotcommentList.add(commentInfoNew);
			}
		}
	}
	
	
	@SuppressWarnings("all")
	public void setCommentList(JSONObject jsonObj) throws JSONException{
		 
		
		// Appends in the same way as the hot list. This JSON overload and the List overload below
		// share a name, and only the List overload replaces the reference.
		if(!jsonObj.isNull("commentlist")){
			JSONArray jsonArray = jsonObj.getJSONArray("commentlist");
			int size = jsonArray.length();
			for(int i = 0; i < size; i++){
				JSONObject tempObj = jsonArray.getJSONObject(i);
				CommentInfoNew commentInfoNew = new CommentInfoNew(tempObj);
				commentList.add(commentInfoNew);
			}
		}
	}
	
	public int getType() {
		return 20038;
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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public long getLcommentkey() {
		return lcommentkey;
	}

	public void setLcommentkey(long lcommentkey) {
		this.lcommentkey = lcommentkey;
	}

	public int getCommentsType() {
		return commentsType;
	}

	public void setCommentsType(int commentsType) {
		this.commentsType = commentsType;
	}
	
	public List<CommentInfoNew> getHotcommentList() {
		return hotcommentList;
	}

	/**
	 * Replaces the list reference; a later JSON-based fill would then append to the list passed in
	 * here.
	 */
	public void setHotcommentList(List<CommentInfoNew> hotcommentList) {
		this.hotcommentList = hotcommentList;
	}

	public List<CommentInfoNew> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentInfoNew> commentList) {
		this.commentList = commentList;
	}
	
}
