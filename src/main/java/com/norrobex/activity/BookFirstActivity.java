/*
 * Hosts one content fragment under a title bar, choosing the fragment from the intent's tab extra
 * and then loading it with the intent's function id. onCreate reads the extras first, then builds
 * the layout, then creates and loads the fragment, because the fragment needs the container found
 * in initUI. The title bar's back button closes the activity.
 */
package com.norrobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norrobex.found.BookFoundFragment;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.fragment.BaseFragmentActivity;
import com.norrobex.recom.BookRecomFragment;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class BookFirstActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String		EXTRA_TITLE		= "title";
	public static final String		EXTRA_FUNID		= "funid";
	public static final String		EXTRA_TAB		= "tab";

	private BaseFragment			mBookFragment	= null;
	private ViewGroup				vg				= null;
	private String					title			= "";
	private int						FOUNDID			= -1;
	private TitleTopView			topView			= null;
	private int						tabNum			= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// getExtras() must be non-null, so the intent has to carry extras. A missing title gives
		// null, and a missing funid gives 0, not -1.
		title = i.getExtras().getString(EXTRA_TITLE);
		FOUNDID = i.getExtras().getInt(EXTRA_FUNID);
		tabNum = i.getIntExtra(EXTRA_TAB, 0);
		initUI();
		setData();
	}

	private void initUI() {
		setContentView(R.layout.book_found_activity);
		vg = (ViewGroup) findViewById(R.id.lyBookFound);
		topView = (TitleTopView) findViewById(R.id.TitleTopView);
		topView.setTitle(title);
		topView.getBack().setOnClickListener(this);
	}

	/**
	 * Any tab other than 2 or 3, including the default 0, leaves no fragment, so nothing is
	 * loaded.
	 */
	private void setData() {
		if (mBookFragment == null) {
			// tab 2: recommendation page, tab 3: found page
			switch (tabNum) {
			case 2:
				mBookFragment = new BookRecomFragment(this, vg, true);
				break;
			case 3:
				// p_tab_id is read only for the found page and falls back to 0.
				int ptab_id = this.getIntent().getIntExtra("p_tab_id", 0);
				mBookFragment = new BookFoundFragment(this, vg, true, ptab_id);
				break;
			default:
				break;
			}
		}
		// Loading is skipped only while FOUNDID is still -1. A missing extra already became 0 in
		// onCreate, so it still loads.
		if (mBookFragment != null && FOUNDID != -1) {
			mBookFragment.LoadFragment(FOUNDID);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == topView.getBack()) {
			finish();
		}
	}
}
