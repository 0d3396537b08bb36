/*
 * Requests the message list with request 4457 one page at a time, asking for the page after the
 * last one loaded, and gives each page to the adapter. The reply's current and total page numbers
 * decide, through hasMore, whether the footer offers more after the load.
 */
package com.norrobex.msgcenter;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCMessageList;

/**
 * The message centre's list: the user's messages (request 4457), a page at a time.
 */
public class MsgCenterDataListContext extends DataListContext {
	private final BookMsgCenterAdapter adapter;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/** the last page loaded, 0 before the first */
	private int currentPage = 0;
	private int totalPage = 0;

	public MsgCenterDataListContext(BookMsgCenterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void Request() {
		Request request = new Request(4457);
		// The first request asks for page 1; after page 2 has loaded the next asks for 3. A failed
		// request leaves currentPage as it was, so a retry asks for the same page again.
		request.setUrlData("pn", currentPage + 1);
		request.setRequestCallBack(this, true);
		request.postItSelf();
	}

	public boolean isRecycle() {
		return false;
	}

	public void handleData(Request request, IControl control) {
		if (control instanceof DCMessageList) {
			final DCMessageList list = (DCMessageList) control;
			uiHandler.post(new Runnable() {
				public void run() {
					// The page numbers are set before onStateLoaded, because onStateLoaded reads
					// hasMore to choose the footer's state.
					currentPage = list.getCurrentPage();
					totalPage = list.getTotalPage();
					adapter.transDataToList(list);
					onStateLoaded();
				}
			});
		} else {
			onStateNetFail();
		}
	}

	@Override
	protected boolean hasMore() {
		// E.g. page 2 of 5 gives true and 5 of 5 false; before any reply, 0 < 0 is false.
		return currentPage < totalPage;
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
