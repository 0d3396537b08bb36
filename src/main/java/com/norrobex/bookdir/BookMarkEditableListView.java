/*
 * Shows a book's bookmarks in an editable list. The view owns a BookmarkAdapter that loads,
 * selects and deletes entries, and it routes bottom-bar clicks and theme changes to that adapter.
 */
package com.norrobex.bookdir;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norrobex.view.BaseEditableListView;
import com.jb.book.readerui.Theme;
import com.evrotia.zeroreader.R;

public class BookMarkEditableListView extends BaseEditableListView{
	BookmarkAdapter adapter;
	public BookMarkEditableListView(Context context, AttributeSet attrs) {
		super(context,attrs,false);
		adapter = null;
		// The adapter gets this view so it can switch between the list, the empty view and the
		// bottom bar after loading or deleting.
		adapter = new BookmarkAdapter(getContext(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
	
	public void updateTheme(Theme theme) {
		if (theme != null) {
			this.setBackgroundDrawable(theme.getBackgroudDrawable());
			noRecordView.setTextColor(theme.mDAM_textColor);
			noRecordView.setImgDrawable(theme.mDAM_nodata);
		}
		// Forwarded even when theme is null, so the adapter drops its stored theme too.
		adapter.updateTheme(theme);
	}

	public void LoadBookMark(String bookID, String primaryKey,int type) {
		adapter.LoadData(bookID, primaryKey, type);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.groupone){
			adapter.setAllSelected();
		} else if (id == R.id.grouptwo) {
			adapter.setAllUnSelected();
		} else if (id == R.id.groupthree) {
			adapter.deleteAction();
		}
	}
	
	@Override
	public void edit() {
	}
	
	/**
	 * Returns true only when the bottom bar was visible; it then clears every selection, hides the
	 * bar and redraws the rows.
	 */
	public boolean CloseEditableState(){
		boolean ret=false;
		if(bottomView.getVisibility() == VISIBLE){
			adapter.setAllUnSelected();
			showBottomView(false);
			adapter.notifyDataSetChanged();
			ret=true;
		}
		return ret;
	}
}
