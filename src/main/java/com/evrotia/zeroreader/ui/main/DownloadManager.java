/*
 * Downloads the update package with OkHttp to a fixed file in the app's external download folder.
 * It then opens the package installer through a FileProvider URI. Success or failure is posted to
 * the listener on the main thread. release cancels the call, and a cancelled download reports
 * nothing.
 */
package com.evrotia.zeroreader.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.evrotia.zeroreader.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the app's update package into the app's download folder ("update.apk") and hands it to the
 * package installer; the listener hears on the main thread that it finished, or that it failed and may be
 * tried again.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onFinished();

        void onRetry();
    }

    private final Context context;
    private final DownloadListener listener;
    /**
     * OkHttp callbacks run on background threads, so answers are posted through this main-thread
     * handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;
    private File apk;

    public DownloadManager(Context context, DownloadListener listener) {
        // The application context is kept so no activity is held during a download, which is also
        // why starting the installer needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** title and description name the download in the log. */
    public void download(String url, String title, String description) {
        LogUtils.debug("DownloadManager", title + " " + description + ": " + url);
        // The file name is the same on each call, so each download overwrites the one before it.
        final File target = apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by release() is silenced.
                if (!call.isCanceled()) {
                    answer(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response, the stream and the file are closed in reverse order when the block
                // ends, and the file is opened before the status is checked.
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(target)) {
                    // A status outside the 2xx range is turned into an IOException, so it takes
                    // the same cleanup path as a read error.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    answer(true);
                } catch (IOException e) {
                    // Deletes the partial or unwanted file before reporting.
                    target.delete();
                    if (!call.isCanceled()) {
                        answer(false);
                    }
                }
            }
        });
    }

    private void answer(final boolean finished) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name followed by ".fileprovider", and the
                    // installer reads the file through the content URI it gets.
                    install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                            "application/vnd.android.package-archive");
                    // The read grant lets the installer open the URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                    listener.onFinished();
                } else {
                    listener.onRetry();
                }
            }
        });
    }

    /** Stops a download still running; the listener hears nothing of it. */
    public void release() {
        if (call != null) {
            // Cancelling makes the callbacks see isCanceled(), so the listener is never called.
            call.cancel();
        }
    }
}
