package com.norrobex.adapter;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters (the rows of a scrolling list page).
 */
public abstract class ScrollableAdapter extends BaseAdapter {
}
