/*
 * Adapts the stored per-book note summaries to list rows and opens a book's notes on tap. loadData
 * copies each BookNote into a BookNoteInfo with a formatted edit time and refreshes the list.
 * getView then fills recycled row views from those copies. onItemClick looks the tapped book up in
 * the database and starts BookNoteActivity with its id.
 */
package com.norrobex.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.BookNote;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReadingNoteAdapter extends ImageScrollableAdapter implements AdapterView.OnItemClickListener{
	public static int SHOWMODE = 0, EDITMODE = 1;
	int mode = SHOWMODE;
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Row copy of a BookNote plus the display text for its last edit.
	 */
	class BookNoteInfo extends BookNote {
		Drawable bookCoverImg;
		String lastEditInfo;//时间格式特殊
	}
	
	protected List<BookNoteInfo> mBookNoteInfoList;// 内容显示集合
	
	public ReadingNoteAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		if (mBookNoteInfoList == null)
			mBookNoteInfoList = new ArrayList<BookNoteInfo>();
		
		mode = SHOWMODE;
	}
	
	public void setMode(int m) {
		mode = m;
		this.notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}

	public void loadData(List<BookNote> dataList) {

		// Replaces rather than appends: the previous rows are cleared before copying.
		mBookNoteInfoList.clear();
		for (BookNote item : dataList) {
			BookNoteInfo tmpInfo = new BookNoteInfo();
			tmpInfo.bookId=item.bookId;
			tmpInfo.bookName=item.bookName;
			tmpInfo.bookAuthor=item.bookAuthor;
			tmpInfo.bookCover=item.bookCover;
			tmpInfo.noteTotal=item.noteTotal;
			tmpInfo.lastDetail=item.lastDetail;
			// lastDetail holds epoch milliseconds as text, e.g. "1000" is one second after the
			// epoch. A non-numeric value makes Long.parseLong throw NumberFormatException, leaving
			// the list cleared and partly refilled without a refresh.
			tmpInfo.lastEditInfo = Util.convertTimeDateToString(new Date(Long.parseLong(item.lastDetail)));
			mBookNoteInfoList.add(tmpInfo);
		}
		this.notifyDataSetChanged();
		
		
	}

	@Override
	public int getCount() {
		return mBookNoteInfoList == null ? -1 : mBookNoteInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookNoteInfoList != null && position <= mBookNoteInfoList.size() ? mBookNoteInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mBookNoteInfoList != null && position <= mBookNoteInfoList.size() ? position : -1;
	}

	class MyHolder {
		ImageView bookCover;
		TextView bookName;
		TextView author;
		TextView detail;
		TextView noteTotal;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookNoteInfo item = (BookNoteInfo) this.getItem(position);
		MyHolder holder;
		// A recycled row is reused only when it carries a MyHolder tag; otherwise a new row is
		// inflated and tagged so its child lookups run once.
		if (convertView != null && convertView.getTag() != null) {
			holder = (MyHolder) convertView.getTag();
		} else {
			holder = new MyHolder();
			RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.note_book_list_item, null);
			holder.bookCover = (ImageView) relativelayout.findViewById(R.id.item_cover);
			holder.bookName = (TextView) relativelayout.findViewById(R.id.item_bookName);
			holder.author = (TextView) relativelayout.findViewById(R.id.item_author);
			holder.detail = (TextView) relativelayout.findViewById(R.id.item_detail);
			holder.noteTotal = (TextView) relativelayout.findViewById(R.id.item_total);
			convertView = relativelayout;
			convertView.setTag(holder);
		}

		holder.bookName.setText(item.bookName);
		holder.author.setText(item.bookAuthor);
		holder.detail.setText(item.lastEditInfo);
		holder.noteTotal.setText(String.valueOf(item.noteTotal));
		String bk_cover = item.bookCover;
		// The cover is loaded from the book's cover URL by the base adapter, passing the default
		// cover resource.
		loadImageViewByURL(holder.bookCover, R.drawable.default_norrobex_cover, bk_cover);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		BookNoteInfo bookNoteInfo= (BookNoteInfo)getItem(position);
		if(bookNoteInfo != null){
			// The row holds only summary fields, so the book and its notes are read from the
			// database by the stored bookId.
			Book book=SQLiteBooksDatabase.getInstance().getBook(bookNoteInfo.bookId);
			List<NoteInfo> bookNotes = SQLiteBooksDatabase.getInstance().getReadNotes(String.valueOf(book.bk_id), -1);
			// Defaults used when the book has no notes; otherwise the last note in the returned
			// list supplies these position fields.
			int pId = 0,beginIndex = -1,segId=1;
			double percent=0;
			if (bookNotes.size() > 0) {
				NoteInfo lastNote = bookNotes.get(bookNotes.size() - 1);
				pId = lastNote.getpId();
				beginIndex = lastNote.getBeginIndex();
				segId = lastNote.getSegId();
				percent = lastNote.getPercent();
			}
			
			// Only the book's bk_id travels in the intent, under the key "bookId".
			Intent i = new Intent(context,BookNoteActivity.class);
			i.putExtra("bookId", book.bk_id);
			context.startActivity(i);
			
		}
		
	}
	
}
