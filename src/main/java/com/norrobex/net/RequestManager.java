/*
 * A process-wide singleton runs requests on a cached thread pool and holds the application context
 * that network checks use. Init must be called before PostRequest, or requests are silently
 * ignored.
 */
package com.norrobex.net;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {

	/**
	 * volatile, together with the second null check under the lock, ensures only one instance is
	 * built and that threads skipping the lock see it fully constructed.
	 */
	private static volatile RequestManager instance = null;
	private static byte[] lock = new byte[0];
	private ExecutorService threadPoll = Executors.newCachedThreadPool();
	private Context mContext = null;

	private RequestManager() {
	}

	public void Init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	public void PostRequest(Runnable request) {
		if (mContext != null) {
			threadPoll.execute(request);
		}
	}

	public Context getContext() {
		return mContext;
	}
	
	public int getNetworkType(){
		return NetHelper.getNetworkType(mContext);
	}

}
