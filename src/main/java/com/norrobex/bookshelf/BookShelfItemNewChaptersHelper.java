package com.norrobex.bookshelf;

import java.util.HashSet;
import java.util.Set;

/**
 * Which net books show the shelf's new-chapter tip: a book is switched on when the reader reaches
 * its latest chapter (chapters coming after it are new to the reader) and off otherwise.
 */
public class BookShelfItemNewChaptersHelper {
	private static BookShelfItemNewChaptersHelper mInstance = null;
	private final Set<String> mBooks = new HashSet<String>();

	public static synchronized BookShelfItemNewChaptersHelper getInstance() {
		if (mInstance == null) {
			mInstance = new BookShelfItemNewChaptersHelper();
		}
		return mInstance;
	}

	public synchronized void newChaptersTipFunctionON(String bookId) {
		mBooks.add(bookId);
	}

	public synchronized void newChaptersTipFunctionOFF(String bookId) {
		mBooks.remove(bookId);
	}

	public synchronized boolean checkBook(String bookId) {
		return mBooks.contains(bookId);
	}
}
