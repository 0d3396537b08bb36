/*
 * Queues chapter-list page downloads for books and runs them one at a time, using a HandlerThread
 * that starts on demand. Public request methods turn chapter indexes into 30-entry pages and post
 * DirDownloadItems as messages. Only MHandler, on that thread, changes the queue or the
 * downloading flag. User requests first serve cached data, then go to the front of the queue;
 * background requests are skipped when a cache file exists. Download results come back through
 * fireDownloadEvent as messages, and the handler caches them, notifies listeners, removes the item
 * and starts the next one. The thread is stopped when the queue is empty.
 */
package com.jb.norrobex.cache.dir;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.util.SDCardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类维护一个目录下载队列，可将该类分成两个部分：
 * 1.DirManager功能 --负责接受用户的请求信息，先从缓存中取出信息，再把请求放到队列前面下载。
 * 2.Help功能 --除了用户发下来的请求外，DirManager会在后台主动把一些目录页加入队列下载并缓存，为之后的用户请求做准备。
 */
public class DirManager {
    //////////////////////////常量//////////////////////////////////////////
    /** 目录列表大小 */
    public static final int          DIR_PS                  = 30;
    //////////////////////////消息常量//////////////////////////////////////
    /** DirManager消息列表 */
    private static final int         MSG_BACKGROUND_REQUEST_LIST    = 1092;
    private static final int         MSG_BACKGROUND_REQUEST  = 1365;
    private static final int         MSG_USER_REQUEST        = 546;
    /** DirDownloadRunnable消息列表 */
    public static final int          MSG_DOWNLOAD_SUC        = 273;
    public static final int          MSG_DOWNLOAD_FAILED     = 819;
    //////////////////////////线程数据//////////////////////////////////////
    /** 消息线程 */
    HandlerThread                    m_msgThread             = null;
    /**
     * Created without a Looper argument, so it posts to the thread that first called getInstance;
     * thread stop and result posting both go through it.
     */
    Handler mUIHandler = new Handler();
    /** 处理线程消息 */
    private Handler                  m_handler;
    /** 是否正在下载 */
    private boolean                  mIsDownloading          = false;
    //////////////////////////数据列表//////////////////////////////////////
    /** 目录下载列表 */
    private List<DirDownloadItem>    mDirDownloadList        = new ArrayList<DirDownloadItem>();

    /**
     * Created lazily by getInstance; the private constructor allows no other instances.
     */
    public static DirManager         instance                = null;

    private DirManager() {
    }
    
    public void init(Context context){}
    
    public static DirManager getInstance() {
        if (instance == null) {
            instance = new DirManager();
        }
        return instance;
    }

    /**
     * 启动消息线程
     */
    private void startMsgThread() {
        // Creates the thread and handler again after stopMsgThread cleared them, so every method
        // that sends a message calls this first.
        if (m_msgThread == null || m_handler == null) {
            m_msgThread = new HandlerThread("DirDownload");
            m_msgThread.start();
            m_handler = new MHandler(m_msgThread.getLooper());
        }
    }

    /**
     * 停止消息线程
     */
    private void stopMsgThread() {
        if (m_msgThread != null) {
            mUIHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    // Checked when the post runs, not when it was queued: if a request message
                    // arrived in between, the thread keeps running.
                    if (m_msgThread != null && !m_handler.hasMessages(MSG_USER_REQUEST)
                            && !m_handler.hasMessages(MSG_BACKGROUND_REQUEST)
                            && !m_handler.hasMessages(MSG_BACKGROUND_REQUEST_LIST)) {
                        m_msgThread.getLooper().quit();
                        m_msgThread = null;
                        m_handler = null;
                    }
                }
            });
        }
    }

    /////////////////////////////////DirManager功能/////////////////////////////////////////
    
    /**
     * 根据章节范围请求目录（先读缓存，再从服务器请求）
     * 
     * @param bookId 书籍ID
     * @param chapterStart 第几章，下标从1开始
     * @param chapterEnd 第几章(-1:只请求起始章节所在页)
     * @param listener 监听者
     */
    public void requestDirs(int getDataFlag, String bookId, int chapterStart, int chapterEnd, IDirDownloadListener listener) {
        // Rejects an empty book ID, a non-positive start and a start after a positive end. It then
        // requests only the page of the start and, if different, the page of the end. For example,
        // chapters 45 to 70 give pages 2 and 3, and chapterEnd -1 gives page 2 alone.
        if (bookId == null || bookId.length() == 0 || chapterStart <= 0 || (chapterStart > chapterEnd && chapterEnd > 0)) {
            return;
        }
        int pageStart = getPage(chapterStart);
        requestDirs(getDataFlag, bookId, pageStart, listener);
        if (chapterEnd != -1) {
            int pageEnd = getPage(chapterEnd);
            if (pageEnd > pageStart) {
                requestDirs(getDataFlag, bookId, pageEnd, listener);
            }
        }
    }
    
    /**
     * 从服务器刷新当前页目录及其前后各若干页目录
     * @param bookId
     * @param topIndex
     * @param pageCount 请求总页数，须为正奇数
     * @param listener
     */
    public void refreshDirs(String bookId, int topIndex, int pageCount, IDirDownloadListener listener) {
        // pageCount must be odd so the current page has the same number of pages on each side. For
        // example, topIndex 100 and pageCount 5 give page 4, c=2, and requests for pages 6, 2, 5,
        // 3 and 4. Each request is pushed to the front, so the current page, sent last, ends up at
        // the head. Requests for pages below 1 are dropped in the per-page requestDirs.
        if (bookId == null || bookId.length() == 0 || pageCount%2 != 1 || listener == null) {
            return;
        }
        int curPage = getPage(topIndex);
        int c = pageCount/2;
        for (int i = 0; i < c; i++) {
            requestDirs(IDirDownloadListener.EVENT_TYPE_GET_REFRESH, bookId, curPage + (c - i), listener);
            requestDirs(IDirDownloadListener.EVENT_TYPE_GET_REFRESH, bookId, curPage - (c - i), listener);
        }
        requestDirs(IDirDownloadListener.EVENT_TYPE_GET_REFRESH, bookId, curPage, listener);
    }

    /**
     * @param curPosIndex 当前索引
     * @return 计算出该书该页的目录起始index
     */
    public int getPageFirstIndex(int curPosIndex) {
        // For example, index 75 is on page 3, whose first index is 61.
        int curPage = getPage(curPosIndex);
        int curStartIndex = DirDownloadItem.getStart(curPage);
        return curStartIndex;
    }
    
    /**
     * @param chapter > 0，否则返回0
     */
    private int getPage(int chapter) {
        // Maps a 1-based chapter index to its 1-based page: 60 gives 60/30+1=3, reduced to 2
        // because 60 is a multiple of 30, while 61 gives 3.
        if (chapter <= 0) {
            return 0;
        }
        int p1 = chapter/DIR_PS + 1;
        if (chapter%DIR_PS == 0) {
            p1 -= 1;
        }
        return p1;
    }

    /**
     * 请求某一页的目录数据
     * @param bookId 书籍ID
     * @param page 第几页，每页30章
     * @param listener 监听者
     */
    private void requestDirs(int getDataFlag, String bookId, int page, IDirDownloadListener listener) {
        // Each call creates a new item marked as a user request, and the handler decides whether
        // it merges into an item already queued. getDataFlag travels in arg1 so the handler can
        // tell a refresh from a normal request.
        if (page <= 0) {
            return ;
        }
        this.startMsgThread();
        Message msg = this.m_handler.obtainMessage();
        msg.what = MSG_USER_REQUEST;
        DirDownloadItem downItem = new DirDownloadItem(bookId, String.valueOf(page), listener, true);
        msg.obj = downItem;
        msg.arg1 = getDataFlag;
        this.m_handler.sendMessage(msg);
    }

    //////////////////////////DirDownloadRunnable功能////////////////////////////////////////////////
    /**
     * 投入一条下载结果消息(成功，失败)
     * @param dirDownloadItem
     */
    void fireDownloadEvent(final int getDataFlag, final DirDownloadItem dirDownloadItem) {
        // Posted through mUIHandler and restarting the thread first, because the message thread
        // may have been stopped while the download ran. Both what and arg1 carry the result code.
        mUIHandler.post(new Runnable() {
            
            @Override
            public void run() {
                startMsgThread();
                Message msg = m_handler.obtainMessage();
                msg.what = getDataFlag;
                msg.obj = dirDownloadItem;
                msg.arg1 = getDataFlag;
                m_handler.sendMessage(msg);
            }
        });
    }

    /**
     * 下载书架列表
     * @param books
     */
    public void downloadBookshelfDirs(List<Book> books) {
        // Does nothing without an SD card. Only network books that have been read are included.
        // Items have no listener and are not user requests, so their results are only cached.
        boolean isHasSDCard = SDCardHelper.isHasSDCard();
        if (!isHasSDCard) {
            return;
        }
        List<DirDownloadItem> dirDownloadItems = new ArrayList<DirDownloadItem>();
        for (Book book : books) {
            if (!BookShelfBussiness.isNetBook(book)){
                continue;
            }
            if (!BookShelfBussiness.hasRead(book)) {
                continue;
            }
            //下载当前阅读章节所在页及其前后各一页
            int pid = book.rd_chapterId;
            String bookid = null;
            try {
                bookid = String.valueOf(book.bk_path);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            int page = getPage(pid);
            DirDownloadItem downItem = new DirDownloadItem(bookid, String.valueOf(page), null, false);
            dirDownloadItems.add(downItem);
            // The previous page is added only when it is at least 1; the next page is always
            // added, even past the book's last page, where the download fails.
            if (page - 1 >= 1) {
                downItem = new DirDownloadItem(bookid, String.valueOf(page - 1), null, false);
                dirDownloadItems.add(downItem);                
            }
            downItem = new DirDownloadItem(bookid, String.valueOf(page + 1), null, false);
            dirDownloadItems.add(downItem);
        }
        if (dirDownloadItems.size() == 0) {
            return;
        }
        this.startMsgThread();
        Message msg = this.m_handler.obtainMessage();
        msg.what = MSG_BACKGROUND_REQUEST_LIST;
        msg.obj = dirDownloadItems;
        this.m_handler.sendMessage(msg);
    }
    
    /**
     * 后台下载章节所在页的目录（已有缓存时不下载）
     * @param bookId
     * @param chapterIndex
     */
    public void downloadDirs(String bookId, int chapterIndex){
        // This cache check runs on the caller's thread, and the handler checks again before
        // queueing.
        if (bookId == null || bookId.length() == 0 || chapterIndex <= 0) {
            return;
        }
        int page = getPage(chapterIndex);
        boolean isCacheExist = DirDownloadItem.isCacheExist(bookId, "" + page);
        if (isCacheExist) {
            return;
        }
        DirDownloadItem downItem = new DirDownloadItem(bookId, String.valueOf(page), null, false);
        //后台请求这一页
        this.startMsgThread();
        Message msg = this.m_handler.obtainMessage();
        msg.what = MSG_BACKGROUND_REQUEST;
        msg.obj = downItem;
        this.m_handler.sendMessage(msg);
    }
    
    /**
     * Runs on the message thread and is the only place where mDirDownloadList and mIsDownloading
     * change, so access to them stays on one thread.
     */
    class MHandler extends Handler {
        public MHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Drops items whose page is already cached; i-- keeps the index on the element
                // that moved into the removed slot. Items already in the queue are not filtered
                // out here.
                case MSG_BACKGROUND_REQUEST_LIST: {
                    List<DirDownloadItem> dirDownloadItems = (List<DirDownloadItem>) msg.obj;
                    for (int i = 0; i < dirDownloadItems.size(); i++) {
                        DirDownloadItem ddi = dirDownloadItems.get(i);
                        if (ddi.isCacheExist()) {
                            dirDownloadItems.remove(i);
                            i--;
                        }
                    }
                    mDirDownloadList.addAll(dirDownloadItems);
                    startNextDownload();
                }break;
                case MSG_BACKGROUND_REQUEST: {
                    DirDownloadItem ddi = (DirDownloadItem) msg.obj;
                    // A cached page or one already in the queue is not added, but
                    // startNextDownload still runs, so an empty queue still stops the thread.
                    boolean isCacheExist = ddi.isCacheExist();
                    if (!isCacheExist) {
                        DirDownloadItem fddi = findDownloadItem(ddi.getBookId(), ddi.getPage());
                        if (fddi != null) {
                            startNextDownload();
                            break;
                        }
                        mDirDownloadList.add(ddi);
                    }
                    startNextDownload();
                }break;
                case MSG_USER_REQUEST: {
                    DirDownloadItem downItem = (DirDownloadItem) msg.obj;
                    boolean isRefreshFromNet = (msg.arg1 == IDirDownloadListener.EVENT_TYPE_GET_REFRESH);
                    if (!isRefreshFromNet) {
                        // Listeners get cached data at once when it exists, and the request is
                        // still queued, so they may be notified a second time when the network
                        // result arrives.
                        DirDownloadItem.loadCache(downItem.getBookId(), downItem.getPage(), downItem.getListenerList());
                    }
                    DirDownloadItem item = findDownloadItem(downItem.getBookId(), downItem.getPage());
                    if (item != null) {//如果该任务已经在任务列表中了
                        // A merged request hands its single listener to the queued item; the new
                        // item itself is dropped.
                        item.addListener(downItem.getListenerList().get(0));
                        if (downItem.isUserRequest()) {
                            // Moves the existing item to the head; if it is already downloading,
                            // it simply stays in the queue until its result arrives.
                            mDirDownloadList.remove(item);
                            mDirDownloadList.add(0, item);
                        }
                        startNextDownload();
                        break;
                    }
                    //如果该任务不在任务列表中，放到队列最前面
                    mDirDownloadList.add(0, downItem);
                    startNextDownload();
                }break;
                case MSG_DOWNLOAD_FAILED: {
                    DirDownloadItem removeItem = (DirDownloadItem) msg.obj;
                    // Listeners are notified before the item leaves the queue; clearing the flag
                    // lets startNextDownload begin the next head item.
                    removeItem.onDownloadEvent(IDirDownloadListener.EVENT_TYPE_GET_FAIL);
                    mDirDownloadList.remove(removeItem);
                    mIsDownloading = false;
                    startNextDownload();
                }break;
                case MSG_DOWNLOAD_SUC: {
                    DirDownloadItem dirDownloadItem = (DirDownloadItem)msg.obj;
                    // cache() must run first, because onDownloadEvent ends with recycle, which
                    // clears the data cache() writes.
                    dirDownloadItem.cache();
                    dirDownloadItem.onDownloadEvent(IDirDownloadListener.EVENT_TYPE_GET_CONTENT);
                    mDirDownloadList.remove(dirDownloadItem);
                    mIsDownloading = false;
                    startNextDownload();
                }break;
            }
        }
        
        /**
         * 开始下一步下载
         */
        private void startNextDownload() {
            // An empty queue schedules the thread stop. Otherwise only one download runs at a
            // time: the head item starts only when no other download is in progress.
            int count = mDirDownloadList.size();
            if (count == 0) {
                stopMsgThread();
                return;
            } else if (!mIsDownloading && count > 0) {
                mIsDownloading = true;
                DirDownloadItem downloadItem = mDirDownloadList.get(0);
                downloadItem.startDownload();
            }
        }

        /**
         * Matches on both book ID and page string, so page "3" and "03" would count as different
         * items.
         */
        private DirDownloadItem findDownloadItem(String bookId, String page) {
            DirDownloadItem item;
            int count = mDirDownloadList.size();
            for (int i = 0; i < count; i++) {
                item = mDirDownloadList.get(i);
                if (item.getBookId().compareTo(bookId) == 0 && item.getPage().compareTo(page) == 0) {
                    return item;
                }
            }
            return null;
        }
    }
}
