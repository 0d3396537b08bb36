/*
 * Shows one recommendation topic, described by the RecInfo parcelable passed under EXTRA_REINFO.
 * When that extra is present, the title bar shows its name, and a BookSpecialView fills the
 * special_ly container. A BookSpecialDataContext drives the loading, network-failure and
 * empty-state views, and its data is shown again on every resume. Without a RecInfo the title
 * stays blank and nothing is loaded.
 */
package com.norrobex.special;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

public class BookSpecialActivity extends BaseActivity implements View.OnClickListener{
	private TitleTopView topView;
	private LinearLayout lay;
	public static final String EXTRA_REINFO = "reinfo";
	private BookSpecialDataContext dataContext = null;
	private BookSpecialView specialOfferView;
	private RecInfo recInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_special);
		
		lay = (LinearLayout) findViewById(R.id.special_ly);
		
		topView = (TitleTopView)findViewById(R.id.TitleTopView);
		topView.setTitle("");
		topView.getBack().setOnClickListener(this);
		
		recInfo = (RecInfo) getIntent().getParcelableExtra(EXTRA_REINFO);
		
		NetFailShowView netfailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
		if (recInfo != null) {
			
			topView.setTitle(recInfo.getName());
			specialOfferView = new BookSpecialView(this,lay);
			// A missing "is_cache" extra counts as true.
			boolean isCache = getIntent().getBooleanExtra("is_cache", true);
			dataContext = new BookSpecialDataContext(specialOfferView, recInfo, isCache);
			// The second state view is passed as null.
			dataContext.setStateView(loadingView, null, netfailView, notRecordView,lay);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to the screen shows the data again; it is skipped
		// when there was no RecInfo.
		if (dataContext != null) {
			dataContext.ShowData();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int getFunid() {
		// 4546 is returned when there is no RecInfo, and it is passed as the default to
		// getIntValueFromUrl, which reads the "funid" value from the item's href.
		int funid = 4546;
		if(recInfo!=null)
		{
			funid = PageBussinessTool.getIntValueFromUrl(recInfo.getHref(), "funid", funid);
		}
		return funid;
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button is handled; it closes the screen.
		if (v == topView.getBack()) {
			finish();
		}
	}
}
