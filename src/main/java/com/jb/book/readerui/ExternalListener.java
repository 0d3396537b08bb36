/*
 * Events passed to a reader listener: key and volume paging, releasing resources, theme changes,
 * and cancelling a selection, which returns a boolean.
 */
package com.jb.book.readerui;

import android.content.Context;

public interface ExternalListener {
	public abstract void onKeyPageUp();

	public abstract void onKeyPageDown();

	public abstract void onReleaseRes();

	public abstract void changeTheme(Context context, Theme theme);

	public abstract boolean cancelSelStatus();

	public abstract void volumePrevPage();

	public abstract void volumeDownPage();
}
