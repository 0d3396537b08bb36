/*
 * Adapts locally stored notes to DataListContext. The request callbacks are empty because nothing
 * is fetched. reloadData reloads the adapter, updates the header with the book and note count,
 * then calls onStateLoaded.
 */
package com.norrobex.notes;

import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;

public class BookNoteDataListContext extends DataListContext {
	private BookNoteAdapter adapter;
	private BookNoteInfoView bookNoteInfoView;

	public BookNoteDataListContext(BookNoteInfoView bookNoteInfoView, BookNoteAdapter adapter) {
		this.adapter = adapter;
		this.bookNoteInfoView = bookNoteInfoView;
	}

	@Override
	public void Request() {

	}

	@Override
	public void notNetConnection(Request req) {

	}

	@Override
	public void error(Request req) {

	}

	@Override
	public void handleData(Request req, IControl rcottol) {

	}

	@Override
	public void finish(Request req) {

	}

	/**
	 * Always false, so this context is never treated as recycled.
	 */
	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	public void reloadData() {
		adapter.loadData();
		bookNoteInfoView.setBookInfo(adapter.getBook(), adapter.getCount());
		onStateLoaded();
	}
}
