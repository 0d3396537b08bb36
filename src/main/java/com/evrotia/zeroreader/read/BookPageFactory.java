package com.evrotia.zeroreader.read;

import com.evrotia.zeroreader.read.data.ChapterData;
import com.evrotia.zeroreader.read.data.TextLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the reader's chapter out in pages: the chapter's paragraphs ('§' between them) broken into
 * lines of at most lineChars characters, linesPerPage lines a page. The current page is counted
 * from 1 (the reading position the book record keeps).
 */
public class BookPageFactory {

    /** Holds the chapter being read. */
    public static class BookDataControl {
        private ChapterData data;

        public Object getData() {
            return data;
        }
    }

    /** One laid-out page. */
    public static class PageData {
        private final List<TextLine> mLines = new ArrayList<>();

        public List<TextLine> getmLines() {
            return mLines;
        }
    }

    private final BookDataControl dataControl = new BookDataControl();
    private final List<PageData> pages = new ArrayList<>();
    private int curBookIndex = 1;

    public BookPageFactory(ChapterData data, int lineChars, int linesPerPage, int pageIndex) {
        dataControl.data = data;
        PageData page = new PageData();
        for (String paragraph : data.getmContent().split("§")) {
            for (int start = 0; start < paragraph.length(); start += lineChars) {
                if (page.mLines.size() == linesPerPage) {
                    pages.add(page);
                    page = new PageData();
                }
                page.mLines.add(new TextLine(paragraph.substring(start, Math.min(paragraph.length(), start + lineChars))));
            }
        }
        pages.add(page);
        curBookIndex = Math.max(1, Math.min(pageIndex, pages.size()));
    }

    public BookDataControl getBookDataControl() {
        return dataControl;
    }

    public int getCurBookIndex() {
        return curBookIndex;
    }

    public int getPageCount() {
        return pages.size();
    }

    public PageData getCurPageData() {
        return pages.get(curBookIndex - 1);
    }
}
