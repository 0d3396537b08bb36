package com.jb.book.parse;

import com.jb.book.parse.data.GBookSegment;

public interface IReadingPage {
	public void requestPageData(GBookSegment curPage, boolean bToNext, boolean needRepaint,boolean isFirstPaint);
	public boolean isLastSegment(GBookSegment seg);
	public boolean isFirstSegment(GBookSegment seg);	
	public boolean isSerial(GBookSegment frontItem, GBookSegment afterItem);
	// When the first page of a chapter shows, it needs a string to show.
	public String getChapterLabel(int bookId, int chapterId);
	/**
	 * Only the chapter id is passed, so the implementer must already know which book it belongs
	 * to.
	 */
	public void onChapterChangeNotify(int chapterId); 
		
}
