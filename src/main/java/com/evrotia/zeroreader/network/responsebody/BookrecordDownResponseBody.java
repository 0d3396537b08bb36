/*
 * Read-only holder for one page of book records: currentPage, totalPage and totalBook describe the
 * paging, and bookList holds one BookListBean per book. Every field is reached only through a
 * getter.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class BookrecordDownResponseBody {
    private int currentPage;
    private int totalPage;
    private List<BookListBean> bookList;
    private int totalBook;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if bookList was never assigned.
     */
    public List<BookListBean> getBookList() {
        return bookList;
    }

    public int getTotalBook() {
        return totalBook;
    }

    /**
     * Per-book entry whose eight fields are read through getters only; ints read 0 and strings
     * read null when unassigned.
     */
    public static class BookListBean {
        private int astCid;
        private int bookId;
        private String bookImg;
        private String bookName;
        private int bookStatus;
        private int myLastcid;
        private String myLastcidName;
        private String updateTime;

        public int getAstCid() {
            return astCid;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookImg() {
            return bookImg;
        }

        public String getBookName() {
            return bookName;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public int getMyLastcid() {
            return myLastcid;
        }

        public String getMyLastcidName() {
            return myLastcidName;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
