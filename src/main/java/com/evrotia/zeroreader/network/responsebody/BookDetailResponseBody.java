/*
 * Maps a book-detail reply. status_code and status_msg sit beside a DataBean, which groups four
 * parts: the book's own record (BookListBean), a list of related books (LikeThisBookBean), one
 * chapter (MenuListBean) and notice links (NoticeBean). Every class only stores and returns values
 * through getters and setters, with no checks, defaults or conversions, so a nested object that
 * was never set stays null. The sample in the class comment shows the expected keys, and the bean
 * field names mirror them one for one.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

//书籍详情返回信息
public class BookDetailResponseBody {

    /**
     * data : {"bookList":{"allCollect":"总收藏","allhit":"总点击","astCid":42,"authorName":"作者名","bookId":17248,"bookImg":"封面","bookName":"书名","bookStatus":1,"detail":"描述","ftypeName":"分类名","jumpType":1,"jumpUrl":"跳转链接","lastUpdateMenuName":"最新章名","lastUpdateTime":"更新时间","score":"评分","tags":"标签","wordSum":100000},"likeThisBook":[{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数"}],"menuList":{"content":"章节内容","menuId":"章节ID","menuTitle":"章节名称"},"notice":{"QQ":"公告QQ群","banQuan":"版权链接"}}
     * status_code : 0
     * status_msg : 调用成功
     */

    private DataBean data;
    /**
     * The sample pairs 0 with a success message. This class does not act on the code, so callers
     * must check it before trusting data.
     */
    private int status_code;
    private String status_msg;

    /**
     * Returns the nested object itself. It is null until setData runs, so callers should reach
     * into it only after a null check.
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

    /**
     * Accepts any int, and this class does not treat a non-zero code specially.
     */
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    /**
     * Groups the four parts of the reply. Each getter returns its stored object or list directly,
     * and each may be null independently of the others.
     */
    public static class DataBean {
        /**
         * bookList : {"allCollect":"总收藏","allhit":"总点击","astCid":42,"authorName":"作者名","bookId":17248,"bookImg":"封面","bookName":"书名","bookStatus":1,"detail":"描述","ftypeName":"分类名","jumpType":1,"jumpUrl":"跳转链接","lastUpdateMenuName":"最新章名","lastUpdateTime":"更新时间","score":"评分","tags":"标签","wordSum":100000}
         * likeThisBook : [{"allhit":"总点击数","authorName":"作者","bookId":"书籍ID","bookImg":"封面","bookName":"书名","bookStatus":"状态","detail":"描述","ftypeName":"总分类","jumpType":"跳转类型","jumpUrl":"跳转链接","score":"评分","tags":"标签","wordSum":"总字数"}]
         * menuList : {"content":"章节内容","menuId":"章节ID","menuTitle":"章节名称"}
         * notice : {"QQ":"公告QQ群","banQuan":"版权链接"}
         */

        private BookListBean bookList;
        /**
         * Unlike the other three parts, this is a list, because the sample sends likeThisBook as
         * an array of book entries.
         */
        private List<LikeThisBookBean> likeThisBook;
        /**
         * Despite the name, menuList holds a single MenuListBean, matching the sample, where
         * menuList is one object rather than an array.
         */
        private MenuListBean menuList;
        private NoticeBean notice;

        /**
         * Returns null when no book record was set. The other three getters in this class behave
         * the same way.
         */
        public BookListBean getBookList() {
            return bookList;
        }

        public List<LikeThisBookBean> getLikeThisBook() {
            return likeThisBook;
        }

        public MenuListBean getMenuList() {
            return menuList;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public void setBookList(BookListBean bookList) {
            this.bookList = bookList;
        }

        /**
         * Stores the list reference as given, without copying, so later edits by the caller show
         * through getLikeThisBook.
         */
        public void setLikeThisBook(List<LikeThisBookBean> likeThisBook) {
            this.likeThisBook = likeThisBook;
        }

        public void setMenuList(MenuListBean menuList) {
            this.menuList = menuList;
        }

        public void setNotice(NoticeBean notice) {
            this.notice = notice;
        }

        /**
         * The main book record, also a single object despite its name. Its field types are mixed:
         * allCollect, allhit and score are Strings, while astCid, bookId, bookStatus, jumpType and
         * wordSum are ints.
         */
        public static class BookListBean {
            /**
             * allCollect : 总收藏
             * allhit : 总点击
             * astCid : 42
             * authorName : 作者名
             * bookId : 17248
             * bookImg : 封面
             * bookName : 书名
             * bookStatus : 1
             * detail : 描述
             * ftypeName : 分类名
             * jumpType : 1
             * jumpUrl : 跳转链接
             * lastUpdateMenuName : 最新章名
             * lastUpdateTime : 更新时间
             * score : 评分
             * tags : 标签
             * wordSum : 100000
             */

            private String allCollect;
            /**
             * Kept as Strings, so these counts cannot be summed or compared numerically without
             * parsing first.
             */
            private String allhit;
            private int astCid;
            private String authorName;
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String ftypeName;
            /**
             * jumpType is an int code paired with jumpUrl. This class does not interpret it, so
             * the caller decides what each code means.
             */
            private int jumpType;
            private String jumpUrl;
            /**
             * lastUpdateMenuName and lastUpdateTime are both free text. The time is a String, not
             * a parsed date, so ordering by it is textual.
             */
            private String lastUpdateMenuName;
            private String lastUpdateTime;
            /**
             * score is a String, so the text is returned as stored and any numeric rating must be
             * parsed by the caller.
             */
            private String score;
            private String tags;
            /**
             * wordSum is an int. The sample value 100000 fits easily, since an int reaches
             * 2147483647.
             */
            private int wordSum;

            public String getAllCollect() {
                return allCollect;
            }

            public String getAllhit() {
                return allhit;
            }

            public int getAstCid() {
                return astCid;
            }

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

            public int getJumpType() {
                return jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getLastUpdateMenuName() {
                return lastUpdateMenuName;
            }

            public String getLastUpdateTime() {
                return lastUpdateTime;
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

            public void setAllCollect(String allCollect) {
                this.allCollect = allCollect;
            }

            public void setAllhit(String allhit) {
                this.allhit = allhit;
            }

            public void setAstCid(int astCid) {
                this.astCid = astCid;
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

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setLastUpdateMenuName(String lastUpdateMenuName) {
                this.lastUpdateMenuName = lastUpdateMenuName;
            }

            public void setLastUpdateTime(String lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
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
        }

        /**
         * Holds one chapter's text with its id and title. content is held whole as one String,
         * with no paging or trimming here.
         */
        public static class MenuListBean {
            /**
             * content : 章节内容
             * menuId : 章节ID
             * menuTitle : 章节名称
             */

            private String content;
            private int menuId;
            private String menuTitle;

            public String getContent() {
                return content;
            }

            public int getMenuId() {
                return menuId;
            }

            public String getMenuTitle() {
                return menuTitle;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setMenuId(int menuId) {
                this.menuId = menuId;
            }

            public void setMenuTitle(String menuTitle) {
                this.menuTitle = menuTitle;
            }
        }

        /**
         * Holds two Strings, QQ and banQuan. The field QQ is in capital letters, and its accessors
         * are getQQ and setQQ.
         */
        public static class NoticeBean {
            /**
             * QQ : 公告QQ群
             * banQuan : 版权链接
             */

            private String QQ;
            private String banQuan;

            public String getBanQuan() {
                return banQuan;
            }

            public String getQQ() {
                return QQ;
            }

            public void setBanQuan(String banQuan) {
                this.banQuan = banQuan;
            }

            public void setQQ(String QQ) {
                this.QQ = QQ;
            }
        }

        /**
         * A related-book entry. It has the same fields as BookListBean except allCollect, astCid,
         * lastUpdateMenuName and lastUpdateTime. The two classes overlap but are separate types,
         * so one cannot be passed where the other is expected.
         */
        public static class LikeThisBookBean {
            /**
             * allhit : 总点击数
             * authorName : 作者
             * bookId : 书籍ID
             * bookImg : 封面
             * bookName : 书名
             * bookStatus : 状态
             * detail : 描述
             * ftypeName : 总分类
             * jumpType : 跳转类型
             * jumpUrl : 跳转链接
             * score : 评分
             * tags : 标签
             * wordSum : 总字数
             */

            private String allhit;
            private String authorName;
            /**
             * bookId, bookStatus, jumpType and wordSum are ints here too, matching their types in
             * BookListBean, so values can be compared directly between the two.
             */
            private int bookId;
            private String bookImg;
            private String bookName;
            private int bookStatus;
            private String detail;
            private String ftypeName;
            private int jumpType;
            private String jumpUrl;
            private String score;
            private String tags;
            private int wordSum;

            /**
             * allhit is a String here, as in BookListBean, so counts from either type need the
             * same parsing.
             */
            public String getAllhit() {
                return allhit;
            }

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

            public int getJumpType() {
                return jumpType;
            }

            /**
             * jumpUrl is returned as stored, and nothing here checks that it is a well-formed
             * link.
             */
            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getScore() {
                return score;
            }

            public String getTags() {
                return tags;
            }

            /**
             * Returns the int as stored. A default 0 cannot be told apart from a 0 that was sent.
             */
            public int getWordSum() {
                return wordSum;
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

            /**
             * Takes any int, including a negative one, since nothing here bounds it.
             */
            public void setWordSum(int wordSum) {
                this.wordSum = wordSum;
            }
        }
    }
}
