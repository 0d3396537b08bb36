/*
 * Callback with one method that receives the id of a book.
 */
package com.jb.book.chapter;

public interface IChapterDownloadListener {
	public void onSuccesNotify(int bookid);
}
