/*
 * Shows the books of one category as horizontally swiped pages, one per tab, with a navigation bar
 * that follows the pager. onCreate reads five strings from the intent and picks the tabs from id
 * and lid. For each tab it inflates a page and builds an adapter and a BookCategoryBookListContext
 * with a sort code. It also wires the list's loading, footer, failure and empty views into that
 * context. onResume loads the first page, and each completed scroll loads the page reached and
 * counts the visit. getUserDeepData reports these counts and resets them.
 */
package com.norrobex.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.RankTabInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryBookListActivity extends BaseActivity implements
		View.OnClickListener, HorizonScrollLayout.ScrollListenser, NavigationView.onTabClickListenser {

	/**
	 * Key of a string list extra ordered as ty, name, lid, mid, id.
	 */
	public static final String EXTRA_CATEGORY_DATA = "data";

	ImageView back;
	TextView tv;
	private TitleTopView topview = null;
	private NavigationView nv = null;
	private HorizonScrollLayout viewGroup = null;
	private String name = "分类";
	private String id;
	private String lid;
	private String mid;
	private String ty;
	List<RankTabInfo> tabs = null;
	List<BookCategoryBookListContext> dataContexts = new ArrayList<BookCategoryBookListContext>();

	// 以下是用户加载屏深的统计内容
	private int DEEP_SCREEN_0 = 1;
	/**
	 * Screen 0 starts at one because the first page is shown on entry; screen 1 starts at zero.
	 * clearDeepData restores both starting values.
	 */
	private int DEEP_SCREEN_1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_categor_booklist);
		ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_CATEGORY_DATA);
		// With fewer than five entries nothing is set up and dataContexts stays empty, so onResume
		// shows nothing.
		if (list != null && list.size() > 4) {
			ty = list.get(0);
			name = list.get(1);
			lid = list.get(2);
			mid = list.get(3);
			id = list.get(4);
			topview = (TitleTopView) findViewById(R.id.topview);
			topview.setTitle(name);
			topview.getBack().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			/* 导航控件 */
			nv = (NavigationView) findViewById(R.id.nv);
			/* 横向分页容器 */
			viewGroup = (HorizonScrollLayout) findViewById(R.id.viewGroup);
			viewGroup.setBounceScroll(false);
			viewGroup.setOnScrollListener(this);
			viewGroup.setOnScrollPositionListenser(nv);
			tabs = new ArrayList<RankTabInfo>();
			tabs.clear();

			// id 为 10000、10001 时只显示 '热门免费' 一页，其余显示 '热销好评' 和按时间排序两页
			if ("10000".equals(id) || "10001".equals(id)) {
				nv.setVisibility(View.GONE);
				tabs.add(new RankTabInfo("热门免费", 1));
			} else if ("3".equals(lid) || "".equals(id)) {
				tabs.add(new RankTabInfo("热销好评", 1));
				tabs.add(new RankTabInfo("最新发布", 2));
			} else {
				tabs.add(new RankTabInfo("热销好评", 1));
				tabs.add(new RankTabInfo("最新更新", 2));
			}
			List<String> nvs = new ArrayList<String>();
			for (int i = 0; i < tabs.size(); i++) {
				nvs.add(tabs.get(i).getTitle());
			}
			nv.setOnTabClickListenser(this);
			nv.LoadData(nvs);
			LayoutInflater inflate = LayoutInflater.from(this);
			for (int i = 0; i < nvs.size(); i++) {
				final View v = inflate.inflate(R.layout.listpage_item, null);
				viewGroup.addView(v);

				final BookCategoryItemAdapter adapter = new BookCategoryItemAdapter(this);

				// Sort code per tab: pty 1 gives 1; pty 2 gives 2 when lid is "3" or id is empty,
				// else 3. For example, lid "5" and id "12" give the second tab code 3.
				int odb;
				if (tabs.get(i).getPty() == 2) {
					if ("3".equals(lid) || "".equals(id))
						odb = 2;
					else
						odb = 3;
				} else {
					odb = 1;
				}
				final BookCategoryBookListContext dataContext = new BookCategoryBookListContext(
						odb, topview, adapter, lid, mid, id);
				dataContexts.add(dataContext);

				final ListViewExt lv = (ListViewExt) v.findViewById(R.id.listview);
				// A zero cache colour hint keeps the list background transparent while scrolling.
				lv.setCacheColorHint(0);
				lv.setDividerHeight(0);
				lv.setVerticalScrollBarEnabled(false);
				NetFailShowView netfailView = (NetFailShowView) v.findViewById(R.id.netFailView);
				LoadingView loadingView = (LoadingView) v.findViewById(R.id.loading);
				NotRecordView notRecordView = (NotRecordView) v.findViewById(R.id.notRecordView);
				final ListViewBottom lvb = new ListViewBottom(this);
				// The footer is added before setAdapter, which older Android versions require for
				// list footers.
				lv.addFooterView(lvb);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(adapter);
				lv.setOnEdgeListener(new ListViewExt.OnEdgeListener() {
					@Override
					public void onEdgeNotify(int side) {
						// 滑到底部时加载下一页
						if (side == 2)
							lvb.onClick(lvb);
					}
				});
				dataContext.setStateView(loadingView, lvb, netfailView,
						notRecordView, lv);
			}
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first page loads on resume; other pages load when scrolled to.
		if (!dataContexts.isEmpty())
			dataContexts.get(0).ShowData();
	}

	/** 清除所有屏深统计 */
	private void clearDeepData() {
		this.DEEP_SCREEN_0 = 1;
		this.DEEP_SCREEN_1 = 0;
	}

	@Override
	public void onScrollCompleted(int curScreen, int lastScreen) {
		if (curScreen == 0) {
			DEEP_SCREEN_0 += 1;
		} else if (curScreen == 1) {
			DEEP_SCREEN_1 += 1;
		}
		// curScreen indexes dataContexts directly, which holds one context per page in tab order.
		dataContexts.get(curScreen).ShowData();
	}

	@Override
	public void onclick(int position, View v) {
		// A tab click only moves the pager to the chosen page.
		viewGroup.SetCurScreen(position);
	}

	@Override
	public int getFunid() {
		return 4516;
	}

	/** 获取用户深度统计数据 */
	@Override
	public String getUserDeepData() {
		// Counts are reset after each report, so each call covers only the visits since the
		// previous one.
		String data = NorroBexStat.getDeepCategoryBookListData(lid, mid, id, DEEP_SCREEN_0, DEEP_SCREEN_1);
		clearDeepData();
		return data;
	}
}
