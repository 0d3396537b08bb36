package com.norrobex.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norrobex.util.ToastUtil;

/**
 * Downloads an APK through the FileDownloadManager: an update (type 1) from the URL the version
 * check gave, or the companion reader app (package com.evrotia.bookv4) from the book server.
 */
public class UpdateManager {

	public static final int TYPE_COMPANION = 0;
	public static final int TYPE_UPDATE = 1;
	/** Where the book server keeps the companion app; a path on GlobalVar.host. */
	public static final String COMPANION_URL = "/soft/com.evrotia.bookv4.apk";

	private final Context mContext;
	private final String mUrl;
	private final int mType;

	public UpdateManager(Context context) {
		this(context, COMPANION_URL, TYPE_COMPANION);
	}

	public UpdateManager(Context context, String url, int type) {
		mContext = context.getApplicationContext();
		mUrl = url;
		mType = type;
	}

	public void downloadApk() {
		if (mUrl == null || mUrl.length() == 0)
			return;
		FileDownloadManager fdm = FileDownloadManager.getInstance();
		DownloadTask task = fdm.getTask(mUrl);
		if (task == null) {
			String name = mType == TYPE_UPDATE ? "升级包" : "com.evrotia.bookv4.apk";
			task = new SoftDownLoadTask(mContext, new Handler(Looper.getMainLooper()), mUrl, name);
			fdm.AddTask(task.getKey(), task);
		} else {
			fdm.ActiveTast(task.getKey());
		}
		ToastUtil.show(mContext, "正在下载，请保持网络连接！", Toast.LENGTH_LONG);
	}
}
