package com.norrobex.bookshelf;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation groups of the shelf's "add a book" dialog (newest 4481, free 4454, finished
 * 4485): fetched when the manager is first asked for, kept in that order.
 */
public class BookShelfAddItemManager implements IRequstListenser {

	public static final int OPERATION_GET = 1;
	private static final int[] FUNIDS = { 4481, 4454, 4485 };

	private static BookShelfAddItemManager instance;
	private final DCRecList[] groups = new DCRecList[FUNIDS.length];

	public static synchronized BookShelfAddItemManager getInstance() {
		if (instance == null) {
			instance = new BookShelfAddItemManager();
			instance.request();
		}
		return instance;
	}

	private void request() {
		for (int funid : FUNIDS) {
			Request r = new Request(funid);
			r.setRequestCallBack(this, true);
			RequestManager.getInstance().PostRequest(r);
		}
	}

	/** OPERATION_GET gives the groups loaded so far; any other operation also fetches them anew. */
	public List<DCRecList> operation(int operation) {
		List<DCRecList> out = new ArrayList<DCRecList>();
		synchronized (groups) {
			for (DCRecList g : groups)
				if (g != null)
					out.add(g);
		}
		if (operation != OPERATION_GET)
			request();
		return out;
	}

	public void handleData(Request request, IControl control) {
		if (!(control instanceof DCRecList))
			return;
		for (int i = 0; i < FUNIDS.length; i++) {
			if (FUNIDS[i] == request.funId()) {
				synchronized (groups) {
					groups[i] = (DCRecList) control;
				}
			}
		}
	}

	public void error(Request request) {
	}

	public void notNetConnection(Request request) {
	}

	public void finish(Request request) {
	}

	public boolean isRecycle() {
		return false;
	}
}
