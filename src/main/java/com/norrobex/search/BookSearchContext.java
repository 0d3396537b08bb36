package com.norrobex.search;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;

/**
 * The search home (request 4024): its three recommendation groups, in order the default input
 * word, the hot keywords and the list, go to the search view and are kept in the preferences so
 * the next visit shows them at once.
 */
public class BookSearchContext extends DataListContext {

	private final SharedPreferences sp;
	private final SearchBookView view;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private int received = 0;

	public BookSearchContext(SharedPreferences sp, SearchBookView view) {
		this.sp = sp;
		this.view = view;
	}

	@Override
	public void Request() {
		received = 0;
		Request request = new Request(4024);
		request.setRequestCallBack(this, true);
		request.postItSelf();
	}

	public boolean isRecycle() {
		return false;
	}

	public void handleData(Request request, IControl control) {
		if (!(control instanceof DCRecList))
			return;
		final DCRecList dc = (DCRecList) control;
		final int index = received++;
		uiHandler.post(new Runnable() {
			public void run() {
				String key = index == 0 ? SearchBookActivity.INPUTDATE
						: index == 1 ? SearchBookActivity.KEYSDATE : SearchBookActivity.LISTDATE;
				if (dc.jStringCache != null)
					sp.edit().putString(key, dc.jStringCache).commit();
				if (index == 0)
					view.setInputDate(dc);
				else if (index == 1)
					view.setkeysDate(dc);
				else if (index == 2)
					view.setListDate(dc);
			}
		});
	}

	@Override
	public void finish(Request request) {
		if (received > 0)
			onStateLoaded();
		else
			onStateNetFail();
	}

	@Override
	public int getCount() {
		return received;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
}
