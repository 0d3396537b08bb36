/*
 * Title bar that inflates its layout into itself, sets its title through setTitle and exposes the
 * back area through getBack so callers can attach a click listener.
 */
package com.norrobex.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

public class BookTopView extends FrameLayout {
	private TextView tvTitle = null;
	private View lyback = null;

	public BookTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.booklist_topview, this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lyback = findViewById(R.id.lyback);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public View getBack() {
		return lyback;
	}
}
