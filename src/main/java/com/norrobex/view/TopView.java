/*
 * A top bar with a title and a search icon. The title is set either from free text or from one of
 * the TOPTITLE_TYPE codes. Tapping the search icon opens the book search screen and records two
 * statistics events. The bar consumes every touch that reaches its own touch handling.
 */
package com.norrobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.search.SearchBookActivity;
import com.norrobex.stat.NorroBexStat;
import com.evrotia.zeroreader.R;

public class TopView extends FrameLayout implements View.OnClickListener {
	private TextView tvTitle = null;
	private ImageView ivSearch = null;
	/**
	 * Codes for setTitle(int). They are public static but not final, so reassigning one changes
	 * which code maps to which title.
	 */
	public static int TOPTITLE_TYPE_RECOM = 1;
	public static int TOPTITLE_TYPE_FOUND = 2;
	public static int TOPTITLE_TYPE_CATEGORY = 3;
	public static int TOPTITLE_TYPE_RANK = 4;
	public static int TOPTITLE_TYPE_ACCOUNT = 5;
	/**
	 * The constructor's context, kept for the statistics call in onClick.
	 */
	private Context context;

	public TopView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.topview, this);
		this.ivSearch = (ImageView) this.findViewById(R.id.ivSearch);
		this.tvTitle = (TextView) this.findViewById(R.id.topview_title);
		this.ivSearch.setOnClickListener(this);
	}

	/**
	 * With the default code values, any code outside 1 to 5 leaves the current title unchanged.
	 */
	public void setTitle(int title_type) {
		if(title_type == TOPTITLE_TYPE_RECOM){
			tvTitle.setText("推荐");
		}else if(title_type == TOPTITLE_TYPE_FOUND){
			tvTitle.setText("发现");
		}else if(title_type == TOPTITLE_TYPE_CATEGORY){
			tvTitle.setText("分类");
		}else if(title_type == TOPTITLE_TYPE_RANK){
			tvTitle.setText("排行");
		}else if(title_type == TOPTITLE_TYPE_ACCOUNT){
			tvTitle.setText("账户");
		}
	}
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	@Override
	public void onClick(View v) {
		if (v == ivSearch) {

			Intent i = new Intent(getContext(), SearchBookActivity.class);
			getContext().startActivity(i);
			NorroBexStat.countAction("top_search");
			NorroBexStat.sendStaticInfo(context, "", "so_ent", "901", "", "");

		}
	}

	/**
	 * Returning true consumes touches that reach the bar itself, so they do not fall through to
	 * views underneath; the search icon still gets its click first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}
}
