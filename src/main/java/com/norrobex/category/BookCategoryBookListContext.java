/*
 * Drives paged loading of one category's book list. Each Request posts 4516 for the page after the
 * last one loaded. handleData then works on the main thread: it takes the reply's page counters,
 * appends its books to the adapter, sets the top bar's title when the reply has one and marks the
 * state loaded. A reply of any other type marks a network failure instead. Count and items come
 * from the adapter, so the list shows what every loaded page has added.
 */
package com.norrobex.category;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.view.TitleTopView;

/**
 * One page of a category's book list (request 4516): the category's lid, mid and id with the
 * page's order odb and the page number; the books go to the adapter, the list's title to the top
 * bar when the reply has one.
 */
public class BookCategoryBookListContext extends DataListContext {

	public static final int FUNID = 4516;

	private final int odb;
	private final TitleTopView topView;
	private final BookCategoryItemAdapter adapter;
	private final String lid, mid, id;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Both start at 0 and each reply overwrites them. If a reply says page 2 of 5, hasMore is true
	 * and the next Request asks for pn=3. Loading stops once a reply says page 5 of 5.
	 */
	private int currentPage = 0;
	private int totalPage = 0;

	public BookCategoryBookListContext(int odb, TitleTopView topView, BookCategoryItemAdapter adapter,
			String lid, String mid, String id) {
		this.odb = odb;
		this.topView = topView;
		this.adapter = adapter;
		this.lid = lid;
		this.mid = mid;
		this.id = id;
	}

	@Override
	public void Request() {
		Request request = new Request(FUNID);
		request.setUrlData("odb", odb);
		request.setUrlData("lid", lid);
		request.setUrlData("mid", mid);
		request.setUrlData("id", id);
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
					currentPage = list.getCurrentPage();
					totalPage = list.getTotalPage();
					adapter.addData(list);
					adapter.notifyDataSetChanged();
					if (list.getTitle() != null && list.getTitle().length() > 0)
						topView.setTitle(list.getTitle());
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
