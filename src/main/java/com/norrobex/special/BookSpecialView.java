package com.norrobex.special;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norrobex.fragment.RecomViewFactory;
import com.norrobex.protocol.control.dataControl.DCRecList;

/**
 * A special topic's page: each recommendation group of the topic becomes its view, one under the
 * other, in the container.
 */
public class BookSpecialView {

	private final Context context;
	private final LinearLayout container;

	public BookSpecialView(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
	}

	/** Starts the page again (a new reply replaces the old one). */
	public void clear() {
		container.removeAllViews();
	}

	public void addData(DCRecList dc) {
		View v = RecomViewFactory.getInstance().buildViewByDCRecList(context, dc);
		if (v != null)
			container.addView(v);
	}

	public int getCount() {
		return container.getChildCount();
	}
}
