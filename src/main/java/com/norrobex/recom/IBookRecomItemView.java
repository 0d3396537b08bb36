package com.norrobex.recom;

import com.norrobex.protocol.control.dataControl.DCRecList;

/**
 * A view showing one recommendation group; its item type is the group style it shows, so the
 * pages can reuse it for another group of that style.
 */
public interface IBookRecomItemView {
	int getItemType();

	void setData(DCRecList data);

	DCRecList getData();

	void RefreshImg();
}
