package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evrotia.zeroreader.R;

/**
 * The panel a page shows while its data loads: a spinner with a line of text
 * (layout progressbar_layout). Pages only switch its visibility.
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.progressbar_layout, this);
	}
}
