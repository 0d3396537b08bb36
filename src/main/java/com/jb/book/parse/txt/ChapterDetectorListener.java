package com.jb.book.parse.txt;

public interface ChapterDetectorListener {
	/**
	 * @param ChapterName	当前检查到的话
	 * @param offset			当前句子在文件中的位移
	 */
	public void onChapterDetected(String ChapterName, long offset, int BookId);
	/**
	 * 查询结束
	 * @param BookId	书籍id
	 * @param offset	文件开始位置到查询结束位置的位移
	 */
	public void onFinish(int BookId, long offset);
	
	/**
	 * Sent when a scan is stopped. offset is the char position where the next line starts, for
	 * resuming.
	 */
	public void onStop(int BookId, long offset);
}
