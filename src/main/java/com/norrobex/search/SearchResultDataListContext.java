/*
 * Pages through search results. Request sends funid 4516 with the keyword, the search type and the
 * next page number, and handleData posts each reply to the main thread. A book list updates the
 * page counters and is added to whichever adapter was given, and then the state turns loaded.
 * hasMore compares those counters to decide whether another page is fetched. Recommendation lists
 * go to the header, when there is one, by their style.
 */
package com.norrobex.search;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.control.dataControl.DCRecList;

/**
 * Search results for a keyword and search type (request 4516), a page at a time: the books go to
 * the result adapter; recommendation groups in the reply go to the list header, when there is one.
 */
public class SearchResultDataListContext extends DataListContext {

	public static final int FUNID_SEARCH = 4516;

	private final ImageScrollableAdapter adapter;
	private final SearchResultheader header;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private String keyWord;
	private int st;
	private int currentPage = 0;
	private int totalPage = 0;

	public SearchResultDataListContext(SearchResultAdapter adapter, SearchResultheader header, String keyWord, int st) {
		this((ImageScrollableAdapter) adapter, header, keyWord, st);
	}

	public SearchResultDataListContext(SearchBookListResultAdapter adapter, SearchResultheader header, String keyWord, int st) {
		this((ImageScrollableAdapter) adapter, header, keyWord, st);
	}

	/**
	 * Both public constructors lead here. handleData checks the adapter's real class again to
	 * choose which AddBookInfo to call.
	 */
	private SearchResultDataListContext(ImageScrollableAdapter adapter, SearchResultheader header, String keyWord, int st) {
		this.adapter = adapter;
		this.header = header;
		this.keyWord = keyWord;
		this.st = st;
	}

	/** A new search: the next ShowData starts again from the first page. */
	public void setKeyWordAndSt(String keyWord, int st) {
		this.keyWord = keyWord;
		this.st = st;
		currentPage = 0;
		totalPage = 0;
	}

	@Override
	public void Request() {
		Request request = new Request(FUNID_SEARCH);
		request.setUrlData("bookname", keyWord == null ? "" : keyWord);
		request.setUrlData("st", st);
		// pn is one-based and one past the last page received: after a reset currentPage is 0, so
		// page 1 is asked for; after page 3 has arrived, page 4 is asked for.
		request.setUrlData("pn", currentPage + 1);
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
					// The page counters are taken from the reply inside the posted task, together
					// with the adapter update.
					currentPage = list.getCurrentPage();
					totalPage = list.getTotalPage();
					if (adapter instanceof SearchResultAdapter)
						((SearchResultAdapter) adapter).AddBookInfo(list.getBookList(), list.getTotal());
					else
						((SearchBookListResultAdapter) adapter).AddBookInfo(list.getBookList(), 0);
					adapter.notifyDataSetChanged();
					onStateLoaded();
				}
			});
		} else if (control instanceof DCRecList && header != null) {
			final DCRecList dc = (DCRecList) control;
			uiHandler.post(new Runnable() {
				public void run() {
					// STYLE_YIDIAN groups are built as a recommendation view in the header; every
					// other style is passed to setData.
					if (dc.getStyle() == DCRecList.STYLE_YIDIAN)
						header.loadRecView(dc);
					else
						header.setData(dc);
				}
			});
		}
	}

	@Override
	protected boolean hasMore() {
		// Example: after page 2 of 5, 2 < 5 gives true. Before any reply both counters are 0,
		// which gives false.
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
