/*
 * Opens the chapter database through a DBHelper and keeps both the helper and its writable
 * connection.
 */
package com.jb.book.chapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private DBHelper mHelper = null;
	private byte[] lock = new byte[0];
	private SQLiteDatabase mDB = null;
	
	public DBManager(Context context) {
		mHelper = new DBHelper(context);
		mDB = mHelper.getWritableDatabase();
	}
	
}
