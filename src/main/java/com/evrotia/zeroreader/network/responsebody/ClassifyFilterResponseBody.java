/*
 * Maps a filter-options reply: a DataBean with three lists, holding book-status, sub-category and
 * word-count options, where each option is an int id plus a name. The classes only store and
 * return values, so the lists come back in the order they were set.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class ClassifyFilterResponseBody {

    /**
     * data : {"bookStatus":[{"bookStatusId":"类型id","bookStatusName":"类型名称"}],"stype":[{"ftypeId":"总分类id","stypeId":"分类id","stypeName":"分类名称"}],"wordSum":[{"wordSumId":"状态id","wordSumName":"状态名称"}]}
     * status_code : 0
     * status_msg : 调用成功
     */

    private DataBean data;
    /**
     * status_code is held but not checked here. The sample pairs 0 with a success message.
     */
    private int status_code;
    private String status_msg;

    public DataBean getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    /**
     * Each getter returns its list itself, or null if it was never set, so callers check each of
     * the three separately.
     */
    public static class DataBean {
        private List<BookStatusBean> bookStatus;
        private List<StypeBean> stype;
        private List<WordSumBean> wordSum;

        public List<BookStatusBean> getBookStatus() {
            return bookStatus;
        }

        public List<StypeBean> getStype() {
            return stype;
        }

        public List<WordSumBean> getWordSum() {
            return wordSum;
        }

        public void setBookStatus(List<BookStatusBean> bookStatus) {
            this.bookStatus = bookStatus;
        }

        public void setStype(List<StypeBean> stype) {
            this.stype = stype;
        }

        public void setWordSum(List<WordSumBean> wordSum) {
            this.wordSum = wordSum;
        }

        /**
         * An option in the bookStatus list, pairing an int id with a name string.
         */
        public static class BookStatusBean {
            private int bookStatusId;
            private String bookStatusName;

            public int getBookStatusId() {
                return bookStatusId;
            }

            public String getBookStatusName() {
                return bookStatusName;
            }

            public void setBookStatusId(int bookStatusId) {
                this.bookStatusId = bookStatusId;
            }

            public void setBookStatusName(String bookStatusName) {
                this.bookStatusName = bookStatusName;
            }
        }

        /**
         * Carries its own stypeId and also the ftypeId of its parent category, so a caller can
         * group sub-categories by ftypeId without another request.
         */
        public static class StypeBean {
            private int ftypeId;
            private int stypeId;
            private String stypeName;

            public int getFtypeId() {
                return ftypeId;
            }

            public int getStypeId() {
                return stypeId;
            }

            public String getStypeName() {
                return stypeName;
            }

            public void setFtypeId(int ftypeId) {
                this.ftypeId = ftypeId;
            }

            public void setStypeId(int stypeId) {
                this.stypeId = stypeId;
            }

            public void setStypeName(String stypeName) {
                this.stypeName = stypeName;
            }
        }

        /**
         * A word-count option: an int id plus a name. No numeric bounds are stored, only the
         * label.
         */
        public static class WordSumBean {
            private int wordSumId;
            private String wordSumName;

            public int getWordSumId() {
                return wordSumId;
            }

            public String getWordSumName() {
                return wordSumName;
            }

            public void setWordSumId(int wordSumId) {
                this.wordSumId = wordSumId;
            }

            /**
             * Like the other setters, this stores the name with no trimming or checks.
             */
            public void setWordSumName(String wordSumName) {
                this.wordSumName = wordSumName;
            }
        }
    }
}
