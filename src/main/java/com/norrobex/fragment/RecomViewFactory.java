/*
 * Maps a DCRecList's style to one of nine recommendation views, builds it with the given context
 * and fills it with the list through IBookRecomItemView.setData. One shared instance is created
 * lazily under the class lock; it keeps no state between calls.
 */
package com.norrobex.fragment;

import android.content.Context;
import android.view.View;

import com.norrobex.category.BookCategoryLargeView;
import com.norrobex.free.BookFreeLumpView;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.recom.BookRecomBannerView;
import com.norrobex.recom.BookRecomHroScoll;
import com.norrobex.recom.BookRecomSingleBannerView;
import com.norrobex.recom.BookRecomTextLinkItem;
import com.norrobex.recom.BookRecomYiDianItem;
import com.norrobex.recom.BookRecomZaiKantem;
import com.norrobex.recom.IBookRecomItemView;
import com.norrobex.special.BookSpecialBookView;

/**
 * Builds the view for a recommendation group by its style and fills it; a style with no view of
 * its own gives null.
 */
public class RecomViewFactory {

	private static RecomViewFactory instance;

	public static synchronized RecomViewFactory getInstance() {
		if (instance == null)
			instance = new RecomViewFactory();
		return instance;
	}

	public View buildViewByDCRecList(Context context, DCRecList dc) {
		// A null list and a style without a case both give null, so callers must check the result
		// before adding it to a layout.
		if (dc == null)
			return null;
		View v;
		switch (dc.getStyle()) {
		case DCRecList.STYLE_IMG:
			v = new BookRecomBannerView(context);
			break;
		case DCRecList.STYLE_YIDIAN:
			// Views built in code get a null attribute set, since no XML inflates them.
			v = new BookRecomYiDianItem(context, null);
			break;
		case DCRecList.STYLE_LIKE:
			v = new BookRecomHroScoll(context, null);
			break;
		case DCRecList.STYLE_ZAIKAN:
			v = new BookRecomZaiKantem(context, null);
			break;
		case DCRecList.STYLE_LINK:
			v = new BookRecomTextLinkItem(context, null);
			break;
		case DCRecList.STYLE_LUMP:
			v = new BookFreeLumpView(context, null);
			break;
		case DCRecList.STYLE_SPECIALBOOK:
			v = new BookSpecialBookView(context, null);
			break;
		case DCRecList.STYLE_SINGLE_BANNER:
			v = new BookRecomSingleBannerView(context, null);
			break;
		case DCRecList.STYLE_CATEGORY:
			v = new BookCategoryLargeView(context, null);
			break;
		default:
			return null;
		}
		((IBookRecomItemView) v).setData(dc);
		return v;
	}
}
