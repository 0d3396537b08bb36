package com.norrobex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads covers and other images: from the memory cache (this ImgQueueMap), else from the image
 * folder the caller names (the file is named by the MD5 of the URL), else from the network in the
 * background, saving the file and then calling the callback on the main thread. A URL starting
 * with "/" is on GlobalVar.host. Loads of the same URL in progress are joined.
 */
public class AbsAsyImageManager extends ImgQueueMap {

	public interface AsyncImageLoadedCallBack {
		boolean isRecycle();

		void imageLoaded(Bitmap imageBitmap, String imgUrl);
	}

	private static AbsAsyImageManager instance = null;

	/** normal loads, one after another; a priority load gets its own thread */
	private final ExecutorService mQueue = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, List<AsyncImageLoadedCallBack>> mLoading = new HashMap<String, List<AsyncImageLoadedCallBack>>();

	protected AbsAsyImageManager() {
		super(32);
	}

	public static synchronized AbsAsyImageManager GetInstance() {
		if (instance == null) {
			instance = new AbsAsyImageManager();
		}
		return instance;
	}

	private static String fileName(String dir, String url) {
		return dir + MD5.getInstance().encode(url);
	}

	public Bitmap LoadImgFromMemery(String url) {
		return url == null ? null : Get(url);
	}

	public Bitmap LoadImgFromSD(String dir, String url) {
		if (dir == null || url == null || url.length() == 0) {
			return null;
		}
		File file = new File(fileName(dir, url));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * An image of the app's assets (the start page's logo, the covers of the built-in books).
	 */
	public Bitmap LoadImgFromAssets(String name) {
		Context context = RequestManager.getInstance().getContext();
		if (context == null || name == null) {
			return null;
		}
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public Bitmap LoadImage(String dir, String url, AsyncImageLoadedCallBack callBack) {
		return LoadImage(dir, url, callBack, true, false);
	}

	public Bitmap LoadImage(String dir, String url, AsyncImageLoadedCallBack callBack, boolean cacheInMemory) {
		return LoadImage(dir, url, callBack, cacheInMemory, false);
	}

	/**
	 * Returns the image when it is in memory or in dir; otherwise returns null and loads it.
	 * cacheInMemory keeps the bitmap in the memory cache (list covers), priority loads it at once
	 * instead of after the queued ones (an image the user waits for).
	 */
	public Bitmap LoadImage(final String dir, final String url, AsyncImageLoadedCallBack callBack,
			final boolean cacheInMemory, boolean priority) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bm = LoadImgFromMemery(url);
		if (bm == null) {
			bm = LoadImgFromSD(dir, url);
			if (bm != null && cacheInMemory) {
				set(url, bm);
			}
		}
		if (bm != null) {
			return bm;
		}
		synchronized (mLoading) {
			List<AsyncImageLoadedCallBack> callBacks = mLoading.get(url);
			if (callBacks != null) {
				if (callBack != null) {
					callBacks.add(callBack);
				}
				return null;
			}
			callBacks = new ArrayList<AsyncImageLoadedCallBack>();
			if (callBack != null) {
				callBacks.add(callBack);
			}
			mLoading.put(url, callBacks);
		}
		Runnable load = new Runnable() {
			public void run() {
				Bitmap img = download(dir, url);
				if (img != null && cacheInMemory) {
					set(url, img);
				}
				notifyLoaded(url, img);
			}
		};
		if (priority) {
			new Thread(load).start();
		} else {
			mQueue.execute(load);
		}
		return null;
	}

	/**
	 * The cover of a local book file, cached like a loaded image under the book's path: an epub
	 * (a zip) gives its first image whose name holds "cover"; other books have none (null).
	 */
	public Bitmap LoadImageFromBook(final String dir, final String bookPath, final AsyncImageLoadedCallBack callBack) {
		if (bookPath == null || bookPath.length() == 0) {
			return null;
		}
		Bitmap bm = LoadImgFromMemery(bookPath);
		if (bm == null) {
			bm = LoadImgFromSD(dir, bookPath);
			if (bm != null) {
				set(bookPath, bm);
			}
		}
		if (bm != null) {
			return bm;
		}
		synchronized (mLoading) {
			List<AsyncImageLoadedCallBack> callBacks = mLoading.get(bookPath);
			if (callBacks != null) {
				if (callBack != null) {
					callBacks.add(callBack);
				}
				return null;
			}
			callBacks = new ArrayList<AsyncImageLoadedCallBack>();
			if (callBack != null) {
				callBacks.add(callBack);
			}
			mLoading.put(bookPath, callBacks);
		}
		mQueue.execute(new Runnable() {
			public void run() {
				Bitmap img = null;
				try {
					java.util.zip.ZipFile zip = new java.util.zip.ZipFile(bookPath);
					try {
						java.util.Enumeration<? extends java.util.zip.ZipEntry> en = zip.entries();
						while (en.hasMoreElements() && img == null) {
							java.util.zip.ZipEntry e = en.nextElement();
							String name = e.getName().toLowerCase();
							if (name.contains("cover") && (name.endsWith(".jpg") || name.endsWith(".jpeg")
									|| name.endsWith(".png") || name.endsWith(".gif"))) {
								WriteStream ws = new WriteStream();
								InputStream in = zip.getInputStream(e);
								byte[] b = new byte[10240];
								int len;
								while ((len = in.read(b)) != -1) {
									ws.write(b, 0, len);
								}
								in.close();
								byte[] data = ws.toByteArray();
								img = BitmapFactory.decodeByteArray(data, 0, data.length);
								if (img != null && dir != null) {
									SystemTool.write_SD_File(data, dir, fileName(dir, bookPath));
								}
							}
						}
					} finally {
						zip.close();
					}
				} catch (Exception e) {
					img = null;
				}
				if (img != null) {
					set(bookPath, img);
				}
				notifyLoaded(bookPath, img);
			}
		});
		return null;
	}

	private Bitmap download(String dir, String url) {
		HttpURLConnection conn = null;
		try {
			String address = url.startsWith("/") ? GlobalVar.host + url : url;
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			WriteStream ws = new WriteStream();
			InputStream in = conn.getInputStream();
			byte[] b = new byte[10240];
			int len;
			while ((len = in.read(b)) != -1) {
				ws.write(b, 0, len);
			}
			in.close();
			byte[] data = ws.toByteArray();
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bm != null && dir != null) {
				SystemTool.write_SD_File(data, dir, fileName(dir, url));
			}
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void notifyLoaded(final String url, final Bitmap img) {
		final List<AsyncImageLoadedCallBack> callBacks;
		synchronized (mLoading) {
			callBacks = mLoading.remove(url);
		}
		mHandler.post(new Runnable() {
			public void run() {
				for (AsyncImageLoadedCallBack callBack : callBacks) {
					if (!callBack.isRecycle()) {
						callBack.imageLoaded(img, url);
					}
				}
			}
		});
	}
}
