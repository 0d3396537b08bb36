/*
 * Holds the current book's id, path, type and reading position, where -2 and -1 mean unset;
 * initDataTool replaces any earlier data tool.
 */
package com.jb.book.reader;

public class GReaderParseInfo {
	static final int INVALID_BOOKID = -2;
	public int m_currBookId = INVALID_BOOKID;
	String m_currFilePath;
	int m_currBookType;// 目前的阅读器类型
	float m_startPercent = -1;
	int m_chapterId = -1;
	int m_charIndexInChapter = -1;
	int m_segmentId = -1;

	GDataTool m_dataTool = null;

	public void initDataTool(GReaderControl control) {
		m_dataTool = new GDataTool(control);
	}
}
