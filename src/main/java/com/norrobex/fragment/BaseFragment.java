package com.norrobex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page inside a host activity (the main screen's tabs, BookFirstActivity's page): a plain
 * object that builds its view in onCreateView and adds it to the host's container. The host
 * shows and hides pages with setVisibility, loads the shown one with LoadFragment, and hands it
 * its keys and dialogs.
 */
public abstract class BaseFragment {
	protected Activity mActivity;
	protected View mLayout;

	public BaseFragment(Activity activity, ViewGroup container) {
		mActivity = activity;
	}

	/** Builds the page's view; subclasses inflate theirs after calling this. */
	protected View onCreateView(Activity activity) {
		mActivity = activity;
		return mLayout;
	}

	/** Loads the page's data when it is shown. */
	public void LoadFragment() {
	}

	/** Loads the page for the given function number (a sub-page of the same kind). */
	public void LoadFragment(int funid) {
		LoadFragment();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public int getFunid() {
		return 0;
	}

	public Dialog onCreateDialog(int id) {
		return null;
	}

	public void setVisibility(int visibility) {
		if (mLayout != null) {
			mLayout.setVisibility(visibility);
		}
	}

	public void onDestroy() {
	}

	public void finish() {
	}
}
