package com.norrobex.notes;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.database.Book;

/**
 * The head of a book's note list: the book's name and how many notes it holds.
 */
public class BookNoteInfoView extends LinearLayout {

	private final TextView bookName;
	private final TextView noteCount;

	public BookNoteInfoView(Context context) {
		super(context);
		inflate(context, R.layout.book_note_info_layout, this);
		bookName = (TextView) findViewById(R.id.note_bookname);
		noteCount = (TextView) findViewById(R.id.note_count);
	}

	public void setBookInfo(Book book, int count) {
		bookName.setText(book != null ? book.bk_name : "");
		noteCount.setText(getContext().getString(R.string.note_count, count));
	}
}
