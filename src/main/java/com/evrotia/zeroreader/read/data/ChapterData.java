/*
 * Holds one chapter for the reader as six final fields set once in the constructor, so a
 * ChapterData never changes after it is built. BookPageFactory splits mContent on '§' into
 * paragraphs and breaks those into page lines, so the content must not be null there.
 */
package com.evrotia.zeroreader.read.data;

/**
 * The chapter the reader shows: its book, its place among the book's chapters, its title and text.
 */
public class ChapterData {

    private final String mBookId;
    private final String mBookName;
    /**
     * Nothing here checks mIndex against mAllChapterCount; both are returned as given.
     */
    private final int mAllChapterCount;
    private final int mIndex;
    private final String mChapterName;
    private final String mContent;

    public ChapterData(String bookId, String bookName, int allChapterCount, int index, String chapterName, String content) {
        mBookId = bookId;
        mBookName = bookName;
        mAllChapterCount = allChapterCount;
        mIndex = index;
        mChapterName = chapterName;
        mContent = content;
    }

    public String getmBookId() {
        return mBookId;
    }

    public String getmBookName() {
        return mBookName;
    }

    public int getmAllChapterCount() {
        return mAllChapterCount;
    }

    public int getmIndex() {
        return mIndex;
    }

    public String getmChapterName() {
        return mChapterName;
    }

    public String getmContent() {
        return mContent;
    }
}
