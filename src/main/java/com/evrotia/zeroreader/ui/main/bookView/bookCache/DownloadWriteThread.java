/*
 * Worker thread that prepares the book's temp file and then has the service write the downloaded
 * body into it. Any leftover temp file is deleted and an empty one created first, so each download
 * starts from an empty file.
 */
package com.evrotia.zeroreader.ui.main.bookView.bookCache;

import com.evrotia.zeroreader.ui.main.bookView.bookCache.BookCacheManager;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.IOException;

public class DownloadWriteThread extends Thread {

    private final DownloadCallback callback;
    private final Response<ResponseBody> response;

    public DownloadWriteThread(DownloadCallback callback, Response<ResponseBody> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        super.run();
        String path = BookCacheManager.getCache().getTempPath(callback.bookId);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            // A failure to create the file is only logged; writeResponse still runs and opens the
            // same path for writing.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.service.writeResponse(response, file, callback.bookId, callback.hideToast);
    }
}
