/*
 * Downloads one URL into a file in the SD card's soft directory on a thread of its own, and
 * reports progress, completion or failure through post(): on the handler's thread when a handler
 * was given, else on the download thread. start() keeps a second thread from starting while one
 * runs. run() clears mRunning when it ends, so the same task can be started again; a new run
 * rewrites the same file.
 */
package com.norrobex.download;

import android.content.Context;
import android.os.Handler;

import com.norrobex.GlobalVar;
import com.norrobex.util.SDCardHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A file download run on its own thread; progress, finish and error reach the view callback on the
 * handler's thread. The key is the URL.
 */
public class DownloadTask implements Runnable {

	public interface OnViewUpdateCallBack {
		void onProgress(DownloadTask task, int progress);
		void onDownloadFinish(DownloadTask task);
		void onDownloadError(DownloadTask task, int type, Exception error);
	}

	/**
	 * Error types passed to onDownloadError; ERROR_NET covers any exception that run() catches,
	 * from connecting, reading or writing.
	 */
	public static final int ERROR_NO_SDCARD = 1;
	public static final int ERROR_NET = 2;

	protected Context mContext;
	protected Handler mHandler;
	protected String mUrl;
	protected String mName;
	protected File mFile;
	private OnViewUpdateCallBack mCallBack;
	/**
	 * Volatile because the download thread clears it while other threads read it through isRunning
	 * and start.
	 */
	private volatile boolean mRunning = false;

	public DownloadTask(Context context, Handler handler, String url, String name) {
		mContext = context;
		mHandler = handler;
		mUrl = url;
		mName = name;
	}

	public String getKey() {
		return mUrl;
	}

	public File getFile() {
		return mFile;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void setViewUpdateCallBack(OnViewUpdateCallBack callBack) {
		mCallBack = callBack;
	}

	/** Starts the download unless it is already running. */
	public synchronized void start() {
		// The check and the set share the method's lock, so two start calls cannot both launch a
		// thread; the flag is set before the thread exists.
		if (mRunning)
			return;
		mRunning = true;
		new Thread(this).start();
	}

	/** The file the download is written to. */
	protected File targetFile() {
		// The file name is the URL's last path segment without its query, e.g. "/soft/app.apk?v=2"
		// gives "app.apk"; a URL ending in "/" gives an empty name, and mName is used instead.
		String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		if (q >= 0)
			name = name.substring(0, q);
		if (name.length() == 0)
			name = mName;
		String dir = SDCardHelper.getSDDir() + GlobalVar.softPath;
		SDCardHelper.mkDir(dir);
		return new File(dir, name);
	}

	public void run() {
		try {
			if (!SDCardHelper.isHasSDCard()) {
				error(ERROR_NO_SDCARD, null);
				return;
			}
			// A URL that starts with "/" is a path on GlobalVar.host; any other URL is used as
			// given.
			String url = mUrl.startsWith("/") ? GlobalVar.host + mUrl : mUrl;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length; then total > 0 fails and no progress is
			// reported, only the finish.
			int total = conn.getContentLength();
			File f = targetFile();
			InputStream in = conn.getInputStream();
			FileOutputStream out = null;
			byte[] buf = new byte[8192];
			int n, done = 0, last = -1;
			try {
				out = new FileOutputStream(f);
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					// Progress is posted only when the whole percent changes, and done * 100L is a
					// long so large files do not overflow int; e.g. total 20000 gives 40 after
					// 8192 bytes, 81 after 16384 and 100 at the end.
					if (total > 0 && done * 100L / total != last) {
						last = (int) (done * 100L / total);
						progress(last);
					}
				}
			} finally {
				// The streams and connection are closed even when a read or write throws; that
				// exception then reaches the outer catch as ERROR_NET.
				if (out != null)
					out.close();
				in.close();
				conn.disconnect();
			}
			// mFile is set only after the whole body is written, so getFile gives nothing new
			// until a run succeeds.
			mFile = f;
			finished();
		} catch (Exception e) {
			error(ERROR_NET, e);
		} finally {
			// Cleared on every path out of run, including the early return when there is no SD
			// card.
			mRunning = false;
		}
	}

	/**
	 * Without a handler the callbacks run on the download thread itself.
	 */
	private void post(Runnable r) {
		if (mHandler != null)
			mHandler.post(r);
		else
			r.run();
	}

	private void progress(final int p) {
		post(new Runnable() {
			public void run() {
				if (mCallBack != null)
					mCallBack.onProgress(DownloadTask.this, p);
			}
		});
	}

	private void finished() {
		post(new Runnable() {
			public void run() {
				// The subclass hook runs before the view callback hears of the finish.
				onFinish();
				if (mCallBack != null)
					mCallBack.onDownloadFinish(DownloadTask.this);
			}
		});
	}

	private void error(final int type, final Exception e) {
		post(new Runnable() {
			public void run() {
				if (mCallBack != null)
					mCallBack.onDownloadError(DownloadTask.this, type, e);
			}
		});
	}

	/** Called on the handler's thread once the file is complete. */
	protected void onFinish() {
	}
}
