/*
 * Bookmarks of one book: its id, name, path, type and kind, plus a list of BookMarkItem positions
 * that both constructors create empty.
 */
package com.jb.book.parse.data;

import java.util.ArrayList;
import java.util.List;

public class BookMark {
	public int bk_id; 
	public String bk_name; 
	public String bk_path;
	public int bk_type;
	public int bk_kind;
	public List<BookMarkItem> markItems;
	
	public BookMark (){
		markItems = new ArrayList<BookMarkItem>(); 
	}
	
	public BookMark(int bk_id, String bk_name, String bk_path, int bk_type, int bk_kind){
		this.bk_id = bk_id ;
		this.bk_name = bk_name ; 
		this.bk_path = bk_path ; 
		this.bk_type = bk_type; 
		this.bk_kind = bk_kind;
		markItems = new ArrayList<BookMarkItem>(); 		
	}
	
	public void addMarkItem(BookMarkItem bmItem){
		markItems.add(bmItem);
	}
	
	public void clear(){
		markItems.clear();
	}
	
	/**
	 * True only when the book id matches and one item matches chapter, segment and character index
	 * together. Progress and text are ignored, and an empty list gives false.
	 */
	public boolean hasBookMark(int idBook, int idChapter, int idSegment, int charIndexInChapter){
		if(bk_id != idBook){
			return false; 
		}
		else{
			 for(BookMarkItem bmi: markItems){
				 if(bmi.rd_chapterId == idChapter
						 && bmi.rd_segmentId == idSegment
						 && bmi.rd_charIndex == charIndexInChapter)
					 return true; 				 
			 }
		}
		return false;
	}
}
