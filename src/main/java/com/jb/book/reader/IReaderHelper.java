/*
 * Host-side callbacks the reader uses for redraws, progress, reader UI, book names, bookmark and
 * reading-history storage, leaving the reading page, toasts and drawable bitmaps, along with the
 * Android Context.
 */
package com.jb.book.reader;

import android.content.Context;
import android.graphics.Bitmap;

import com.jb.book.parse.data.BookMark;

public interface IReaderHelper {
	void postInvalidate();

	Context getContext();

	void hideProgress();

	void showReaderUI();

	boolean isShowReaderUI();

	String getBookName(int bookId);

	// 返回:书签id
	long saveBookmark(int bookid, int chapterId, int segmentId, String desc,
			float percent, int charOffset);

	BookMark getBookMark(int bookId);

	void exitReadingPage(int type, int bookid, Object... params);

	void saveReadingHistory(int currBookId, int currChapterId,
			int currSegmentId, String filePath, float startPercent, int index);

	void showToast(final int msgId, final int delay, final Object... params);

	void showToast(final int msgId, final int delay);

	public Bitmap getResImg(int drawableId);
}
