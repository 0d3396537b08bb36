/*
 * Copies the shelf list, then posts one card request (4031) for each net book with no cover
 * address, skipping built-in books (bsType 4). For each reply that carries a cover, it writes the
 * address to the database and then, on the UI thread, to every matching shelf item before
 * redrawing the adapter. Replies are matched to items by server book id, not by request, so one
 * reply can fill every item that has that id.
 */
package com.norrobex.bookshelf;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the cover address of every shelf net book that has none (the book's card, request
 * 4031), stores it with the book and redraws the shelf.
 */
public class GetImgUrBusiness implements IRequstListenser {

	private final List<BookShelfItem> books;
	private final BookshelfAdapter adapter;
	private final BookFragmentActivity activity;

	public GetImgUrBusiness(List<BookShelfItem> books, BookshelfAdapter adapter, BookFragmentActivity activity) {
		// Copied, so later changes to the caller's list do not change which items a reply can
		// reach.
		this.books = new ArrayList<BookShelfItem>(books);
		this.adapter = adapter;
		this.activity = activity;
	}

	public void start() {
		for (BookShelfItem item : books) {
			if (item.isNetBook() && item.getBsType() != 4
					&& (item.getImgSrc() == null || item.getImgSrc().length() == 0)) {
				Request r = new Request(4031);
				r.setUrlData("bookid", item.getBookId());
				r.setRequestCallBack(this, true);
				RequestManager.getInstance().PostRequest(r);
			}
		}
	}

	public void handleData(Request request, IControl control) {
		if (!(control instanceof DCBookList))
			return;
		for (BookInfo info : ((DCBookList) control).getBookList()) {
			if (info.getCover() == null || info.getCover().getSrc() == null)
				continue;
			final String src = info.getCover().getSrc();
			for (final BookShelfItem item : books) {
				if (item.isNetBook() && item.getBookId() == info.getBookId()) {
					SQLiteBooksDatabase.getInstance().updateBookCover(String.valueOf(info.getBookId()), src);
					// The database write runs on whatever thread calls handleData; the item and
					// the adapter change only on the UI thread, where the adapter reads them.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							item.setImgSrc(src);
							adapter.notifyDataSetChanged();
						}
					});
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
		return activity.isFinishing();
	}
}
