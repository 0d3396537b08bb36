package com.norrobex.datalistcontext;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.NetFailShowView;

/**
 * The data behind a list page and the state its views show: loading, net failure, empty, or the
 * list (with its footer). A subclass requests its data in Request(), fills its adapter and then
 * calls onStateLoaded(); a failed request shows the net-failure view, or the footer's retry when
 * the list already holds items. Views may be null where a page has none.
 */
public abstract class DataListContext implements IRequstListenser, IOnClickRequest,
		NetFailShowView.OnTryAgainClickListener {
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	protected View loadingView;
	protected ListViewBottom listViewBottom;
	protected View netFailView;
	protected View notRecordView;
	protected View contentView;

	/** Asks for the data of the next page. */
	public abstract void Request();

	public abstract int getCount();

	public abstract Object getItem(int position);

	public void setStateView(View loading, ListViewBottom bottom, View netFail, View notRecord,
			View content) {
		loadingView = loading;
		listViewBottom = bottom;
		netFailView = netFail;
		notRecordView = notRecord;
		contentView = content;
		if (bottom != null) {
			bottom.setOnClickReuqest(this);
		}
		if (netFail instanceof NetFailShowView) {
			((NetFailShowView) netFail).setOnTryAgainClickListener(this);
		}
	}

	/** Shows the list when it holds items; otherwise shows loading and requests the first page. */
	public void ShowData() {
		if (getCount() > 0) {
			onStateLoaded();
		} else {
			showOnly(loadingView);
			Request();
		}
	}

	/**
	 * Data arrived: the list, or the empty view when it holds nothing; the footer offers the next
	 * page while there is one.
	 */
	public void onStateLoaded() {
		runOnUi(new Runnable() {
			public void run() {
				showOnly(getCount() > 0 ? contentView : notRecordView);
				if (listViewBottom != null) {
					listViewBottom.onStateChange(hasMore() ? IButtomLoadState.STATE_MORE
							: IButtomLoadState.STATE_NULL);
				}
			}
		});
	}

	/** Whether the server holds a further page; a paged list says so. */
	protected boolean hasMore() {
		return false;
	}

	/** The request failed: the footer offers a retry under a list that holds items. */
	public void onStateNetFail() {
		runOnUi(new Runnable() {
			public void run() {
				if (getCount() > 0 && listViewBottom != null) {
					showOnly(contentView);
					listViewBottom.onStateChange(IButtomLoadState.STATE_FAIL);
				} else {
					showOnly(netFailView);
				}
			}
		});
	}

	public void error(Request request) {
		onStateNetFail();
	}

	public void notNetConnection(Request request) {
		onStateNetFail();
	}

	public void finish(Request request) {
	}

	/** The footer was tapped (more, or retry). */
	public void onRequestClick(View v) {
		listViewBottom.onStateChange(IButtomLoadState.STATE_LOADING);
		Request();
	}

	/** The net-failure view's retry. */
	public void tryAgainClickListener(View v) {
		showOnly(loadingView);
		Request();
	}

	private void showOnly(View shown) {
		View[] views = { loadingView, netFailView, notRecordView, contentView };
		for (View v : views) {
			if (v != null) {
				v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
			}
		}
	}

	private static void runOnUi(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			uiHandler.post(r);
		}
	}
}
