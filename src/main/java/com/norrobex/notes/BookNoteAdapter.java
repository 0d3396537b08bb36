/*
 * Supplies one book's notes, read from SQLiteBooksDatabase.getReadNotes, to the list in
 * BookNoteActivity. Each row shows the note text with "§" turned into line breaks, its date as
 * yyyy-MM-dd, and the remark when there is one. Delete calls NoteManager.remove; edit opens
 * NodeEditDialog with EditType 1. Both then call the activity's reloadData, which comes back here
 * through loadData.
 */
package com.norrobex.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookNoteAdapter extends BaseAdapter {
	private int infoColor;
	private int remarkColor;
	LayoutInflater inflater;
	BookNoteActivity context;
	private Book mBook;
	private List<NoteInfo> mNoteInfoList;

	public BookNoteAdapter(BookNoteActivity context, Book book) {
		this.context = context;
		this.mBook = book;
		inflater = LayoutInflater.from(context);
		// The list starts empty, so getCount is 0 until loadData runs.
		if (mNoteInfoList == null) {
			mNoteInfoList = new ArrayList<NoteInfo>();
		}
		infoColor = context.getResources().getColor(R.color.notes_list_text);
		remarkColor = context.getResources().getColor(R.color.notes_list_remark);
	}

	public void loadData() {
		if (mBook != null){
			mNoteInfoList = SQLiteBooksDatabase.getInstance().getReadNotes(String.valueOf(mBook.bk_id), -1);
		}
		// Notifies even when mBook is null, in which case the list is left as it was.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNoteInfoList == null ? -1 : mNoteInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null, which delBtnClick and editBtnClick check before
		// acting.
		return mNoteInfoList != null && position < mNoteInfoList.size() ? mNoteInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mNoteInfoList != null && position <= mNoteInfoList.size() ? position : -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoteInfo note = (NoteInfo) getItem(position);
		ViewHolder holder;
		// A recycled view without a ViewHolder tag is rebuilt; a fresh row inflates and wires its
		// listeners once, and later binds only refresh the data.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			holder.relative = (LinearLayout) inflater.inflate(R.layout.notes_listview_item_layout, null);
			holder.relative.setBackgroundResource(R.color.nullcolor);
			holder.relative.findViewById(R.id.notes_btn).setVisibility(View.VISIBLE);
			holder.notes_time = (TextView) holder.relative.findViewById(R.id.notes_time);
			holder.notes_time.setText((String) null);
			holder.info = (TextView) holder.relative.findViewById(R.id.info);
			holder.info.setTextColor(infoColor);
			holder.notes_remark = (TextView) holder.relative.findViewById(R.id.notes_remark);
			holder.notes_remark.setTextColor(remarkColor);
			holder.icon = (ImageView) holder.relative.findViewById(R.id.icon);
			holder.icon.setImageResource(R.drawable.notes_pen_sel);
			holder.icon_eidt = (ImageView) holder.relative.findViewById(R.id.icon_edit);
			holder.icon_eidt.setImageResource(R.drawable.notes_editpen_sel);

			holder.v = (ImageView) holder.relative.findViewById(R.id.mark_v);

			holder.delBtn = (Button) holder.relative.findViewById(R.id.notes_del);
			holder.delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the row's current position is kept in the button tag, since rows are recycled
					delBtnClick((Integer) v.getTag());
				}
			});

			holder.editBtn = (Button) holder.relative.findViewById(R.id.notes_edit);
			holder.editBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editBtnClick((Integer) v.getTag());
				}
			});

			convertView = holder.relative;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both button tags are reset on every bind, including reused rows, so clicks resolve to
		// the position shown now.
		holder.delBtn.setTag(position);
		holder.editBtn.setTag(position);

		holder.info.setText(note.getContent().replace("§", "\n"));
		holder.notes_time.setText(Util.convertTimeDateToString(note.getNoteDate(), "yyyy-MM-dd"));
		// With a remark, the remark line and edit-pen icon show and the plain pen icon goes
		// INVISIBLE, keeping its space; without one, the remark line is GONE and the pen icon
		// shows.
		if (note.getRemark() != null && note.getRemark().length() > 0) {
			holder.notes_remark.setText("笔记：" + note.getRemark());
			holder.notes_remark.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.INVISIBLE);
			holder.icon_eidt.setVisibility(View.VISIBLE);
		} else {
			holder.notes_remark.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon_eidt.setVisibility(View.INVISIBLE);

		}
		return convertView;
	}

	public final class ViewHolder {
		LinearLayout relative;
		TextView notes_time;
		TextView info;
		TextView notes_remark;
		ImageView icon;
		ImageView icon_eidt;
		Button delBtn;
		Button editBtn;
		ImageView v;
	}

	public Book getBook() {
		return mBook;
	}

	private void delBtnClick(int position) {
		NoteInfo note = (NoteInfo) getItem(position);
		if (note != null) {
			// The note is removed first, then the activity reloads the list and header count.
			NoteManager.remove(note);
			context.reloadData();
		}
	}

	/**
	 * The dialog gets a one-note list and EditType 1, so Done stamps the current date and calls
	 * NoteManager.update; its dismiss always runs Reload, even when closed without saving.
	 */
	private void editBtnClick(int position) {
		NoteInfo note = (NoteInfo) getItem(position);
		if (note != null) {
			NodeEditDialog nodtEditDialog = new NodeEditDialog(context);
			nodtEditDialog.NoteInfos = new ArrayList<NoteInfo>();
			nodtEditDialog.NoteInfos.add(note);
			nodtEditDialog.EditType = 1;
			nodtEditDialog.setCallback(new NodeEditDialog.NodeEditCallback() {
				@Override
				public void Reload() {
					context.reloadData();
				}
			});
			nodtEditDialog.show();
		}
	}

}
