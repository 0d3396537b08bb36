package com.norrobex.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Has the media store scan one saved file, so gallery apps show it.
 */
public class MediaScanner {
	private final Context context;
	private String filePath;
	private String fileType;

	public MediaScanner(Context context) {
		this.context = context;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void scanFile() {
		MediaScannerConnection.scanFile(context, new String[] { filePath }, new String[] { fileType }, null);
	}
}
