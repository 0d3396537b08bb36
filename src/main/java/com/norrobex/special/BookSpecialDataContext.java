/*
 * Loads one special topic into a BookSpecialView. Request builds the request from the
 * recommendation's href or, without one, from funid 4546 with its id, and it sets fresh. Each
 * DCRecList reply is posted to the main thread: the first one after a Request clears the view, and
 * later ones are appended below. getCount is the number of group views the view holds.
 */
package com.norrobex.special;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;

/**
 * Loads a special topic from its link (the recommendation's href; funid 4546 with the topic's id
 * when it has none), from the cache first when allowed, and shows its groups in the view.
 */
public class BookSpecialDataContext extends DataListContext {

	private final BookSpecialView view;
	private final RecInfo recInfo;
	private final boolean isCache;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private boolean fresh;

	public BookSpecialDataContext(BookSpecialView view, RecInfo recInfo, boolean isCache) {
		this.view = view;
		this.recInfo = recInfo;
		this.isCache = isCache;
	}

	@Override
	public void Request() {
		// recInfo must not be null, because it is read here without a check.
		String href = recInfo.getHref();
		Request request;
		// An empty href is treated like a missing one.
		if (href != null && href.length() > 0) {
			request = new Request(href);
		} else {
			request = new Request(4546);
			request.setUrlData("id", recInfo.getId());
		}
		request.setCache(isCache);
		request.setRequestCallBack(this, true);
		// fresh is set before posting, so the first reply of this request clears what an earlier
		// load showed, while later replies only add to it.
		fresh = true;
		request.postItSelf();
	}

	public boolean isRecycle() {
		return false;
	}

	public void handleData(Request request, IControl control) {
		if (!(control instanceof DCRecList))
			return;
		final DCRecList dc = (DCRecList) control;
		uiHandler.post(new Runnable() {
			public void run() {
				if (fresh) {
					fresh = false;
					view.clear();
				}
				view.addData(dc);
				onStateLoaded();
			}
		});
	}

	@Override
	public int getCount() {
		return view.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
}
