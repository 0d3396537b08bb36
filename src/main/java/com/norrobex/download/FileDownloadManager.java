package com.norrobex.download;

import java.util.HashMap;

/**
 * The download tasks of the process, by key; a task added or activated starts at once.
 */
public class FileDownloadManager {

	private static FileDownloadManager instance;
	private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	public static synchronized FileDownloadManager getInstance() {
		if (instance == null)
			instance = new FileDownloadManager();
		return instance;
	}

	public synchronized DownloadTask getTask(String key) {
		return tasks.get(key);
	}

	public synchronized void AddTask(String key, DownloadTask task) {
		tasks.put(key, task);
		task.start();
	}

	/** Starts the task again if it is not running (a finished or failed download is fetched anew). */
	public synchronized void ActiveTast(String key) {
		DownloadTask task = tasks.get(key);
		if (task != null)
			task.start();
	}
}
