/*
 * Drives paged loading of a ranking or list link for the given funid. Each Request posts the
 * list's tp and styleid with a page number. handleData then works on the main thread: it takes the
 * reply's page counters, appends its books to the adapter, sets the top bar's title from the first
 * reply that has one and marks the state loaded. Any other reply type marks a network failure.
 */
package com.norrobex.category;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookList;

/**
 * A paged book list (a ranking or a list link): request funid with the list's pn, tp and styleid
 * and the page number; the books go to the adapter, the list's title to the top bar when it has
 * none yet.
 */
public class BookCategoryItemDataListContext extends DataListContext {

	private final BookTopView topView;
	private final BookCategoryItemAdapter adapter;
	private final int funid;
	private final String pn, tp, styleid;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private int currentPage = 0;
	private int totalPage = 0;
	/**
	 * Set once a title is shown, so later pages never replace it.
	 */
	private boolean titled = false;

	public BookCategoryItemDataListContext(BookTopView topView, BookCategoryItemAdapter adapter, int funid,
			String pn, String tp, String styleid) {
		this.topView = topView;
		this.adapter = adapter;
		this.funid = funid;
		this.pn = pn;
		this.tp = tp;
		this.styleid = styleid;
	}

	@Override
	public void Request() {
		Request request = new Request(funid);
		// A non-empty pn is sent as given, so every Request asks for the same page. An empty pn
		// sends the page after currentPage, for example 3 once a reply said page 2.
		if (pn.length() > 0)
			request.setUrlData("pn", pn);
		else
			request.setUrlData("pn", currentPage + 1);
		request.setUrlData("tp", tp);
		request.setUrlData("styleid", styleid);
		request.setRequestCallBack(this, true);
		request.postItSelf();
	}

	public boolean isRecycle() {
		return false;
	}

	public void handleData(Request request, IControl control) {
		if (control instanceof DCBookList) {
			final DCBookList list = (DCBookList) control;
			uiHandler.post(new Runnable() {
				public void run() {
					currentPage = list.getCurrentPage();
					totalPage = list.getTotalPage();
					adapter.addData(list);
					if (!titled && list.getTitle() != null && list.getTitle().length() > 0) {
						titled = true;
						topView.setTitle(list.getTitle());
					}
					onStateLoaded();
				}
			});
		} else {
			onStateNetFail();
		}
	}

	@Override
	protected boolean hasMore() {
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
