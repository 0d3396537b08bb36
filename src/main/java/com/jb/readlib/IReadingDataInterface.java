package com.jb.readlib;

import com.jb.book.parse.data.GBookSegment;

/**
 * What the reader control tells the reading view about the book's data: segments that arrived,
 * the book's two ends, and segments that could not be had.
 */
public interface IReadingDataInterface {
	void onBookStartNotify();

	void onBookEndNotify();

	void onDataError(int bookID, int chapterID, int segmentID, int direction);

	void onUpdateCurSegment(GBookSegment curSegment);

	void onUpdateNextSegment(GBookSegment nextSegment);

	void onUpdatePreSegment(GBookSegment preSegment);
}
