/*
 * Book table of contents held as a chapter-name list and an integer-offset list, both created
 * empty, with hasFinish starting true.
 */
package com.jb.book.parse.data;

import java.util.LinkedList;
import java.util.List;

/**
 * @summary 书本的目录
 * */
public class GBookDirectory{
	
	public boolean hasFinish = true;
	/**
	 * @summary 章节的名称
	 * */
	public List<String> m_chapters;  
	public List<Integer> m_offsets; 	
		
	public GBookDirectory(){
		m_chapters = new LinkedList<String>(); 
		m_offsets = new LinkedList<Integer>(); 				
	}	
}
