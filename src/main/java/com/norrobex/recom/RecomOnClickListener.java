package com.norrobex.recom;

import android.content.Context;
import android.view.View;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.stat.Static;

/**
 * A tap on a recommendation: counts it under its tab and opens what it points to.
 */
public class RecomOnClickListener implements View.OnClickListener {

	protected Context mContext;
	protected RecInfo mRecInfo;
	protected Static mStatic;

	public RecomOnClickListener(Context context, RecInfo recInfo, Static stat) {
		mContext = context;
		mRecInfo = recInfo;
		mStatic = stat != null ? stat : new Static();
	}

	public void onClick(View v) {
		if (mRecInfo != null)
			NorroBexStat.sendStaticInfo(mContext, String.valueOf(mRecInfo.getId()), "rec_click",
					mStatic.getTabId(), "", "");
		BookRecomFragment.handleRecInfoHerf(mContext, mRecInfo, mStatic, false);
	}
}
