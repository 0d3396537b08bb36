/*
 * Serializable record of a text book's ids, file path, chapter directory, total size, encoding and
 * chapter-detection progress. It starts with an empty directory, size 0, and detection unfinished
 * at position 0.
 */
package com.jb.book.parse;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GTxtKeyInfo implements Serializable{	
	private static final long serialVersionUID = 1069076166927487382L;
	
	public int     m_bookId; 
	public int     m_bookType;
	public String  m_filePath; 
	List<GTxtParser.GTxtChapterInfo> m_directory; 
	int m_totalSize; 
	String m_encoding; 
	boolean m_isChtDectorFinished;
	int     m_chapterDectorPos; 
	
	public GTxtKeyInfo(){
		m_directory = new LinkedList<GTxtParser.GTxtChapterInfo>();
		m_totalSize = 0;
		m_isChtDectorFinished = false; 
		m_chapterDectorPos = 0;
	}
}
