/*
 * Builds the reading-note list screen on BaseEditableListView and fills it from the database. The
 * constructor wires one ReadingNoteAdapter as both adapter and item-click listener. reloadData,
 * called by the hosting activity, switches between the list and the empty view.
 */
package com.norrobex.notes;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.BookNote;
import com.norrobex.util.Measurement;
import com.norrobex.view.BaseEditableListView;
import com.evrotia.zeroreader.R;

import java.util.List;

public class ReadingNoteEditableListView extends BaseEditableListView {
	ReadingNoteAdapter adapter = null;

	public ReadingNoteEditableListView(Context context, AttributeSet attrs) {
		super(context, attrs,true);
		// 6.6 dp converted to pixels, reused as the divider height and all four list paddings.
		int padding=Measurement.dip2px(context, 6.6f);
		topView.setTitle(getResources().getString(R.string.myReadNote));
		
		adapter = new ReadingNoteAdapter(getContext());
		listView.setSelector(R.color.nullcolor);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setDivider(context.getResources().getDrawable(R.color.nullcolor));
		listView.setDividerHeight(padding);
		listView.setPadding(padding, padding, padding, padding);
		
		this.setBackgroundResource(R.color.list_bg_color);
	}

	@Override
	public void edit() {
		adapter.setMode(ReadingNoteAdapter.EDITMODE);
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen only when the view's context is an Activity.
		if (v == topView.getBack() && getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	public void reloadData() {
		final List<BookNote> dataList = SQLiteBooksDatabase.getInstance().getAllBookNote();
		// Null and empty results both show the no-record view; the adapter is loaded only when
		// there is data.
		if (dataList != null && dataList.size() != 0) {
			showListdView();
			adapter.loadData(dataList);
		} else {
			showNoRecordView();
		}
	}
}
