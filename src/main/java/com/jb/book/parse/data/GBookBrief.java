package com.jb.book.parse.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @summary A class used for saving book information.
 * */
public class GBookBrief {
	public int m_bookId;
	public String m_name;
	public List<String>  m_authors;
	public String m_publiser; 
	public String m_coverPath;
	
	/**
	 * m_authors starts empty and is never null after construction. The other fields start as 0 or
	 * null.
	 */
	public GBookBrief(){
		m_authors = new ArrayList<String>();
	}
}
