package com.norrobex.datalistcontext;

import android.view.View;

/**
 * Told when the user taps a list footer to load more, or to try again after a failure.
 */
public interface IOnClickRequest {
	void onRequestClick(View v);
}
