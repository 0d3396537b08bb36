package com.jb.book.parse.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @summary The unit of the book. Text or Image is a segment.
 * */
public class GBookSegment {
	//纯文本类型标识及图片类型标识
	public static final int TYPE_TEXT  = 1;
	public static final int TYPE_IMG   = 2; 
	public static final int TYPE_TITLE = 3;
	public static final int TYPE_IMG_INFO = 4; 
	public static final int TYPE_HTML_TAGS = 5; 

	//图片路径或文本内容	
	public Object m_data; 	
	/**
	 * These stay -1 for a segment built with the no-arg constructor until the setters are called.
	 */
	private int m_bookId = -1;   
	private int m_chapterId = -1; 
	private int m_segmentId = -1; 
	//true:最新购买的章节
	public boolean bLastestBuyChapter; 
	public String m_chapterName; 	
	public int m_charIndexInChapter; 
	
	//页面布局信息
	public int  m_type;
	public float m_height; 
	
	//Start of this segment in it's data. 
	public int  m_showStart; 
	
	/**
	 * getBookMarkList returns this list itself, so changes made by callers change this segment.
	 */
	private List<BookMarkItem> mBookMarkList  = new ArrayList<BookMarkItem>(); 
	public GBookSegment(){
		bLastestBuyChapter = false; 
		m_chapterName = null; 
		m_charIndexInChapter = -1; 		
		//Start of this segment in it's data. 
		m_showStart = -1;
	}
	
	public GBookSegment(int nBookId, int nChapterId, int nSegmentId, int type, Object data){
		// this() must run first so the defaults are set before ids, type and data overwrite them.
		this(); //会调上面的无参数函数
		setBookId(nBookId);
		setChapterId(nChapterId);
		setSegmentId(nSegmentId);	
		m_type = type;
		m_data = data;
	}
	
	public void addBookMarkItem(BookMarkItem bookMarkItem){
		// null items are ignored, and duplicates are kept.
		if(bookMarkItem != null){
			mBookMarkList.add(bookMarkItem);
		}
	}
	
	public List<BookMarkItem> getBookMarkList(){
		return this.mBookMarkList;
	}
	
	/**
	 * Judge the segment type
	 * @return
	 */
	public boolean isImage(){
		// TYPE_IMG_INFO also counts as an image. TYPE_HTML_TAGS and the type 0 left by the no-arg
		// constructor are neither image nor text.
		if(TYPE_IMG == m_type || TYPE_IMG_INFO == m_type){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Judge the segment type
	 * @return
	 */
	public boolean isText(){
		if(TYPE_TEXT == m_type || TYPE_TITLE == m_type){
			return true;
		}
		return false;
	}

	public int getBookId() {
		return m_bookId;
	}

	public void setBookId(int m_bookId) {
		this.m_bookId = m_bookId;
	}

	public int getChapterId() {
		return m_chapterId;
	}

	public void setChapterId(int m_chapterIndex) {
		this.m_chapterId = m_chapterIndex;
	}
	
	public int getSegmentId() {
		return m_segmentId;
	}
	public void setSegmentId(int m_textIndex) {
		this.m_segmentId = m_textIndex;
	}
}
