package com.norrobex.bookshelf;

import com.norrobex.preferences.LocalSettingPreference;

/**
 * The per-book switch of the shelf's "new chapters" badge. The reader turns it on while it is on
 * the newest chapter it knows of, and off otherwise, so the badge marks only books read up to
 * date when new chapters come in. Kept in the local settings, so it outlives the process.
 */
public class BookShelfItemNewChaptersHelper {
	private static final String KEY_PREFIX = "newChaptersTip_";
	private static BookShelfItemNewChaptersHelper instance = null;

	private BookShelfItemNewChaptersHelper() {
	}

	public static synchronized BookShelfItemNewChaptersHelper getInstance() {
		if (instance == null) {
			instance = new BookShelfItemNewChaptersHelper();
		}
		return instance;
	}

	public void newChaptersTipFunctionON(String bookId) {
		LocalSettingPreference.getInstance().setValue(KEY_PREFIX + bookId, Boolean.TRUE);
	}

	public void newChaptersTipFunctionOFF(String bookId) {
		LocalSettingPreference.getInstance().setValue(KEY_PREFIX + bookId, Boolean.FALSE);
	}

	/** Whether the badge is switched on for the book (its server book id). */
	public boolean checkBook(String bookId) {
		return LocalSettingPreference.getInstance().getValue(KEY_PREFIX + bookId, Boolean.FALSE);
	}
}
