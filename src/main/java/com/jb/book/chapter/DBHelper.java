/*
 * Stores chapter and book download records in a local SQLite database with two tables: chapter
 * rows keyed by the pair (bookid, chapterid) with an integer state, and book rows keyed by bookid
 * with a name, download count and state. The constructor opens one writable connection that every
 * method reuses, and each method holds the instance's lock while using it. Chapters are inserted
 * in batches. The getUnFinishChapter queries then pick the lowest-numbered chapter whose state is
 * still 0, and setChapterState moves a chapter out of that set.
 */
package com.jb.book.chapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// 章节数据库
public class DBHelper extends SQLiteOpenHelper {
	// 数据库名字
	private static final String DATABASE_NAME = "chapter.db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	/**
	 * Monitor for all database access in this instance; a zero-length array is enough because only
	 * its identity matters. Separate DBHelper instances do not share it.
	 */
	private byte[] lock = new byte[0];
	private SQLiteDatabase mDB = null;

	private static final String TABLE_CHAPTER = "chapter";
	private static final String COLUMN_BOOKID = "bookid";
	private static final String COLUMN_CHAPTERID = "chapterid";
	private static final String COLUMN_STATE = "state";

	private static final String TABLE_BOOK = "book";
	private static final String COLUMN_BOOKNAME = "bookname";
	private static final String COLUMN_DOWNLOADCOUNT = "downloadcount";
	private static final String COLUMN_BOOK_STATE = "state";

	// 创建表的语句
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 章节
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(TABLE_CHAPTER);
		builder.append("(");
		builder.append(COLUMN_BOOKID + " INTEGER, ");
		builder.append(COLUMN_CHAPTERID + " INTEGER, ");
		builder.append(COLUMN_STATE + " INTEGER " + " DEFAULT 0");
		// The composite key lets the replace statements below overwrite a chapter with the same
		// book and chapter id instead of adding a duplicate row.
		builder.append(", " + " primary key " + "(" + COLUMN_BOOKID + ","
				+ COLUMN_CHAPTERID + ")" + " );");
		db.execSQL(builder.toString());

		// 书籍
		builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ");
		builder.append(TABLE_BOOK);
		builder.append("(");
		builder.append(COLUMN_BOOKID + " INTEGER " + " PRIMARY KEY, ");
		builder.append(COLUMN_BOOKNAME + " TEXT " + " DEFAULT '', ");
		builder.append(COLUMN_DOWNLOADCOUNT + " INTEGER" + " DEFAULT 0, ");
		builder.append(COLUMN_BOOK_STATE + " INTEGER " + " DEFAULT 0");
		builder.append(")");
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here runs onCreate on first use, so both tables exist before any other method
		// touches mDB.
		mDB = getWritableDatabase();
	}

	public void ClearAllRecord() {
		synchronized (lock) {
			// An empty where clause makes delete remove every row of the table.
			mDB.delete(TABLE_BOOK, "", null);
			mDB.delete(TABLE_CHAPTER, "", null);
		}
	}

	public void AddBook(int bookid, String bookName) {
		// REPLACE deletes any existing row with the same bookid before inserting, so re-adding a
		// book resets its download count and state to their defaults of 0.
		String sql = "replace into " + TABLE_BOOK + " ( " + COLUMN_BOOKID + ","
				+ COLUMN_BOOKNAME + ") VALUES ( ?,? ) ";

		synchronized (lock) {
			SQLiteStatement stmt = mDB.compileStatement(sql);
			try {
				stmt.bindLong(1, bookid);
				stmt.bindString(2, bookName);
				stmt.executeInsert();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the compiled statement is released even when the insert
				// throws.
				stmt.close();
			}
		}
	}

	public void setBookState(int bookid, int state) {
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_BOOK_STATE, state);
			// State 0 also zeroes the download count; other states leave the count untouched.
			// Nothing changes when no book row has this id.
			if (state == 0) {
				cv.put(COLUMN_DOWNLOADCOUNT, 0);
			}
			String[] as = { String.valueOf(bookid) };
			mDB.update(TABLE_BOOK, cv, COLUMN_BOOKID + "=?", as);
		}
	}

	public int getBookState(int bookid) {

		// -1 is returned when the book has no row.
		int state = -1;
		synchronized (lock) {
			Cursor cursor = mDB.query(true, TABLE_BOOK,
					new String[] { COLUMN_BOOK_STATE }, COLUMN_BOOKID + "=?",
					new String[] { String.valueOf(bookid) }, null, null, null,
					null);
			if (cursor.moveToNext()) {
				// COLUMN_STATE and COLUMN_BOOK_STATE are both "state", so this index lookup finds
				// the selected column.
				state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
			}
			cursor.close();
		}
		return state;
	}

	public String getBookName(int bookid) {

		// The empty string is returned when the book has no row.
		String name = "";
		synchronized (lock) {
			Cursor cursor = mDB.query(true, TABLE_BOOK,
					new String[] { COLUMN_BOOKNAME }, COLUMN_BOOKID + "=?",
					new String[] { String.valueOf(bookid) }, null, null, null,
					null);
			if (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex(COLUMN_BOOKNAME));
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * The state parameter carries the new download count.
	 */
	public void setBookDownloadCount(int bookid, int state) {
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_DOWNLOADCOUNT, state);
			String[] as = { String.valueOf(bookid) };
			mDB.update(TABLE_BOOK, cv, COLUMN_BOOKID + "=?", as);
		}
	}

	public int getBookDownloadCount(int bookid) {

		int value = -1;
		synchronized (lock) {
			Cursor cursor = mDB.query(true, TABLE_BOOK,
					new String[] { COLUMN_DOWNLOADCOUNT }, COLUMN_BOOKID
							+ "=?", new String[] { String.valueOf(bookid) },
					null, null, null, null);
			// Reads only the first row; -1 stays when no row matches.
			while (cursor.moveToNext()) {
				value = cursor.getInt(cursor
						.getColumnIndex(COLUMN_DOWNLOADCOUNT));
				break;
			}
			cursor.close();
		}
		return value;
	}

	public void AddChapter(List<ChapterInfo> list) {
		// Only the key columns are bound, and REPLACE removes the old row first, so a chapter that
		// already existed comes back with its state reset to the default 0.
		String sql = "replace into " + TABLE_CHAPTER + " ( " + COLUMN_BOOKID
				+ " , " + COLUMN_CHAPTERID + ") VALUES ( ?," + "?" + ") ";

		synchronized (lock) {
			SQLiteStatement stmt = mDB.compileStatement(sql);
			try {
				// One transaction covers the whole list: if any insert throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back every row of
				// the batch. A null list fails the same way.
				mDB.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					// Clears the values of the previous iteration before binding the next pair.
					stmt.clearBindings();
					stmt.bindLong(1, list.get(i).getBookid());
					stmt.bindLong(2, list.get(i).getChapterid());
					stmt.executeInsert();
				}
				mDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDB.endTransaction();
				stmt.close();
			}
		}
	}

	public void AddChapterReset(List<ChapterInfo> list) {
		// Same batch as AddChapter, but the state column is bound explicitly to 0.
		String sql = "replace into " + TABLE_CHAPTER + " ( " + COLUMN_BOOKID
				+ " , " + COLUMN_CHAPTERID + " , " + COLUMN_STATE
				+ ") VALUES ( ?," + "?," + "?" + ") ";

		synchronized (lock) {
			SQLiteStatement stmt = mDB.compileStatement(sql);
			try {
				mDB.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					stmt.clearBindings();
					stmt.bindLong(1, list.get(i).getBookid());
					stmt.bindLong(2, list.get(i).getChapterid());
					stmt.bindLong(3, 0);
					stmt.executeInsert();
				}
				mDB.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDB.endTransaction();
				stmt.close();
			}
		}
	}

	public void setChapterState(int bookid, int chapterid, int state) {
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_STATE, state);
			String[] as = { String.valueOf(bookid), String.valueOf(chapterid) };
			// Both ids must match; an unknown pair updates nothing.
			mDB.update(TABLE_CHAPTER, cv, COLUMN_BOOKID + "=? and "
					+ COLUMN_CHAPTERID + "=?", as);
		}
	}

	public ChapterInfo getUnFinishChapter(int bookid, int chapterid) {
		ChapterInfo info = null;
		synchronized (lock) {
			// Picks this book's next chapter after chapterid with state 0, sorted ascending with
			// limit 1. For pending chapters 3, 5 and 7 and chapterid 5, the result is 7; null is
			// returned when none is left.
			Cursor cursor = mDB.query(TABLE_CHAPTER, new String[] {
					COLUMN_BOOKID, COLUMN_CHAPTERID }, COLUMN_BOOKID
					+ "=? and " + COLUMN_CHAPTERID + ">? and " + COLUMN_STATE
					+ "=?", new String[] { String.valueOf(bookid),
					String.valueOf(chapterid), String.valueOf(0) }, null, null,
					COLUMN_CHAPTERID + " asc", "1");
			while (cursor.moveToNext()) {
				info = new ChapterInfo();
				info.setBookid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_BOOKID)));
				info.setChapterid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_CHAPTERID)));
				// The query already filtered on state 0, so the state is set without reading it.
				info.setState(0);
				break;
			}
			cursor.close();
		}
		return info;
	}

	public List<ChapterInfo> ListAllChapter() {
		List<ChapterInfo> list = new ArrayList<ChapterInfo>();
		synchronized (lock) {
			// Sorted by chapterid only, so chapters of different books are interleaved by chapter
			// number.
			Cursor cursor = mDB.query(TABLE_CHAPTER, new String[] {
					COLUMN_BOOKID, COLUMN_CHAPTERID, COLUMN_STATE }, null,
					null, null, null, COLUMN_CHAPTERID + " asc", null);
			while (cursor.moveToNext()) {
				ChapterInfo info = new ChapterInfo();
				info.setBookid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_BOOKID)));
				info.setChapterid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_CHAPTERID)));
				info.setState(cursor.getInt(cursor.getColumnIndex(COLUMN_STATE)));
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	public ChapterInfo getUnFinishChapter() {
		ChapterInfo info = null;
		synchronized (lock) {
			// Across all books this returns the pending chapter with the lowest chapterid; the
			// query does not fix which book wins when two share that id. Returns null when nothing
			// is pending.
			Cursor cursor = mDB.query(TABLE_CHAPTER, new String[] {
					COLUMN_BOOKID, COLUMN_CHAPTERID }, COLUMN_STATE + "=? ",
					new String[] { String.valueOf(0) }, null, null,
					COLUMN_CHAPTERID + " asc", "1");
			while (cursor.moveToNext()) {
				info = new ChapterInfo();
				info.setBookid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_BOOKID)));
				info.setChapterid(cursor.getInt(cursor
						.getColumnIndex(COLUMN_CHAPTERID)));
				info.setState(0);
				break;
			}
			cursor.close();
		}
		return info;
	}

}
