/*
 * Receives the outcome of one book's download request and routes it back to DownloadBookService,
 * carrying the book id and hideToast flag given when the request was made. A success hands the
 * response to a new DownloadWriteThread; a failure marks the book's record -1 and broadcasts the
 * tasks map unless hideToast is set.
 */
package com.evrotia.zeroreader.ui.main.bookView.bookCache;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.ui.main.bookView.bookCache.DownloadTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadCallback implements RetrofitManager.ApiCallback<ResponseBody> {

    public final String bookId;
    public final DownloadBookService service;
    public final boolean hideToast;

    public DownloadCallback(DownloadBookService service, String bookId, boolean hideToast) {
        this.service = service;
        this.bookId = bookId;
        this.hideToast = hideToast;
    }

    @Override
    public void onSuccess(Response<ResponseBody> response) {
        System.out.println("下载成功！");
        // The body is read on a separate thread because writeResponse blocks while it copies the
        // stream to disk.
        DownloadWriteThread thread = new DownloadWriteThread(this, response);
        thread.start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call) {
        System.out.println("下载失败！");
        if (!hideToast) {
            // This update runs on whatever thread delivers the callback; it is not posted through
            // the service's handler.
            DownloadTask task = service.getTasks().get(bookId);
            if (task != null) {
                task.progress = -1;
            }
            EventCenter.sendEvent(EventType.DOWNLOAD_PROGRESS, service.getTasks());
        }
    }
}
