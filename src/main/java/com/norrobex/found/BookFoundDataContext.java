/*
 * Loads a discover list by its request id and gives the parsed DCFoundList entries to the adapter,
 * after which DataListContext shows the list, the empty view or the failure view. The id starts as
 * 4300; request(int) replaces it, and later Request() calls from the footer or the failure view's
 * retry reuse the last id. hasMore is not overridden, so the footer is always set to STATE_NULL
 * after a load.
 */
package com.norrobex.found;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCFoundList;

/**
 * The discover list (request 4300, or the sub-page's funid): its entries go to the adapter.
 */
public class BookFoundDataContext extends DataListContext {
	public static final int FUNID_FOUND = 4300;

	private final BookFoundAdapter adapter;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private int funid = FUNID_FOUND;

	public BookFoundDataContext(BookFoundAdapter adapter) {
		this.adapter = adapter;
	}

	/** Loads the list of the given page instead. */
	public void request(int funid) {
		this.funid = funid;
		Request();
	}

	@Override
	public void Request() {
		Request request = new Request(funid);
		request.setRequestCallBack(this, true);
		request.postItSelf();
	}

	public boolean isRecycle() {
		return false;
	}

	public void handleData(Request request, IControl control) {
		if (control instanceof DCFoundList) {
			final DCFoundList list = (DCFoundList) control;
			// The adapter is filled on the main looper, and onStateLoaded runs in the same
			// runnable, so the view chosen depends on the new count.
			uiHandler.post(new Runnable() {
				public void run() {
					adapter.setInfos(list.getInfos());
					onStateLoaded();
				}
			});
		} else {
			// A reply of any other control type is treated like a network failure.
			onStateNetFail();
		}
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}
}
