/*
 * Describes one page of one book's chapter list, from the network request through local caching to
 * telling listeners. DirManager creates an item and queues it, then calls startDownload, which
 * runs a DirDownloadRunnable on its own thread. The runnable fills the item through setDcDirList
 * and reports back through onFinished or onFailed, which hand the item to DirManager's handler
 * thread. There, cache() writes the page to the SD card, and onDownloadEvent notifies listeners
 * and then calls recycle. The static loadCache reads the same file format back and notifies
 * listeners without a network request.
 */
package com.jb.norrobex.cache.dir;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCDirList;
import com.norrobex.protocol.data.DirInfo;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SDCardHelper;
import com.norrobex.util.SystemTool;
import com.norrobex.util.WriteStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录下载实体类
 */
public class DirDownloadItem {
    /**
     * 目录点的大小
     */
    private static final int    DIR_PS      = DirManager.DIR_PS;
    /**
     * Path segment between the book ID and the page number in the cache path, so each page is
     * stored as a file named after its page number.
     */
    private static final String DIRECTORY = "/d/";
    /** 书籍ID */
    private String    mBookId;
    /** 第几页 */
    private String    mPage;

    /**
     * Stays true unless the constructor or setter changes it; when a new request matches an item
     * already queued, DirManager moves that item to the front only if the new request has this
     * flag set.
     */
    private boolean   mIsUserRequest     = true;

    /** 控制器中传过来的DCDirList对象 */
    private DCDirList dcDirList             = null;
    /** 临时变量 */
    private List<String> pNames = null;
    /**
     * Parallel to pNames: index i of both lists describes the same chapter entry, and recycle
     * clears both.
     */
    private List<Integer> feeTypes = null;


    /**
     * Set by onStart once the runnable has a non-empty URL; nothing here resets it.
     */
    private boolean         mIsStart;
    /** 监听链 */
    private List<IDirDownloadListener> mListenerList;
    /** 下载线程 */
    private DirDownloadRunnable mRunnable;


    /**
     * 构造函数
     * @param bookId 书籍ID
     * @param page 第几页，每页30章
     * @param listener 监听者
     * @param isUserRequest 是否是用户请求
     */
    public DirDownloadItem(String bookId, String page, IDirDownloadListener listener, boolean isUserRequest) {
        // A null listener is allowed, as for background downloads; the list is then empty and a
        // successful result is only cached.
        mBookId = bookId;
        mPage = page;
        mRunnable = null;
        this.mIsUserRequest = isUserRequest;
        mIsStart = false;
        mListenerList = new ArrayList<IDirDownloadListener>(1);
        if (listener != null) {
            mListenerList.add(listener);
        }
    }
    /**
     * 开始处理
     */
    public void onStart(){
        mIsStart = true;
    }

    /**
     * 下载完成
     */
    public void onFinished() {
        // Drops the thread reference and passes this item as the message payload to DirManager,
        // which handles the result on its handler thread.
        mRunnable = null;
        DirManager.getInstance().fireDownloadEvent(DirManager.MSG_DOWNLOAD_SUC, this);
    }
    /**
     * 下载失败
     */
    public void onFailed() {
        mRunnable = null;
        DirManager.getInstance().fireDownloadEvent(DirManager.MSG_DOWNLOAD_FAILED, this);
    }

    /**
     * Builds the request URL from PageBussinessTool's base URL by adding the book ID as bookid,
     * the page as pn and DIR_PS as ps (30 entries per page).
     */
    public String getUrl() {
        String url = PageBussinessTool.getNetUrl(4008);
        url = PageBussinessTool.genCodeValueInUrl(url, "bookid", mBookId);
        url = PageBussinessTool.genCodeValueInUrl(url, "pn", mPage);
        url = PageBussinessTool.genCodeValueInUrl(url, "ps", DIR_PS);
        return url;
    }

    /**
     * Runs the runnable on a new low-priority thread, so the blocking request never runs on
     * DirManager's handler thread.
     */
    public void startDownload() {
        mRunnable = new DirDownloadRunnable(this);
        Thread t = new Thread(mRunnable);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public List<IDirDownloadListener> getListenerList() {
        return mListenerList;
    }

    public String getBookId() {
        return mBookId;
    }

    public String getPage() {
        return mPage;
    }

    public boolean isStart() {
        return mIsStart;
    }

    /**
     * Keeps the parsed response and copies each DirInfo's name and fee type into the parallel
     * lists, so cache() and onDownloadEvent can use them without going back to DirInfo.
     */
    public void setDcDirList(DCDirList dcDirList) {
        this.dcDirList = dcDirList;
        List<DirInfo> dirList = dcDirList.getDirList();
        int count = dirList.size();
        pNames = new ArrayList<String>();
        feeTypes = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            pNames.add(dirList.get(i).getpName());
            feeTypes.add(dirList.get(i).getFeeType());
        }
    }
    

    /**
     * Ignores a listener that is already in the list, so a page requested twice notifies each
     * listener only once.
     */
    public void addListener(IDirDownloadListener listener) {
        if (mListenerList != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }
    
    public void removeListener(IDirDownloadListener listener) {
        mListenerList.remove(listener);
    }

    public boolean isUserRequest() {
        return mIsUserRequest;
    }

    public void setIsUserRequest(boolean isUserRequest) {
        this.mIsUserRequest = isUserRequest;
    }

    /**
     * On failure, listeners get total 0, DIR_PS as the size and null lists, with firstIndex taken
     * from the requested page. On success, the page number comes from the response instead. Both
     * paths end with recycle, so the item can report only once.
     */
    public void onDownloadEvent(int getDataFlag) {
        if (IDirDownloadListener.EVENT_TYPE_GET_FAIL == getDataFlag) {
            int firstIndex = 0;
            try {
                //failed
                firstIndex = getStart(Integer.valueOf(mPage));
            } catch (Exception e) {
                // If mPage is not a number, the item is recycled without notifying anyone, and its
                // listeners get no failure event.
                e.printStackTrace();
                recycle();
                return;
            }
            for (int i = 0; i < mListenerList.size(); i++) {
                IDirDownloadListener listener = mListenerList.get(i);
                if (listener != null) {
                    listener.onDownloadEvent(getDataFlag, mBookId, 0, firstIndex, DIR_PS, null, null, null);
                }
            }
            recycle();
        } else {
            //success
            if (dcDirList == null) {
                // With no parsed response there is nothing to report, and the item is left as it
                // is.
                return;
            } 
            int total = dcDirList.getTotal();
            int curPage =  dcDirList.getCurrentpage();
            String updateTime = dcDirList.getDirTime();
            int firstIndex = getStart(curPage);
            // Copies are passed because recycle, called right after, clears pNames and feeTypes.
            _onDownloadEventSucc(mBookId, mListenerList, total, new ArrayList<String>(pNames), new ArrayList<Integer>(feeTypes), firstIndex, updateTime);
            recycle();
        }
    }

    /**
     * Converts a 1-based page number to the 1-based index of its first entry, for example page 3
     * gives (3-1)*30+1 = 61.
     */
    static int getStart(int curPage){
        int firstIndex = (curPage - 1) * DIR_PS + 1;
        return firstIndex;
    }

    /////////////////////////////文件结构///////////////////////////////////////////
    /*
     * 1目录总个数
     * 2当前第几页 page
     * 3更新时间
     * 4UTF: url (暂时都是空值)
     * 5UTF: 一些信息（暂时都是空值）
     * 6目录个数 L
     * 7~(7+4L-1)目录信息
     *          每个目录有4个属性：
     *          UTF pName;           //目录名字。
     *          int feeType;         //收费状态。
     *          UTF pid;             //章节ID（暂时都是空值）。
     *          UTF size;            //章节大小（暂时都是空值）。
     */
    ////////////////////////////cache//////////////////////////////////////////
    public void cache() {
        // Writes the current page to a file under the SD directory in the layout described above,
        // with empty strings in the unused UTF slots. It needs setDcDirList to have been called
        // and recycle not yet, so DirManager calls it before onDownloadEvent.
        String sdFile = SDCardHelper.getSDDir();
        if (sdFile == null || sdFile.length() == 0) {
            return;
        }
        if (dcDirList == null || pNames == null || feeTypes == null) {
            return;
        }
        int total = dcDirList.getTotal();
        int curPage =  dcDirList.getCurrentpage();
        String updateTime = dcDirList.getDirTime();
        WriteStream ws = new WriteStream();
        try {
            String emptInf = "";
            ws.writeInt(total);
            ws.writeInt(curPage);
            ws.writeUTF(updateTime);
            ws.writeUTF(emptInf);
            ws.writeUTF(emptInf);
            int count = pNames.size();
            ws.writeInt(count);
            for (int i = 0; i < count; i++) {
                ws.writeUTF(pNames.get(i));
                ws.writeInt(feeTypes.get(i));
                ws.writeUTF(emptInf);
                ws.writeUTF(emptInf);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Same path as in isCacheExist and loadCache: SD directory, files folder, book ID, "/d/",
        // then the page number.
        String sSavePath = sdFile + "/ZeroReader" + "/files/" + mBookId + DIRECTORY;
        String filePath = sSavePath + mPage;
        byte[] saveDatas = ws.toByteArray();
        SystemTool.write_SD_File(saveDatas, sSavePath, filePath);
    }

    public boolean isCacheExist() {
        return isCacheExist(mBookId, mPage);
    }

    /**
     * Checks only whether the page file exists, not whether it can be parsed; returns false when
     * no SD directory is available.
     */
    public static boolean isCacheExist(String bookid, String page){
        boolean isCacheExist = false;
        String sdFile = SDCardHelper.getSDDir();
        if(sdFile != null && sdFile.length() != 0) {
            String filePath = sdFile + "/ZeroReader" + "/files/" + bookid + DIRECTORY + page;
            File file = new File(filePath);
            if(file.exists()){
                isCacheExist = true;
            }
        }
        return isCacheExist;
    }
    /////////////////////////////重要函数--读取///////////////////////////////////
    /**
     * 加载缓存
     * @return 是否成功读取缓存并通知了监听者
     */
    public static boolean loadCache(String bookid, String page, List<IDirDownloadListener> listenerList) {
        // With no listeners there is no one to notify, so the file is not read at all. Returns
        // true only after the whole file parsed and every listener was called.
        if (listenerList == null || listenerList.size() == 0) {
            return false;
        }
        String sdFile = SDCardHelper.getSDDir();
        if (sdFile == null || sdFile.length() == 0) {
            return false;
        }
        String filePath = sdFile + "/ZeroReader" + "/files/" + bookid + DIRECTORY + page;
        
        byte[] datas = SystemTool.read_SD_File(filePath);
        if (datas == null) {
            return false;
        }
        
        String updateTime;
        int total, curPage;
        List<String> pNames;
        List<Integer> feeTypes;
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(datas));

        try {
            total = dis.readInt();
            curPage = dis.readInt();
            updateTime = dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            int count = dis.readInt();
            // An empty page is removed from the cache, so a later existence check does not treat
            // it as cached.
            if (count == 0) {
                SystemTool.delete_SD_File(filePath);
                dis.close();
                return false;
            }
            pNames = new ArrayList<String>();
            feeTypes = new ArrayList<Integer>();
            boolean isFit = false;
            // The fee-type conversion below applies only while GlobalVar.getGGNum() returns an
            // empty string.
            if (GlobalVar.getGGNum().length() == 0) {
                isFit = true;
            }
            for (int i = 0; i < count; i++) {
                String utf = dis.readUTF();
                pNames.add(utf);
                int feeType = dis.readInt();                
                if (isFit && feeType == 3) {
                    feeType = 2;//目录缓存,退出账户的时候,需要做一次转换.
                }
                feeTypes.add(feeType);
                dis.readUTF();
                dis.readUTF();
            }
        } catch (IOException e) {
            // A file that cannot be read to the end is deleted, so the page will be downloaded
            // again instead of being read from cache.
            e.printStackTrace();
            SystemTool.delete_SD_File(filePath);
            try {
                dis.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return false;
        }
        try {
            dis.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // As in the network path, the first index comes from the page number stored in the file,
        // so a cached page 2 reports first index 31.
        int firstIndex = getStart(curPage);
        _onDownloadEventSucc(bookid, listenerList, total, pNames, feeTypes, firstIndex, updateTime);
        return true;
    }


    /**
     * Notifies with flag 0, which the listener interface treats as success; size is the number of
     * names actually read, which can be below DIR_PS on the last page.
     */
    private static void _onDownloadEventSucc(String bookid, List<IDirDownloadListener> listenerList, int total,
            List<String> pNames, List<Integer> feeTypes, int firstIndex, String updateTime) {
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).onDownloadEvent(0, bookid, total, firstIndex, pNames.size(), pNames, feeTypes, updateTime);
        }
    }

    /**
     * Empties the parsed data and the listener list and drops the response, so a second event or
     * cache() call on this item does nothing.
     */
    public void recycle() {
        if (pNames != null) {
            pNames.clear();
        }
        if (feeTypes != null) {
            feeTypes.clear();
        }
        if (mListenerList != null) {
            mListenerList.clear();
        }
        dcDirList = null;
    }
}
