/*
 * Shows the saved notes of one book. The book id comes from the launching Intent, the Book from
 * SQLiteBooksDatabase, and the notes are listed through BookNoteAdapter under a BookNoteInfoView
 * header. BookNoteDataListContext ties the adapter, header and state views together. onResume
 * reloads every time the screen comes back, and the adapter also calls reloadData after a delete
 * or edit.
 */
package com.norrobex.notes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.norrobex.BaseActivity;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class BookNoteActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_BOOK_ID = "bookId";
	private Context mContext;
	private BookNoteAdapter adapter;
	private Book book;
	private BookNoteInfoView bookNoteInfoView;
	private BookNoteDataListContext dataContext = null;
	/** 顶部标题栏 */
	private TitleTopView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_booklist);
		mContext = this;

		// A missing extra gives -1, and whatever getBook returns for it is passed on; the adapter
		// skips loading when the book is null.
		int bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, -1);
		book = SQLiteBooksDatabase.getInstance().getBook(bookId);

		adapter = new BookNoteAdapter(this, book);
		bookNoteInfoView = new BookNoteInfoView(this);
		tv = (TitleTopView) findViewById(R.id.TitleTopView);
		tv.setTitle("笔记详情");
		tv.getBack().setOnClickListener(this);

		NetFailShowView netfailView = (NetFailShowView) this.findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) this.findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) this.findViewById(R.id.notRecordView);

		ListViewBottom lvb = new ListViewBottom(this);
		ListViewExt lv = (ListViewExt) this.findViewById(R.id.listview);

		// The header row is added as not selectable (false).
		lv.addHeaderView(bookNoteInfoView, null, false);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDividerHeight(0);
		lv.setVerticalScrollBarEnabled(false);

		lv.setAdapter(adapter);
		// Rows take no item clicks; their own delete and edit buttons handle actions.
		lv.setOnItemClickListener(null);

		dataContext = new BookNoteDataListContext(bookNoteInfoView, adapter);

		dataContext.setStateView(loadingView, lvb, netfailView, notRecordView, lv);
		// Shown here once; onResume then triggers the actual load through reloadData.
		dataContext.ShowData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadData();
	}

	public void reloadData() {
		dataContext.reloadData();
	}

	@Override
	public void onClick(View v) {
		if (v == tv.getBack()) {
			finish();
		}
	}
}
