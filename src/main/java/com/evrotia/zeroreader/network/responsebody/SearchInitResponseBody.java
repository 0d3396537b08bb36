/*
 * Wraps the search screen's first book list in the envelope, so getData() returns a DataBean whose
 * bookList pairs each int bookId with its name.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class SearchInitResponseBody extends VolcanonovleResponseBody<SearchInitResponseBody.DataBean> {

    /**
     * Has the same fields as SearchHintResponseBody.DataBean yet is a separate type, so neither
     * one's list can be assigned to the other.
     */
    public static class DataBean {
        private List<BookListBean> bookList;

        public List<BookListBean> getBookList() {
            return bookList;
        }

        public static class BookListBean {
            private int bookId;
            private String bookName;

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }
        }
    }
}
