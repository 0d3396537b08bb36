package com.norrobex.bookshelf;

/**
 * Told how many shelf books are selected in batch edit mode.
 */
public interface ISelectCountChangeListioner {
	void onSelectAll();
	void onSelectNone();
	void onSelectOnes(int count);
}
