/*
 * Serves page content through a reading page instead of reading a book file itself. Page requests,
 * chapter-change notices and chapter labels are forwarded to the IReadingPage given to
 * setReadingPage, which must be set before any of those three calls because the field is used
 * without a null check. Chapter order is judged from chapter ids alone: chapter 1 is the first,
 * and two segments are consecutive when their ids differ by one. Lookups of the brief, directory,
 * segments, cover and images return null, and position translations return -1 or null.
 */
package com.jb.read;

import android.graphics.Bitmap;

import com.jb.book.parse.GBookParser;
import com.jb.book.parse.IReadingPage;
import com.jb.book.parse.data.GBookBrief;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;

public class NorroBexParser extends GBookParser {
	private IReadingPage	readingPage;

	public NorroBexParser(){
		this(0, -1, null);
	}
	
	public NorroBexParser(int bookID,int bookType, String filepath){
		super(bookID,bookType,filepath);
	}
	
	public void setReadingPage( IReadingPage readingPage){
		this.readingPage = readingPage;
	}
	
	@Override
	public void requestPageData(GBookSegment refPage, boolean uppage, boolean isPricePage,
			boolean maybeCross) {
		// All four flags pass through unchanged; the reading page decides how to load the data.
		readingPage.requestPageData(refPage, uppage, isPricePage, maybeCross);
		
	}

	@Override
	public void clearChapterCache(int chapteranker) {
		
		
	}

	@Override
	public boolean isLastSegment(GBookSegment cursor) {

		return false;
	}

	@Override
	public boolean isFirstSegment(GBookSegment cursor) {
		// A missing cursor is never treated as the first segment.
		if( cursor == null){
			return false;
		}
		// Only chapter id 1 counts as the start, so a cursor in chapter 2 gives false whatever its
		// position in that chapter.
		return cursor.getChapterId() == 1;
	}

	@Override
	public void close() {
		
		
	}

	@Override
	public GBookBrief getBrief() {
	
		return null;
	}

	@Override
	public GBookDirectory getDirectory() {
		
		return null;
	}

	@Override
	public GBookSegment getSegment(int chapterAnker, int segmentAnker) {
		

		return null;
	}

	@Override
	public GBookSegment getSegmentByPercent(float percent) {
		
		return null;
	}

	@Override
	public GBookSegment getSegmentByCharIndex(int rawTextAnker) {
		
		return null;
	}

	@Override
	public GBookSegment getSegmentByChapter(int chapterAnker,
			int charIndexOfChapter) {
		
		return null;
	}

	@Override
	public boolean isSerial(GBookSegment prev, GBookSegment next) {
		
		// Both segments must be present, and next must be in the chapter directly after prev. For
		// example, chapters 4 and 5 give true, while 4 and 6, or 5 and 4, give false.
		return prev == null || next == null ? false : checkIsSeriesText(prev.getChapterId(),next.getChapterId());
	}
	
	private boolean checkIsSeriesText(int prefchapterId,int nextChapterId){
		return (prefchapterId+1) == nextChapterId;
	}

	@Override
	public GBookSegment getPreSegment(GBookSegment seg) {
		
		return null;
	}

	@Override
	public GBookSegment getNextSegment(GBookSegment seg) {

		return null;
	}

	@Override
	public float translate2Percent(int chapterAnker, int segmentAnker) {
		return -1;
	}

	@Override
	public boolean unserialize() {
		return false;
	}

	@Override
	public void serialize() {
		
	}

	@Override
	public boolean initFromOriginFile() {
		return false;
	}

	@Override
	public void onChapterChangeNotify(int chapterAnker) {
		// The chapter change is passed straight to the reading page; this parser keeps no chapter
		// state of its own.
		readingPage.onChapterChangeNotify(chapterAnker);
	}

	@Override
	public boolean isLastSegmentInChapter(GBookSegment page) {
		
		return false;
	}

	@Override
	public void clear() {
		
		
	}

	@Override
	public Bitmap parseCover() {
		return null;
	}

	@Override
	public Bitmap getImage(Object imgTagObj, int maxWidth, int maxHeight,
			int chapterId, int charIndexInChapter) {
		return null;
	}

	@Override
	public int[] translate2Position(float percent) {
		return null;
	}

	@Override
	public String getChapterLabel(int chapterId, int charIndexInChapter) {
		
		// The reading page always receives 0 as the index, so the label depends only on chapterId.
		return readingPage.getChapterLabel(chapterId, 0);
	}

	

	
}
