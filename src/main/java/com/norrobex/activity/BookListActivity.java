/*
 * Shows a paged book list for one category, taking a function id, paging/type/style parameters and
 * a title from the intent. onCreate wires the list, its footer and the state views, then hands
 * them to a data context and calls ShowData on it. Reaching the list's bottom edge is routed into
 * the footer's click handler. The back button finishes the activity.
 */
package com.norrobex.activity;

import android.os.Bundle;
import android.view.View;

import com.norrobex.BaseActivity;
import com.norrobex.category.BookCategoryItemAdapter;
import com.norrobex.category.BookCategoryItemDataListContext;
import com.norrobex.category.BookTopView;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.evrotia.zeroreader.R;

public class BookListActivity extends BaseActivity implements View.OnClickListener {

	private BookTopView						tv				= null;
	private BookCategoryItemDataListContext	dataContext		= null;
	private int								mFunid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_category_booklist);
		// 88888 is the fallback when the intent has no funid. getFunid reports whatever ends up
		// stored here.
		mFunid = getIntent().getIntExtra("funid", 88888);
		String pn = getIntent().getStringExtra("pn");
		String tp = getIntent().getStringExtra("tp");
		String styleid = getIntent().getStringExtra("styleid");
		String name = getIntent().getStringExtra("name");
		// Missing string extras become empty strings, so neither the title nor the data context
		// receives null.
		if (pn == null)
			pn = "";
		if (tp == null)
			tp = "";
		if (styleid == null)
			styleid = "";
		if (name == null)
			name = "";
		tv = (BookTopView) findViewById(R.id.CategoryBookTopView);
		tv.setTitle(name);
		tv.getBack().setOnClickListener(this);
		ListViewExt lv = (ListViewExt) findViewById(R.id.listview);
		// A zero cache colour hint and zero divider height drop the default scroll tint and the
		// row separators.
		lv.setCacheColorHint(0);
		lv.setDividerHeight(0);
		lv.setVerticalScrollBarEnabled(false);
		NetFailShowView netfailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
		BookCategoryItemAdapter adapter = new BookCategoryItemAdapter(this);
		final ListViewBottom lvb = new ListViewBottom(this);
		// The footer is added before setAdapter, as older ListView versions require for footers to
		// appear.
		lv.addFooterView(lvb);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(adapter);
		lv.setOnEdgeListener(new ListViewExt.OnEdgeListener() {

			@Override
			public void onEdgeNotify(int side) {
				// bottom edge reached: load the next page
				if (side == 2) {
					lvb.onClick(lvb);
				}
			}
		});
		dataContext = new BookCategoryItemDataListContext(tv, adapter, mFunid, pn, tp, styleid);
		// Called before ShowData, so the first load already has the loading, footer, net-failure,
		// empty and list views.
		dataContext.setStateView(loadingView, lvb, netfailView, notRecordView, lv);
		dataContext.ShowData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == tv.getBack()) {
			finish();
		}
	}

	@Override
	public int getFunid() {
		return mFunid;
	}

	@Override
	public String getUserDeepData() {
		return "";
	}
}
