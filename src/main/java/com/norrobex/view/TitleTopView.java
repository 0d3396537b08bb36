/*
 * A title bar that inflates its layout and keeps references to the title text, its container, the
 * back icon and a bottom view. Callers set the text, take the back icon to attach their own
 * handling, and can apply a theme.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jb.book.readerui.Theme;
import com.evrotia.zeroreader.R;

/**
 * 标题栏
 * 
 */
public class TitleTopView extends FrameLayout {
	private TextView tvTitle = null;
	private View lyback = null;
	private LinearLayout ly;
	private ImageView back;
	private View bottomView;
	public TitleTopView(Context context) {
		super(context);
		init();
	}

	public TitleTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.booklist_topview, this);
		ly = (LinearLayout)findViewById(R.id.ly);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.lyback = this.findViewById(R.id.lyback);
		back = (ImageView)this.findViewById(R.id.category_back);
		bottomView = findViewById(R.id.topView_bottom_view);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	/**
	 * Returns the back ImageView so the host can attach click handling; this view sets none
	 * itself.
	 */
	public View getBack(){
		return back;
	}
	
	/**
	 * Uses the theme's title color, makes the container and back icon backgrounds fully
	 * transparent (alpha 00), and removes the bottom view from layout.
	 */
	public void setTheme(Theme theme) {
		tvTitle.setTextColor(theme.mDAM_titleColor);
		ly.setBackgroundColor(Color.parseColor("#00ffffff"));
		back.setBackgroundColor(Color.parseColor("#00ffffff"));
		bottomView.setVisibility(View.GONE);
	}
}
