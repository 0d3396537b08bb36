/*
 * Maps a ranking reply. status_code and status_msg sit beside a DataBean holding a page number,
 * two int selectors (rankType and sex) and three book lists: rankOne, rankTwo and rankMore. The
 * three list element classes declare the same fifteen fields with the same types and accessors,
 * yet they are separate types. A list of one kind therefore cannot be assigned to a field of
 * another without copying each entry. Every class only stores and returns values, and nothing
 * sorts, merges or validates the lists.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class BookRankResponseBody {

    /**
     * data : {"pn":1,"rankMore":[{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}],"rankOne":[{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}],"rankTwo":[{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}],"rankType":"榜单一级分类","sex":"性别"}
     * status_code : 0
     * status_msg : 调用成功
     */

    private DataBean data;
    /**
     * Carried next to data without being checked here. The sample pairs 0 with a success message,
     * so callers should test it before reading data.
     */
    private int status_code;
    private String status_msg;

    /**
     * Returns the DataBean itself, or null before setData runs, so callers check it before
     * reaching into the lists.
     */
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
     * Holds one page of rankings, with pn (1 in the sample) beside three lists. The lists arrive
     * in their own fields rather than as one combined list, so a caller wanting a single ordering
     * must concatenate them itself.
     */
    public static class DataBean {
        /**
         * pn : 1
         * rankMore : [{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}]
         * rankOne : [{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}]
         * rankTwo : [{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","isNewHot":"热度","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数","rankHotWord":"热度单位"}]
         * rankType : 榜单一级分类
         * sex : 性别
         */

        private int pn;
        /**
         * rankType and sex are int codes. This class holds no table of their meanings, so callers
         * map them.
         */
        private int rankType;
        private int sex;
        /**
         * Each list keeps the order in which it was filled. No separate rank number is stored per
         * entry, so position in the list is the only ordering kept.
         */
        private List<RankMoreBean> rankMore;
        private List<RankOneBean> rankOne;
        private List<RankTwoBean> rankTwo;

        /**
         * getPn returns the int as stored, and nothing here ties it to the sizes of the three
         * lists.
         */
        public int getPn() {
            return pn;
        }

        /**
         * Returns the list itself, not a copy. Edits by the caller change this object, and the
         * result is null until setRankMore runs.
         */
        public List<RankMoreBean> getRankMore() {
            return rankMore;
        }

        public List<RankOneBean> getRankOne() {
            return rankOne;
        }

        public List<RankTwoBean> getRankTwo() {
            return rankTwo;
        }

        public int getRankType() {
            return rankType;
        }

        public int getSex() {
            return sex;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        /**
         * Stores the given reference without copying. Passing null clears the list rather than
         * emptying it.
         */
        public void setRankMore(List<RankMoreBean> rankMore) {
            this.rankMore = rankMore;
        }

        /**
         * Works like setRankMore for the rankOne list: the reference is kept, and null is stored
         * as null.
         */
        public void setRankOne(List<RankOneBean> rankOne) {
            this.rankOne = rankOne;
        }

        public void setRankTwo(List<RankTwoBean> rankTwo) {
            this.rankTwo = rankTwo;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Entry type for rankMore, the same field for field as RankOneBean and RankTwoBean. A
         * change to one of the three needs the same change in the others to keep them alike.
         */
        public static class RankMoreBean {
            /**
             * allhit : 总点击数
             * authorName : 作者
             * bookId : 书籍ID
             * bookImg : 封面
             * bookName : 书名
             * bookStatus : 状态
             * detail : 描述
             * ftypeName : 总分类
             * isNewHot : 热度
             * jumpType : 跳转类型
             * jumpUrl : 跳转链接
             * score : 评分
             * tags : 标签
             * wordSum : 总字数
             * rankHotWord : 热度单位
             */

            private String allhit;
            private String authorName;
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String ftypeName;
            /**
             * isNewHot is an int code that this class does not interpret. rankHotWord, stored
             * beside it, is separate free text.
             */
            private int isNewHot;
            private int jumpType;
            private String jumpUrl;
            /**
             * score and allhit are Strings, so any numeric sort or comparison needs parsing first.
             */
            private String score;
            private String tags;
            /**
             * wordSum is an int, which holds up to 2147483647, far above counts like the 100000 in
             * the book-detail sample.
             */
            private int wordSum;
            /**
             * rankHotWord comes last among the fields but is an ordinary String like the others.
             * Field order has no effect on the accessors.
             */
            private String rankHotWord;

            public String getAllhit() {
                return allhit;
            }

            /**
             * authorName, bookName, detail and tags are plain text returned as stored. tags is one
             * String, not split into a list.
             */
            public String getAuthorName() {
                return authorName;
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

            public String getDetail() {
                return detail;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public int getIsNewHot() {
                return isNewHot;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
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

            /**
             * Returns the text as stored, or null if it was never set.
             */
            public String getRankHotWord() {
                return rankHotWord;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setIsNewHot(int isNewHot) {
                this.isNewHot = isNewHot;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setRankHotWord(String rankHotWord) {
                this.rankHotWord = rankHotWord;
            }
        }

        /**
         * Entry type for rankOne, with the same fields as RankMoreBean. The two types share no
         * common parent besides Object, so copying an entry between them needs each of the fifteen
         * values set by hand.
         */
        public static class RankOneBean {
            /**
             * allhit : 总点击数
             * authorName : 作者
             * bookId : 书籍ID
             * bookImg : 封面
             * bookName : 书名
             * bookStatus : 状态
             * detail : 描述
             * ftypeName : 总分类
             * isNewHot : 热度
             * jumpType : 跳转类型
             * jumpUrl : 跳转链接
             * score : 评分
             * tags : 标签
             * wordSum : 总字数
             * rankHotWord : 热度单位
             */

            private String allhit;
            private String authorName;
            /**
             * bookId, bookStatus, isNewHot, jumpType and wordSum are the five int fields. The
             * other ten are Strings and default to null.
             */
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String ftypeName;
            private int isNewHot;
            private int jumpType;
            private String jumpUrl;
            private String score;
            private String tags;
            private int wordSum;
            private String rankHotWord;

            public String getAllhit() {
                return allhit;
            }

            public String getAuthorName() {
                return authorName;
            }

            /**
             * Returns 0 when the value was never set, which the caller cannot tell apart from a 0
             * that was sent.
             */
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

            public String getFtypeName() {
                return ftypeName;
            }

            public int getIsNewHot() {
                return isNewHot;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            /**
             * score comes back as the stored text. A caller wanting a number parses it and must
             * handle text that is not numeric.
             */
            public String getScore() {
                return score;
            }

            public String getTags() {
                return tags;
            }

            public int getWordSum() {
                return wordSum;
            }

            public String getRankHotWord() {
                return rankHotWord;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            /**
             * Any int is stored, including 0 or a negative value, since no range is enforced.
             */
            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setIsNewHot(int isNewHot) {
                this.isNewHot = isNewHot;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            /**
             * Accepts any String, including null or empty, and nothing here trims or checks it.
             */
            public void setRankHotWord(String rankHotWord) {
                this.rankHotWord = rankHotWord;
            }
        }

        /**
         * Entry type for rankTwo, with the same fifteen fields and accessors as the other two
         * entry classes but kept as its own type.
         */
        public static class RankTwoBean {
            /**
             * allhit : 总点击数
             * authorName : 作者
             * bookId : 书籍ID
             * bookImg : 封面
             * bookName : 书名
             * bookStatus : 状态
             * detail : 描述
             * ftypeName : 总分类
             * isNewHot : 热度
             * jumpType : 跳转类型
             * jumpUrl : 跳转链接
             * score : 评分
             * tags : 标签
             * wordSum : 总字数
             * rankHotWord : 热度单位
             */

            private String allhit;
            private String authorName;
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String ftypeName;
            /**
             * isNewHot defaults to 0 like every int here, so an unset value and a sent 0 look the
             * same.
             */
            private int isNewHot;
            private int jumpType;
            private String jumpUrl;
            private String score;
            private String tags;
            private int wordSum;
            private String rankHotWord;

            public String getAllhit() {
                return allhit;
            }

            public String getAuthorName() {
                return authorName;
            }

            /**
             * As in the other entry classes, bookId is an int, so it compares directly with the
             * int bookId of the BookDetailResponseBody entries.
             */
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

            public String getFtypeName() {
                return ftypeName;
            }

            public int getIsNewHot() {
                return isNewHot;
            }

            /**
             * jumpType pairs with jumpUrl, but neither is checked against the other, so a code may
             * arrive with a null or empty link.
             */
            public int getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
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

            /**
             * Returns the stored text unchanged, which may be null.
             */
            public String getRankHotWord() {
                return rankHotWord;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setIsNewHot(int isNewHot) {
                this.isNewHot = isNewHot;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            /**
             * Stores the link text as given, with no URL parsing here.
             */
            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            /**
             * Like every setter in the three entry classes, this stores the value with no checks.
             */
            public void setRankHotWord(String rankHotWord) {
                this.rankHotWord = rankHotWord;
            }
        }
    }
}
