/*
 * Downloads a book file from a URL in a started Android service and reports progress by book id.
 * Each start command registers a DownloadTask in the tasks map and asks the shared Retrofit
 * manager for the URL, passing a DownloadCallback. On success that callback starts a
 * DownloadWriteThread, which calls back into writeResponse. writeResponse streams the body into
 * the temp path, posts progress through the service's handler, and renames the temp file to the
 * target path once the stream is complete. When hideToast is false, each progress change is
 * broadcast as a DOWNLOAD_PROGRESS event carrying the whole tasks map, with -1 meaning failure and
 * 100 meaning done.
 */
package com.evrotia.zeroreader.ui.main.bookView.bookCache;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.ui.main.bookView.bookCache.BookCacheManager;
import com.evrotia.zeroreader.ui.main.bookView.bookCache.DownloadTask;
import com.evrotia.zeroreader.util.FileUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadBookService extends Service {
    /**
     * Progress records keyed by book id, shared by the posted runnables, writeResponse's no-body
     * branch and DownloadCallback. A second start for the same id replaces the record, so
     * callbacks from an earlier download of that book update the new one. Nothing in this class
     * removes entries.
     */
    private ArrayMap<String, DownloadTask> tasks = new ArrayMap<>();
    /**
     * Built with no looper argument, so it posts to the looper of the thread that created the
     * service; progress changes made on the writing thread are handed over through it.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only start commands are handled; binding to this service is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String url = bundle.getString("url");
                String bookId = bundle.getString("bookid");

                // The record is put in place before the request starts, so the first progress
                // update finds it.
                tasks.put(bookId, new DownloadTask());
                // When true, the file is still downloaded, but no progress or failure events are
                // sent from here or from DownloadCallback.
                boolean hideToast = bundle.getBoolean("hideToast", false);
                RetrofitManager.getInstance().download(url, new DownloadCallback(this, bookId, hideToast));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Package-private so DownloadCallback can mark a failed request on the same records.
     */
    ArrayMap<String, DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * Called on a DownloadWriteThread after it has recreated the temp file. The rename and the
     * cleanup work on BookCacheManager's paths for bookId, not on the file argument, so file must
     * be that temp path.
     */
    void writeResponse(Response<ResponseBody> response, File file, String bookId, boolean hideToast) {
        if (response != null && response.body() != null) {
            InputStream is = response.body().byteStream();
            // OkHttp reports -1 here when the server sends no length, which the progress formula
            // and the completion check below both allow for.
            long total = response.body().contentLength();
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                long current = 0;
                // One runnable is posted per chunk read, so a 1 MB body of full 1024-byte reads
                // posts 1024 progress updates.
                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) != -1) {
                    os.write(buff, 0, len);
                    current += len;
                    // The multiply is done in long before dividing, so large sizes do not
                    // overflow. For example, 512 of 2048 bytes gives 25. With no length known
                    // the progress stays 0 until the end.
                    final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    System.out.println("download progress = " + progress);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 100 is reported only after the file has been moved into place
                            int progress2 = progress;
                            if (progress2 == 100) {
                                progress2 = 99;
                            }
                            if (!hideToast) {
                                DownloadTask task = tasks.get(bookId);
                                if (task != null) {
                                    task.progress = progress2;
                                }
                                EventCenter.sendEvent(EventType.DOWNLOAD_PROGRESS, tasks);
                            }
                        }
                    });
                }
                // Once the stream ends, the file is renamed when the byte count equals total, or
                // when the server gave no length (-1). A stream that ends early leaves the temp
                // file for the finally block to remove.
                if (current == total || total < 0) {
                    FileUtil.rename(BookCacheManager.getCache().getTempPath(bookId), BookCacheManager.getCache().getTargetPath(bookId));
                    BookCacheManager.getCache().clear(bookId);
                    if (!hideToast) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DownloadTask task = tasks.get(bookId);
                                if (task != null) {
                                    task.progress = 100;
                                }
                                EventCenter.sendEvent(EventType.DOWNLOAD_PROGRESS, tasks);
                            }
                        });
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                System.out.println("write fail a");
            } catch (IOException e) {
                // Of the three catch blocks, only this one reports -1 to listeners; a
                // FileNotFoundException, caught above because it is an IOException subtype, or any
                // other exception is only logged.
                e.printStackTrace();
                System.out.println("write fail b");
                if (!hideToast) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadTask task = tasks.get(bookId);
                            if (task != null) {
                                task.progress = -1;
                            }
                            EventCenter.sendEvent(EventType.DOWNLOAD_PROGRESS, tasks);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("write fail c");
            } finally {
                // Cleanup keys on whether the temp file is still there. After a rename that moved
                // it, nothing is deleted and the target stays. If it remains (short stream,
                // exception, or a rename that did not move it), the target file is deleted too, so
                // a failed download leaves no book file behind.
                File tagFile = new File(BookCacheManager.getCache().getTempPath(bookId));
                if (tagFile.exists()) {
                    File tFile = new File(BookCacheManager.getCache().getTargetPath(bookId));
                    if (tFile.exists()) {
                        tFile.delete();
                    }
                    tagFile.delete();
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A missing response or body is reported to listeners as a failure (-1), and the empty
            // temp file goes like any unfinished download's.
            file.delete();
            if (!hideToast) {
                // Unlike the branch above, this update runs directly on the writing thread rather
                // than being posted through the handler.
                DownloadTask task = tasks.get(bookId);
                if (task != null) {
                    task.progress = -1;
                }
                EventCenter.sendEvent(EventType.DOWNLOAD_PROGRESS, tasks);
            }
        }
    }

}
