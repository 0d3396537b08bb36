package com.norrobex.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.content.FileProvider;

/**
 * Downloads an APK (an update or the companion app) and hands it to the package installer.
 */
public class SoftDownLoadTask extends DownloadTask {

	public SoftDownLoadTask(Context context, Handler handler, String url, String name) {
		super(context, handler, url, name);
	}

	@Override
	protected void onFinish() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", getFile()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}
}
