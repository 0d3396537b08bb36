/*
 * Shows the message-center screen: a titled list whose rows come from BookMsgCenterAdapter and
 * whose pages are fetched by MsgCenterDataListContext. onCreate wires the list, its paging footer
 * and the loading, net-failure and no-record views into that context, then starts the first load;
 * the back button finishes the activity.
 */
package com.norrobex.msgcenter;

import android.os.Bundle;
import android.view.View;

import com.norrobex.BaseActivity;
import com.norrobex.datalistcontext.DataListContext;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class BookMsgCenterActivity extends BaseActivity implements View.OnClickListener
{

	TitleTopView tv = null;
	NavigationView nv = null;
	HorizonScrollLayout viewGroup = null;
	DataListContext dataContext = null;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.book_booklist);
		tv = (TitleTopView)findViewById(R.id.TitleTopView);
		tv.setTitle(getString(R.string.msg_center));
		tv.getBack().setOnClickListener(this);
		NetFailShowView netfailView = (NetFailShowView)findViewById(R.id.netFailView);
        LoadingView loadingView = (LoadingView)findViewById(R.id.loading);
        NotRecordView notRecordView = (NotRecordView)findViewById(R.id.notRecordView);
        final ListViewBottom lvb=new ListViewBottom(this);
        final ListViewExt lv=(ListViewExt)findViewById(R.id.listview);
        final BookMsgCenterAdapter adapter=new BookMsgCenterAdapter(this);
        lv.setCacheColorHint(0);
        lv.setDividerHeight(0);
        lv.setVerticalScrollBarEnabled(false);
        // The footer is added before setAdapter, an order that older ListView versions require.
        lv.addFooterView(lvb);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(adapter);
        lv.setOnEdgeListener(new ListViewExt.OnEdgeListener() {
			@Override
			public void onEdgeNotify(int edge) {
				// 滑到底部时加载下一页
				if(edge==2){
					// Loads the next page by running the footer's own click handler, the same path
					// as a tap on the footer.
					lvb.onClick(lvb);
				}
			}
		});
		dataContext = new MsgCenterDataListContext(adapter);
		dataContext.setStateView(loadingView, lvb, netfailView, notRecordView, lv);
		dataContext.ShowData();
	}

	@Override
	public void onClick(View v)
	{
		if (v == tv.getBack()) {
			finish();
		} 
	}

	@Override
	public int getFunid()
	{
		// This is the same function id the adapter passes to ProtocolPageTool.handleServerOrder
		// when a message is opened.
		return 4457;
	}

}
