package com.jb.read;

import com.jb.book.parse.IReadingPage;
import com.jb.book.reader.IReaderHelper;
import com.jb.book.readerui.Theme;
import com.jb.readlib.ReadExView;

/**
 * A reading page controller: it serves the parser's page requests (IReadingPage) and the
 * reader's host services (IReaderHelper), and answers the reading screen.
 */
public interface IGGBookReadingPage extends IReadingPage, IReaderHelper {
	boolean onVolumeEventNotify(int keyCode);

	String getCurPagePid();

	void onReadingBackgroupChangedNotify(Theme theme);

	int getBookDatabasePrimaryKey();

	ReadExView getReadingView();

	int getFunid();

	boolean onAddBookmarkNotify();
}
