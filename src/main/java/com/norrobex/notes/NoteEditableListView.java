/*
 * A BaseEditableListView whose inner list is driven by NoteListAdapter, which also receives item
 * clicks and long clicks. LoadBookNodes forwards the book arguments to the adapter, updateTheme
 * restyles the view and adapter, and closeEditableState leaves edit mode.
 */
package com.norrobex.notes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norrobex.view.BaseEditableListView;
import com.jb.book.readerui.Theme;

public class NoteEditableListView extends BaseEditableListView {

	NoteListAdapter adapter = null;

	public NoteEditableListView(Context context, AttributeSet attrs) {
		super(context, attrs, false);

		adapter = new NoteListAdapter(getContext(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
	}

	@Override
	public void edit() {

	}

	public void LoadBookNodes(String book, int bookKey, int bookType) {
		adapter.LoadData(book, bookKey, bookType);
	}

	public void updateTheme(Theme theme) {
		// A null theme skips this view's own styling but is still passed to the adapter.
		if (theme != null) {
			this.setBackgroundDrawable(theme.getBackgroudDrawable());
			noRecordView.setTextColor(theme.mDAM_textColor);
			noRecordView.setImgDrawable(theme.mDAM_nodata);
		}
		adapter.updateTheme(theme);
	}

	/**
	 * Returns true only when the bottom view was visible and has now been hidden.
	 */
	public boolean closeEditableState() {
		boolean z = false;
		if (bottomView.getVisibility() == View.VISIBLE) {
			showBottomView(false);
			adapter.notifyDataSetChanged();
			z = true;
		}
		return z;
	}
}
