/*
 * Fetches one chapter-list page for its DirDownloadItem: run builds the URL from the item and
 * performs the request on the calling thread, and the request reports back through the callback
 * methods. Any missing URL, network error or unusable response ends in the item's onFailed. A
 * response with non-zero page counts and at least one entry is stored in the item before
 * onFinished.
 */
package com.jb.norrobex.cache.dir;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCDirList;
import com.norrobex.protocol.data.DirInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录下载线程,实现了IRequstListenser接口
 * 单纯下载DCDirList对象，结果交给所属的DirDownloadItem处理
 */
public class DirDownloadRunnable implements Runnable, IRequstListenser {
    /** 请求参数的值 */
    private static List<String>   postCodes = new ArrayList<String>(1);
    private static List<String>   postDatas = new ArrayList<String>(1);

    static {
        postCodes.add("gg");
    }
    
    /** 所属下载条目 */
    private DirDownloadItem mDirDownloadItem;
    
    public DirDownloadRunnable(DirDownloadItem dirDownloadItem) {
        mDirDownloadItem = dirDownloadItem;
    }
    
    @Override
    public void run() {
        // An empty URL fails immediately, before onStart, so the item is never marked started.
        String url = mDirDownloadItem.getUrl();
        if (url == null || url.length() == 0) {
            mDirDownloadItem.onFailed();
            return;
        } else {
            mDirDownloadItem.onStart();
            Request request = new Request(url);
            request.setRequestCallBack(this);
            // The request runs on this thread, so the callbacks below run on the download thread
            // that DirDownloadItem.startDownload created.
            request.run();
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(Request request) {
        mDirDownloadItem.onFailed();
    }

    @Override
    public void error(Request request) {
        mDirDownloadItem.onFailed();
    }

    @Override
    public void handleData(Request request, IControl control) {
        // A null control counts as a failed download, the same as a network error.
        if (control == null) {
            mDirDownloadItem.onFailed();
            return;
        }
        DCDirList dcDirList = (DCDirList) control;
        List<DirInfo> dirList = dcDirList.getDirList();
        int totalPage = dcDirList.getTotalPage();
        int curPage =  dcDirList.getCurrentpage();
        int count = dirList.size();
        // A zero total page count, current page or entry count is reported as a failure, and
        // nothing is stored in the item.
        if (totalPage == 0 || curPage == 0 || count == 0) {
            mDirDownloadItem.onFailed();
            return;
        }
        // The data must be stored before onFinished, because the success handler in DirManager
        // caches and reports from the item's fields.
        mDirDownloadItem.setDcDirList(dcDirList);
        mDirDownloadItem.onFinished();
    }


    @Override
    public void finish(Request request) {
    }
}
