package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class UpdateMoreResponseBody extends VolcanonovleResponseBody<UpdateMoreResponseBody.DataBean> {

    public static class DataBean {
        private List<BookListBean> bookList;
        private int isLastPage;

        public List<BookListBean> getBookList() {
            return bookList;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        public static class BookListBean {
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String score;
            private String tags;
            private int wordSum;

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

            public String getDetail() {
                return detail;
            }

            public String getScore() {
                return score;
            }

            public String getTags() {
                return tags;
            }

            public int getWordSum() {
                return wordSum;
            }
        }
    }
}
