/*
 * Hosts the reading-note list view and reloads it on each resume, so notes changed on another
 * screen show when the user returns.
 */
package com.norrobex.notes;

import android.os.Bundle;

import com.norrobex.BaseActivity;

public class ReadingNoteActivity extends BaseActivity {
	ReadingNoteEditableListView editableListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editableListView = new ReadingNoteEditableListView(this, null);
		setContentView(editableListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		editableListView.reloadData();
	}
	@Override
	public int getFunid() {
		return -1192;
	}
}
