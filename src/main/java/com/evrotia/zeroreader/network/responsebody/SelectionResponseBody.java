/*
 * Models a response made of a status code and message around one DataBean, which holds eight lists
 * of entries. Seven of those element types, MoreListBean through NewBookBean, declare the same
 * thirteen fields with identical getters and setters, while BannerBean keeps six of them. Every
 * type only holds data: setters store references and primitives as given, getters return them
 * unchanged, and no method validates, copies or computes anything. Because the seven shapes are
 * separate classes rather than one shared type, code that reads several lists must handle each
 * type on its own, and a field added to one shape is absent from the others.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Does not extend BaseResponseBody, unlike SignInResponseBody and TurnTableEntryResponseBody, and
 * declares its own status code and message fields instead.
 */
public class SelectionResponseBody {

    /**
     * Null until setData runs; all eight lists are reached through it, so one null check here
     * guards every list.
     */
    private DataBean data;
    /**
     * Primitive int, so a response without a code leaves 0 here, and a test such as status_code ==
     * 0 cannot tell a real 0 from an absent one.
     */
    private int status_code;
    /**
     * Message text is stored as received and may be null; nothing ties it to status_code.
     */
    private String status_msg;

    /**
     * Returns the same DataBean instance that was set, so changes made through it affect this
     * response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Returns a primitive, so it never yields null even when no code was ever set.
     */
    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    /**
     * Replaces the reference without copying, so a later change to the passed DataBean is visible
     * through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Accepts any int; no range or known-code check is applied.
     */
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    /**
     * Groups the eight lists; each field is independent, so any subset may be null or empty while
     * the others are filled.
     */
    public static class DataBean {
        /**
         * Kept by reference like the other seven lists, and its element order is whatever list the
         * setter received.
         */
        private List<MoreListBean> moreList;
        private List<EverySeeBean> everySee;
        private List<WeekSeeBean> weekSee;
        private List<LikeBean> like;
        private List<HeavyBean> heavy;
        private List<DayHotBean> dayHot;
        private List<NewBookBean> newBook;
        /**
         * The only list whose element type has a reduced field set: six fields instead of
         * thirteen.
         */
        private List<BannerBean> banner;

        /**
         * Getters hand back the stored list itself, so sorting or removing items through the
         * result mutates this DataBean.
         */
        public List<MoreListBean> getMoreList() {
            return moreList;
        }

        public List<EverySeeBean> getEverySee() {
            return everySee;
        }

        public List<WeekSeeBean> getWeekSee() {
            return weekSee;
        }

        public List<LikeBean> getLike() {
            return like;
        }

        public List<HeavyBean> getHeavy() {
            return heavy;
        }

        public List<DayHotBean> getDayHot() {
            return dayHot;
        }

        public List<NewBookBean> getNewBook() {
            return newBook;
        }

        /**
         * Returns BannerBean items, which lack ftypeName, wordSum, tags, detail, allhit,
         * authorName and bookStatus, so shared code cannot read those from a banner.
         */
        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * Setters take the caller's list instance with no copy, null check or emptiness check.
         */
        public void setMoreList(List<MoreListBean> moreList) {
            this.moreList = moreList;
        }

        public void setEverySee(List<EverySeeBean> everySee) {
            this.everySee = everySee;
        }

        public void setWeekSee(List<WeekSeeBean> weekSee) {
            this.weekSee = weekSee;
        }

        public void setLike(List<LikeBean> like) {
            this.like = like;
        }

        public void setHeavy(List<HeavyBean> heavy) {
            this.heavy = heavy;
        }

        public void setDayHot(List<DayHotBean> dayHot) {
            this.dayHot = dayHot;
        }

        public void setNewBook(List<NewBookBean> newBook) {
            this.newBook = newBook;
        }

        /**
         * Accepts null, which getBanner then returns as is.
         */
        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        /**
         * Element of moreList; its thirteen fields and accessors match the six classes that follow
         * field for field, yet the types are unrelated, so an instance cannot be passed where an
         * EverySeeBean is expected.
         */
        public static class MoreListBean {

            /**
             * jumpUrl and jumpType appear together in each of the eight element types here,
             * BannerBean included; this class stores both without linking or checking them.
             */
            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            /**
             * Primitive int, so an entry without an id reads 0, indistinguishable from an id of 0.
             */
            private int bookId;
            private String bookImg;
            /**
             * Int word count with a ceiling of 2,147,483,647; nothing rejects negative values.
             */
            private int wordSum;
            private int jumpType;
            /**
             * tags is a single String, not a list, so any splitting into separate tags is left to
             * the caller.
             */
            private String tags;
            private String detail;
            /**
             * allhit is text while wordSum and bookId are ints, so any numeric use needs a parse
             * that fails on null or non-numeric text.
             */
            private String allhit;
            /**
             * score is a String, so comparing scores as strings orders them by character:
             * "10".compareTo("8.5") is negative and "10" sorts before "8.5"; parse before
             * comparing.
             */
            private String score;
            private String authorName;
            /**
             * bookStatus is a bare int; this class declares no constants for its values and
             * accepts any int.
             */
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            /**
             * Returns the raw score text unchanged, possibly null.
             */
            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            /**
             * Last of the thirteen setters; a new field stays out of the other six matching
             * classes unless it is added to each by hand.
             */
            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of everySee, with the same thirteen fields as MoreListBean declared again rather
         * than inherited.
         */
        public static class EverySeeBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            /**
             * A primitive int like every other bookId here, so getBookId never returns null.
             */
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            /**
             * Returns the jump target text unmodified; it is not parsed as a URL here, so a
             * malformed or empty value passes through.
             */
            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            /**
             * Reads 0 when the value was never set, as with every int field in these entry types.
             */
            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of weekSee, a third copy of the thirteen-field shape, whose getters and setters
         * behave exactly as in MoreListBean.
         */
        public static class WeekSeeBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            /**
             * Returns the stored int; any formatting for display is the caller's task.
             */
            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            /**
             * authorName may be null, and concatenating it, as in "by " + getAuthorName(), yields
             * the text "by null" rather than an exception.
             */
            public String getAuthorName() {
                return authorName;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of the like list, with the same shape again; no equals or hashCode is declared,
         * so two instances with equal fields are still unequal unless they are the same object.
         */
        public static class LikeBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            /**
             * detail is returned as stored, with no length limit or trimming applied.
             */
            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of heavy, with the identical shape; no toString is declared, so logging an
         * instance prints only the class name and a hash code.
         */
        public static class HeavyBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            /**
             * Stores the reference without trimming or format checks.
             */
            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of dayHot, with the same thirteen fields; with no constructor declared it has
         * only the implicit no-argument one, so every field is filled through setters.
         */
        public static class DayHotBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            /**
             * allhit comes back as text, so any trimming or number parsing is left to callers.
             */
            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of newBook, the last of the seven identical shapes, sharing no supertype with
         * them beyond Object.
         */
        public static class NewBookBean {

            private String jumpUrl;
            private String ftypeName;
            private String bookName;
            private int bookId;
            private String bookImg;
            private int wordSum;
            private int jumpType;
            private String tags;
            private String detail;
            private String allhit;
            private String score;
            private String authorName;
            private int bookStatus;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFtypeName() {
                return ftypeName;
            }

            public String getBookName() {
                return bookName;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookImg() {
                return bookImg;
            }

            public int getWordSum() {
                return wordSum;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getTags() {
                return tags;
            }

            public String getDetail() {
                return detail;
            }

            public String getAllhit() {
                return allhit;
            }

            public String getScore() {
                return score;
            }

            public String getAuthorName() {
                return authorName;
            }

            /**
             * bookStatus comes back as the raw int, with no mapping to a name or enum here.
             */
            public int getBookStatus() {
                return bookStatus;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setFtypeName(String ftypeName) {
                this.ftypeName = ftypeName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            /**
             * Any int is accepted, negative values included; nothing here enforces a positive id.
             */
            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }
        }

        /**
         * Element of banner, keeping six of the thirteen fields: jumpUrl, jumpType, bookImg,
         * bookId, bookName and score.
         */
        public static class BannerBean {

            /**
             * Field order differs from the book shapes, but access goes through the named
             * accessors, so the order does not change what they return.
             */
            private String jumpUrl;
            private int jumpType;
            private String bookImg;
            private int bookId;
            private String bookName;
            /**
             * score is text here too, so banner and book scores need the same parsing before any
             * numeric comparison.
             */
            private String score;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getBookImg() {
                return bookImg;
            }

            /**
             * Returns 0 when no id was set, the same default as in the book shapes.
             */
            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getScore() {
                return score;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setBookImg(String bookImg) {
                this.bookImg = bookImg;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            /**
             * Stores the value as given, null included, like every other setter in this file.
             */
            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
