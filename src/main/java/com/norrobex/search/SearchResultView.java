/*
 * Hosts the search result list. init inflates the layout, creates the adapter and header, and
 * wires the list with a footer and an edge listener. It then hands the adapter, header and state
 * views to a SearchResultDataListContext, which loads and shows the data. Callers set the keyword
 * and st with setKeyWordAndSt, then call search.
 */
package com.norrobex.search;

import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class SearchResultView extends FrameLayout {
	TitleTopView titleTopView = null;
	/**
	 * These two fields belong to this instance, and each init replaces
	 * them.
	 */
	private SearchResultheader headerView;
	private SearchResultAdapter adapter;
    private ListViewBottom listViewBottom;
	private ListViewExt lv;

	private SearchResultDataListContext dataContext = null;
	private String keyWord = null;
	private int st = 0;

	public SearchResultView(SearchBookActivity context, AttributeSet attrs, String key, int st) {
		super(context, attrs);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp);

		// st must be stored before init, which passes it to the data context. The key argument is
		// not kept, so keyWord is still null when init hands it on.
		this.st = st;

		init();
	}

	protected void init() {
		inflate(this.getContext(), R.layout.search_result, this);

		adapter = new SearchResultAdapter(getContext());
		headerView = new SearchResultheader(getContext(), null);

		lv = (ListViewExt) findViewById(R.id.listview);

		lv.setBackgroundResource(R.color.fragment_bg_color);
		// A cache color hint of 0 is transparent.
		lv.setCacheColorHint(0);
		lv.setDividerHeight(0);
		lv.setVerticalScrollBarEnabled(false);
		lv.addHeaderView(headerView);
		lv.setFadingEdgeLength(0);


		dataContext = new SearchResultDataListContext(adapter, headerView, keyWord, st);

		NetFailShowView netfailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);

		// listViewBottom is null on the first init; on a repeat call the old footer is removed
		// first, so the list never holds two.
		if (listViewBottom != null) {
			lv.removeFooterView(listViewBottom);
		}
		listViewBottom = new ListViewBottom(getContext());
		lv.addFooterView(listViewBottom);

		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		lv.setAdapter(adapter);
		lv.setOnEdgeListener(new ListViewExt.OnEdgeListener()
		{
			@Override
			public void onEdgeNotify(int side)
			{
				if(side == 2) // trigger the footer as if it were clicked
				{
					// Reads this instance's field, so it triggers the footer of this view's
					// list.
					listViewBottom.onClick(listViewBottom);
				}
			}
		});
		dataContext.setStateView(loadingView, listViewBottom, netfailView, notRecordView,lv);
	}

	public void setKeyWordAndSt(final String key, int st) {
		dataContext.setKeyWordAndSt(key, st);
	}

	public void search() {
		dataContext.ShowData();
	}
}
