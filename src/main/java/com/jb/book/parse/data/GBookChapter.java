package com.jb.book.parse.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GBookChapter implements Serializable{
	private static final long serialVersionUID = -6288923289855523250L;
	
	public int m_bookId;	
	public int m_chapterId;
	public List<GBookSegment> m_items;	
	//Record current show item index
	public int m_showItemIndex;	
	//Save start of current show.	
	public int m_showStart;
	
	/**
	 * @summary 章节的构造函数.
	 *  */
	public GBookChapter(){
		m_items = new LinkedList<GBookSegment>(); 		
		// A value of -1 in both fields means nothing of this chapter is shown yet.
		this.m_showItemIndex = -1; 
		this.m_showStart = -1;
	}
}
