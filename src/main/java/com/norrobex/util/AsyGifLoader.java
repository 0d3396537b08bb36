package com.norrobex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrobex.GlobalVar;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads animated GIFs (the shelf banners) the way AbsAsyImageManager loads images: from memory,
 * else from the folder the caller names (the file named by the MD5 of the URL, or the app's cache
 * folder when no folder is given), else from the network in the background, saving the file and
 * calling back on the main thread. A URL starting with "/" is on GlobalVar.host.
 */
public class AsyGifLoader {

	public interface AsyncGifLoadedCallBack {
		boolean isRecycle();

		void gifLoaded(GifDecoder gifDecoder, String imgUrl);
	}

	private static AsyGifLoader instance = null;

	private final Map<String, GifDecoder> mCache = new HashMap<String, GifDecoder>();
	private final ExecutorService mQueue = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;

	public static synchronized AsyGifLoader GetInstance() {
		if (instance == null) {
			instance = new AsyGifLoader();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/** The GIF when it is in memory or in dir; otherwise null, and callBack gets it once loaded. */
	public GifDecoder LoadGif(String dir, final String url, final AsyncGifLoadedCallBack callBack) {
		if (url == null || url.length() == 0) {
			return null;
		}
		final String folder = dir != null ? dir : mContext.getCacheDir().getPath() + "/";
		synchronized (mCache) {
			GifDecoder gif = mCache.get(url);
			if (gif != null) {
				return gif;
			}
		}
		final File file = new File(folder + MD5.getInstance().encode(url));
		GifDecoder gif = file.exists() ? decode(SystemTool.read_SD_File(file.getPath())) : null;
		if (gif != null) {
			keep(url, gif);
			return gif;
		}
		mQueue.execute(new Runnable() {
			public void run() {
				byte[] data = download(url);
				final GifDecoder loaded = data == null ? null : decode(data);
				if (loaded != null) {
					SystemTool.write_SD_File(data, folder, file.getPath());
					keep(url, loaded);
				}
				mHandler.post(new Runnable() {
					public void run() {
						if (callBack != null && !callBack.isRecycle()) {
							callBack.gifLoaded(loaded, url);
						}
					}
				});
			}
		});
		return null;
	}

	private void keep(String url, GifDecoder gif) {
		synchronized (mCache) {
			mCache.put(url, gif);
		}
	}

	private static GifDecoder decode(byte[] data) {
		GifDecoder gif = new GifDecoder();
		return data != null && gif.read(data) ? gif : null;
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			String address = url.startsWith("/") ? GlobalVar.host + url : url;
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		WriteStream ws = new WriteStream();
		byte[] b = new byte[10240];
		int len;
		while ((len = in.read(b)) != -1) {
			ws.write(b, 0, len);
		}
		return ws.toByteArray();
	}
}
