/*
 * Shows a "more books" list for a search text passed in the intent as "bookname", with "st"
 * defaulting to FOR_LABEL and "funid" to 4516. onCreate wires a ListViewExt with a blank header
 * and a ListViewBottom footer to a SearchBookListResultAdapter, then gives the adapter, state
 * views, text and type to SearchResultDataListContext and calls ShowData. Reaching the bottom edge
 * triggers the footer's own click to page further.
 */
package com.norrobex.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrobex.BaseActivity;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.Measurement;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class SearchBookListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the "id" extra and used only for the statistics data in getUserDeepData.
	 */
	private int id = -1;//tag和专题id
	//st:0热门搜索 为默认     1书名  2作者   3、标签
	private int st = SearchBookActivity.FOR_LABEL;
	private String searchtext = "";
	private int mFunid;
	private SearchResultDataListContext dataContext;
	
	private TitleTopView tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_result);
		mFunid = getIntent().getIntExtra("funid", 4516);
		id = getIntent().getIntExtra("id", -1);
		st = getIntent().getIntExtra("st", SearchBookActivity.FOR_LABEL);
		searchtext = getIntent().getStringExtra("bookname");
		
		tv = (TitleTopView) findViewById(R.id.topview);
		tv.setTitle("");
		tv.getBack().setOnClickListener(this);
		
		TextView fatView = new TextView(this);
		// The header TextView has no text, so it serves as a spacer whose height follows the
		// dimension converted from pixels to dip.
		fatView.setTextSize(Measurement.px2dip(this, getResources().getDimension(R.dimen.search_result_item_paing)));

		ListViewExt listView = (ListViewExt) findViewById(R.id.listview);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setBackgroundResource(R.color.fragment_bg_color);
		listView.setDividerHeight(0);
		listView.addHeaderView(fatView);
		listView.setVerticalScrollBarEnabled(false);
		
		tv.setTitle("更多\""+ searchtext +"\"书籍");
		NetFailShowView netfailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
		final SearchBookListResultAdapter adapter = new SearchBookListResultAdapter(this);
		
		final ListViewBottom lvb = new ListViewBottom(this);
		// Header and footer are both added before setAdapter, which older Android versions
		// require.
		listView.addFooterView(lvb);
		listView.setAdapter(adapter);
		
		listView.setOnEdgeListener(new ListViewExt.OnEdgeListener() {
			
			@Override
			public void onEdgeNotify(int type) {
				// 滑到底部时加载更多
				if (type == 2) {
					// Passing lvb to its own onClick reuses the footer's load-more handling
					// instead of duplicating it.
					lvb.onClick(lvb);
				}
			}
		});
		
		dataContext = new SearchResultDataListContext(adapter, null, searchtext, st);
		// The context switches among loading, footer, net-failure, empty-record and list views as
		// loading proceeds.
		dataContext.setStateView(loadingView, lvb, netfailView, notRecordView, listView);
		dataContext.ShowData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the title's back view is handled; other views that use this listener are ignored.
		if(v == tv.getBack()){
			finish();
		}
	}
	
	
	@Override
	public int getFunid() {
		return mFunid;
	};
	@Override
	public String getUserDeepData() {
		return NorroBexStat.getDeepBookListData(id);
	};
}
