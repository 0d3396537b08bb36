/*
 * A full-screen menu dialog whose content is the bookshelf menu layout. The view is built by
 * createContentView when FillScreenDialog's onCreate runs init, using the inflater fetched in the
 * constructor. Releasing the menu key closes the dialog, and clicks on the content root reach
 * onClick, which does nothing.
 */
package com.norrobex.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.zeroreader.R;

public class BookCityMenuDialog extends FillScreenDialog
		/*
		 * Menu Dialog
		 */
		implements View.OnClickListener {

	protected int[] strItems = { R.string.lastRead, 
			R.string.setting};
	
	protected int[] drawableItems = { R.drawable.menu_lastread,
			R.drawable.menu_setting, R.drawable.menu_help, R.drawable.menu_exit };

	protected LayoutInflater inflate = null;
	protected LinearLayout lyMenu = null;

	protected View background = null;
	protected Context mcontext = null;
	public BookCityMenuDialog(Context context) {
		super(context);
		this.inflate = getLayoutInflater();
		this.mcontext = context;
	}

	/**
	 * Inflated with no parent, so the root's layout_ attributes are not applied; the root is also
	 * kept as background.
	 */
	protected View createContentView() {
		View content = inflate.inflate(R.layout.bookshelf_menu, null);
		content.setOnClickListener(this);
		lyMenu = (LinearLayout) content.findViewById(R.id.lyMenu);
		this.background = content;
		return content;
	}

	/**
	 * Releasing the menu key dismisses the dialog and consumes the event; other keys go to the
	 * default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.dismiss();
			ret = true;
		} else
			ret = super.onKeyUp(keyCode, event);
		return ret;
	}

	public void onClick(View v) {
	}

}
