/*
 * Plain holder for an updated book's id, name, update text and update time, plus a one-byte ac
 * selection flag.
 */
package com.norrobex.protocol.data;

/**
 * 有更新书籍的信息
 *
 */
public class BookUpdateInfo {
	public BookUpdateInfo() {
		
	}
	/**
	 * 书籍的Id
	 */
	private String bookId;
	/**
	 * 书籍名称
	 */
	private String bookName;
	/**
	 * 更新的详细信息
	 */
	private String updateDetail;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 批量删除是的状态位 0表示没选中 1表示选中
	 */
	private byte ac;
	
	/**
	 * Assigns every field through its setter, so any logic later added to a setter also applies
	 * here; the no-argument constructor leaves the strings null and ac 0.
	 */
	public BookUpdateInfo(String bookId,String bookName,String updateDetail,
			String updateTime,byte ac){
		setBookId(bookId);
		setBookName(bookName);
		setUpdateDetail(updateDetail);
		setUpdateTime(updateTime);
		setAc(ac);
	}
	
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getUpdateDetail() {
		return updateDetail;
	}
	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public byte getAc() {
		return ac;
	}

	public void setAc(byte ac) {
		this.ac = ac;
	}
	
	
	
}
