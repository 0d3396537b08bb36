/*
 * Keeps the shelf's books, their bookmarks and reading notes in three SQLite tables created
 * together in onCreate. One instance, built by init from the application context, serves all
 * callers, and getInstance returns null until init has run. Net books are found by the text of
 * their server id in bk_path together with bk_type 6, 7 or 8. Updates keyed by a server id go
 * through updateNetBook and change every matching row, while the others use the primary key bk_id.
 * Each query closes its cursor in a finally block, even when reading a row throws.
 */
package com.norrobex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.BookMarkItem;
import com.norrobex.GlobalVar;
import com.norrobex.protocol.data.BookNote;
import com.norrobex.protocol.data.NoteInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The bookshelf, bookmark and reading-note store (books.db). A note's bookId is the text of its
 * book's bk_id. init(Context) must run at start-up before getInstance() is used.
 */
public class SQLiteBooksDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "books.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_BOOK = "books";
	private static final String TABLE_BOOKMARK = "bookmarks";
	private static final String TABLE_NOTE = "notes";

	// a net book is one of these types; 8 = opened for reading only, not on the shelf
	private static final String NET_BOOK_WHERE = "bk_path=? AND bk_type IN (6,7,8)";
	private static final int NET_BOOK_TYPE = 6;

	private static SQLiteBooksDatabase sInstance;

	/**
	 * Only the first call builds the helper; later calls keep it and ignore their context. Holding
	 * the application context keeps the singleton from holding on to an activity.
	 */
	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new SQLiteBooksDatabase(context.getApplicationContext());
		}
	}

	public static SQLiteBooksDatabase getInstance() {
		return sInstance;
	}

	private SQLiteBooksDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Times are stored as epoch milliseconds in INTEGER columns and progress as REAL. Text
		// columns default to '', matching nullToEmpty and the Book field defaults.
		db.execSQL("CREATE TABLE " + TABLE_BOOK + " (bk_id INTEGER PRIMARY KEY AUTOINCREMENT, bk_name TEXT DEFAULT '',"
				+ " bk_path TEXT DEFAULT '', bk_type INTEGER DEFAULT 0, cover_path TEXT DEFAULT '',"
				+ " coverLoadState INTEGER DEFAULT 0, ggnum TEXT DEFAULT '', rd_chapterId INTEGER DEFAULT 0,"
				+ " rd_charIndex INTEGER DEFAULT 0, rd_segmentId INTEGER DEFAULT 0, rd_progress REAL DEFAULT 0,"
				+ " rd_time INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " (bm_id INTEGER PRIMARY KEY AUTOINCREMENT, bk_id INTEGER,"
				+ " rd_text TEXT, estab_time INTEGER, rd_chapterId INTEGER, rd_segmentId INTEGER,"
				+ " rd_charIndex INTEGER, rd_progress REAL)");
		// bookId is TEXT holding a book's bk_id, which is why getAllBookNote casts bk_id to text
		// to join the tables.
		db.execSQL("CREATE TABLE " + TABLE_NOTE + " (noteId INTEGER PRIMARY KEY AUTOINCREMENT, bookId TEXT,"
				+ " bookType INTEGER, pId INTEGER, segId INTEGER, beginIndex INTEGER, endIndex INTEGER,"
				+ " charIndexInChapter INTEGER, percent REAL, content TEXT, colorType INTEGER,"
				+ " noteDate INTEGER, remark TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ------------------------------------------------------------ books

	private static Book readBook(Cursor c) {
		Book book = new Book();
		// Columns are read by name, so the query's column order does not matter; a missing column
		// throws IllegalArgumentException.
		book.bk_id = c.getInt(c.getColumnIndexOrThrow("bk_id"));
		book.bk_name = c.getString(c.getColumnIndexOrThrow("bk_name"));
		book.bk_path = c.getString(c.getColumnIndexOrThrow("bk_path"));
		book.bk_type = c.getInt(c.getColumnIndexOrThrow("bk_type"));
		book.cover_path = c.getString(c.getColumnIndexOrThrow("cover_path"));
		book.coverLoadState = c.getInt(c.getColumnIndexOrThrow("coverLoadState"));
		book.ggnum = c.getString(c.getColumnIndexOrThrow("ggnum"));
		book.rd_chapterId = c.getInt(c.getColumnIndexOrThrow("rd_chapterId"));
		book.rd_charIndex = c.getInt(c.getColumnIndexOrThrow("rd_charIndex"));
		book.rd_segmentId = c.getInt(c.getColumnIndexOrThrow("rd_segmentId"));
		book.rd_progress = c.getFloat(c.getColumnIndexOrThrow("rd_progress"));
		book.rd_time = new Date(c.getLong(c.getColumnIndexOrThrow("rd_time")));
		return book;
	}

	private Book queryBook(String where, String... args) {
		// Sorted by bk_id with limit 1, so when several rows match, the oldest row is returned.
		// For example, one server book stored both as type 6 and as type 8 returns the earlier
		// row.
		Cursor c = getReadableDatabase().query(TABLE_BOOK, null, where, args, null, null, "bk_id", "1");
		try {
			// null when no row matches.
			return c.moveToFirst() ? readBook(c) : null;
		} finally {
			c.close();
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public Book getBook(long primaryKey) {
		return queryBook("bk_id=?", String.valueOf(primaryKey));
	}

	/**
	 * For bookId 123 this matches bk_path '123' with type 6, 7 or 8. A local book whose path is
	 * '123' has type 0 to 2 and is not matched.
	 */
	public Book getNetBook(int bookId) {
		return queryBook(NET_BOOK_WHERE, String.valueOf(bookId));
	}

	/**
	 * Every stored book, the most recently read first.
	 */
	public List<Book> getMyBooksByTime() {
		List<Book> books = new ArrayList<Book>();
		// Rows with the same rd_time come newest bk_id first, so the order stays fixed between
		// calls.
		Cursor c = getReadableDatabase().query(TABLE_BOOK, null, null, null, null, null, "rd_time DESC, bk_id DESC");
		try {
			while (c.moveToNext()) {
				books.add(readBook(c));
			}
		} finally {
			c.close();
		}
		return books;
	}

	/**
	 * A local book, not stored yet (addBookInfo stores it). Its progress -1 marks it unread.
	 */
	public Book createBook(String name, String path, int type) {
		Book book = new Book();
		book.bk_name = name;
		book.bk_path = path;
		book.bk_type = type;
		book.rd_progress = -1;
		book.rd_time = new Date();
		return book;
	}

	/**
	 * Stores the book as a new row and returns its primary key (-1 on failure).
	 */
	public long addBookInfo(Book book) {
		ContentValues cv = new ContentValues();
		cv.put("bk_name", nullToEmpty(book.bk_name));
		cv.put("bk_path", nullToEmpty(book.bk_path));
		cv.put("bk_type", book.bk_type);
		cv.put("cover_path", nullToEmpty(book.cover_path));
		cv.put("coverLoadState", book.coverLoadState);
		cv.put("ggnum", nullToEmpty(book.ggnum));
		cv.put("rd_chapterId", book.rd_chapterId);
		cv.put("rd_charIndex", book.rd_charIndex);
		cv.put("rd_segmentId", book.rd_segmentId);
		cv.put("rd_progress", book.rd_progress);
		// A null time is stored as now, so every row has a reading time to sort by.
		cv.put("rd_time", (book.rd_time == null ? new Date() : book.rd_time).getTime());
		return getWritableDatabase().insert(TABLE_BOOK, null, cv);
	}

	public long addNetBook(int bookId, String name, String coverPath) {
		// NET_BOOK_TYPE 6 marks a book put on the shelf.
		return addNetBook(bookId, name, coverPath, NET_BOOK_TYPE);
	}

	/**
	 * A net book of the current account (GlobalVar.getGGNum()); returns its primary key.
	 */
	public long addNetBook(int bookId, String name, String coverPath, int type) {
		Book book = new Book();
		book.bk_name = name;
		book.bk_path = String.valueOf(bookId);
		book.bk_type = type;
		book.cover_path = coverPath;
		// The row is tagged with the account signed in at the time of the call.
		book.ggnum = GlobalVar.getGGNum();
		book.rd_time = new Date();
		return addBookInfo(book);
	}

	/**
	 * A book of the cloud shelf, with the reading position and time the server gave.
	 */
	public long addNetBookToDataBase(int bookId, String name, int chapterId, int charIndex, Date time, String coverPath) {
		Book book = new Book();
		book.bk_name = name;
		book.bk_path = String.valueOf(bookId);
		book.bk_type = NET_BOOK_TYPE;
		book.cover_path = coverPath;
		book.ggnum = GlobalVar.getGGNum();
		book.rd_chapterId = chapterId;
		book.rd_charIndex = charIndex;
		// A null time falls back to now in addBookInfo.
		book.rd_time = time;
		return addBookInfo(book);
	}

	private int updateNetBook(String bookId, ContentValues cv) {
		// Returns the number of rows changed. Every row of that server id with type 6, 7 or 8 is
		// changed, not just the first.
		return getWritableDatabase().update(TABLE_BOOK, cv, NET_BOOK_WHERE, new String[] { bookId });
	}

	public void updateBookReadData(int bookId, int chapterId, int charIndex, Date time) {
		ContentValues cv = new ContentValues();
		cv.put("rd_chapterId", chapterId);
		cv.put("rd_charIndex", charIndex);
		// time must not be null, since its getTime is called.
		cv.put("rd_time", time.getTime());
		updateNetBook(String.valueOf(bookId), cv);
	}

	public void updateBookName(String bookId, String name) {
		ContentValues cv = new ContentValues();
		cv.put("bk_name", nullToEmpty(name));
		updateNetBook(bookId, cv);
	}

	public void updateBookCover(String bookId, String coverPath) {
		ContentValues cv = new ContentValues();
		cv.put("cover_path", nullToEmpty(coverPath));
		updateNetBook(bookId, cv);
	}

	public void updateNewestChapterByBookId(String bookId, int chapterId) {
		ContentValues cv = new ContentValues();
		// The newest chapter id is kept in coverLoadState; the book table has no other column for
		// it.
		cv.put("coverLoadState", chapterId);
		updateNetBook(bookId, cv);
	}

	public void updateBookType(int primaryKey, int type) {
		ContentValues cv = new ContentValues();
		cv.put("bk_type", type);
		// Keyed by primary key, so it can move a row between types 6, 7 and 8 or change a local
		// book.
		getWritableDatabase().update(TABLE_BOOK, cv, "bk_id=?", new String[] { String.valueOf(primaryKey) });
	}

	/**
	 * Saves the reading position and makes the book the most recently read. text is the reader's
	 * label of the position, which the shelf does not keep.
	 */
	public void updateReadingHistory(int primaryKey, String text, int chapterId, int charIndex, float progress, int segmentId) {
		ContentValues cv = new ContentValues();
		cv.put("rd_chapterId", chapterId);
		cv.put("rd_charIndex", charIndex);
		cv.put("rd_progress", progress);
		cv.put("rd_segmentId", segmentId);
		// Setting rd_time to now makes getMyBooksByTime list this book first.
		cv.put("rd_time", System.currentTimeMillis());
		getWritableDatabase().update(TABLE_BOOK, cv, "bk_id=?", new String[] { String.valueOf(primaryKey) });
	}

	public void deleteBook(long primaryKey) {
		getWritableDatabase().delete(TABLE_BOOK, "bk_id=?", new String[] { String.valueOf(primaryKey) });
	}

	// ------------------------------------------------------------ bookmarks

	/**
	 * The book's bookmarks in the order they were made, or null when the book is not stored.
	 */
	public BookMark getBookMark(int primaryKey) {
		Book book = getBook(primaryKey);
		if (book == null) {
			return null;
		}
		BookMark bookMark = new BookMark(book.bk_id, book.bk_name, book.bk_path, book.bk_type, 0);
		Cursor c = getReadableDatabase().query(TABLE_BOOKMARK, null, "bk_id=?",
				new String[] { String.valueOf(primaryKey) }, null, null, "bm_id");
		try {
			while (c.moveToNext()) {
				bookMark.addMarkItem(new BookMarkItem(c.getLong(c.getColumnIndexOrThrow("bm_id")), primaryKey,
						c.getString(c.getColumnIndexOrThrow("rd_text")),
						new Date(c.getLong(c.getColumnIndexOrThrow("estab_time"))),
						c.getInt(c.getColumnIndexOrThrow("rd_chapterId")),
						c.getInt(c.getColumnIndexOrThrow("rd_charIndex")),
						c.getFloat(c.getColumnIndexOrThrow("rd_progress")),
						c.getInt(c.getColumnIndexOrThrow("rd_segmentId"))));
			}
		} finally {
			c.close();
		}
		return bookMark;
	}

	public long addBookMark(int primaryKey, int chapterId, int segmentId, int charIndex, float progress, String text) {
		ContentValues cv = new ContentValues();
		cv.put("bk_id", primaryKey);
		cv.put("rd_text", text);
		// Creation time in epoch milliseconds, which getBookMark reads back as a Date.
		cv.put("estab_time", System.currentTimeMillis());
		cv.put("rd_chapterId", chapterId);
		cv.put("rd_segmentId", segmentId);
		cv.put("rd_charIndex", charIndex);
		cv.put("rd_progress", progress);
		return getWritableDatabase().insert(TABLE_BOOKMARK, null, cv);
	}

	public void deleteBookMark(long bookmarkId) {
		getWritableDatabase().delete(TABLE_BOOKMARK, "bm_id=?", new String[] { String.valueOf(bookmarkId) });
	}

	// ------------------------------------------------------------ notes

	private static NoteInfo readNote(Cursor c) {
		NoteInfo note = new NoteInfo(c.getString(c.getColumnIndexOrThrow("bookId")));
		note.setNoteId(c.getInt(c.getColumnIndexOrThrow("noteId")));
		note.setData(c.getInt(c.getColumnIndexOrThrow("pId")), c.getInt(c.getColumnIndexOrThrow("segId")),
				c.getInt(c.getColumnIndexOrThrow("beginIndex")), c.getInt(c.getColumnIndexOrThrow("endIndex")),
				c.getInt(c.getColumnIndexOrThrow("charIndexInChapter")), c.getFloat(c.getColumnIndexOrThrow("percent")),
				c.getString(c.getColumnIndexOrThrow("content")), c.getInt(c.getColumnIndexOrThrow("bookType")));
		note.setColorType(c.getInt(c.getColumnIndexOrThrow("colorType")));
		note.setNoteDate(new Date(c.getLong(c.getColumnIndexOrThrow("noteDate"))));
		note.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
		return note;
	}

	/**
	 * Builds the column values shared by insert and update, leaving noteId out so the table
	 * assigns the row id.
	 */
	private static ContentValues noteValues(NoteInfo note) {
		ContentValues cv = new ContentValues();
		cv.put("bookId", note.getBookId());
		cv.put("bookType", note.getBookType());
		cv.put("pId", note.getpId());
		cv.put("segId", note.getSegId());
		cv.put("beginIndex", note.getBeginIndex());
		cv.put("endIndex", note.getEndIndex());
		cv.put("charIndexInChapter", note.getCharIndexInChapter());
		cv.put("percent", note.getPercent());
		cv.put("content", note.getContent());
		cv.put("colorType", note.getColorType());
		// A note without a date is stored with the current time.
		cv.put("noteDate", (note.getNoteDate() == null ? new Date() : note.getNoteDate()).getTime());
		cv.put("remark", note.getRemark());
		return cv;
	}

	/**
	 * Stores the note and gives it the new row's id, so later updates find it.
	 */
	public void addReadNote(NoteInfo note) {
		long id = getWritableDatabase().insert(TABLE_NOTE, null, noteValues(note));
		// When the insert returns -1 the note keeps its old id; a successful id is narrowed to int
		// for NoteInfo.
		if (id != -1) {
			note.setNoteId((int) id);
		}
	}

	public void updateReadNote(NoteInfo note) {
		// Matches only the row whose id addReadNote or readNote set on the note; every other
		// column is overwritten from the note.
		getWritableDatabase().update(TABLE_NOTE, noteValues(note), "noteId=?",
				new String[] { String.valueOf(note.getNoteId()) });
	}

	public void deleteReadNote(String bookId, int pid, int beginIndex, int endIndex) {
		// Removes every note of that book and chapter with exactly this begin and end, so
		// duplicates of one range are removed together.
		getWritableDatabase().delete(TABLE_NOTE, "bookId=? AND pId=? AND beginIndex=? AND endIndex=?", new String[] {
				bookId, String.valueOf(pid), String.valueOf(beginIndex), String.valueOf(endIndex) });
	}

	public void deleteAllReadNote(String bookId) {
		// Removes every note of the book, across all chapters.
		getWritableDatabase().delete(TABLE_NOTE, "bookId=?", new String[] { bookId });
	}

	/**
	 * The notes of one chapter (pid), or of the whole book when pid is -1, in reading order.
	 */
	public List<NoteInfo> getReadNotes(String bookId, int pid) {
		ArrayList<NoteInfo> notes = new ArrayList<NoteInfo>();
		Cursor c;
		// A pid of -1 selects the whole book, sorted by chapter, segment and start. Any other pid
		// limits the result to that chapter, sorted by segment and start.
		if (pid == -1) {
			c = getReadableDatabase().query(TABLE_NOTE, null, "bookId=?", new String[] { bookId }, null, null,
					"pId, segId, beginIndex");
		} else {
			c = getReadableDatabase().query(TABLE_NOTE, null, "bookId=? AND pId=?",
					new String[] { bookId, String.valueOf(pid) }, null, null, "segId, beginIndex");
		}
		try {
			while (c.moveToNext()) {
				notes.add(readNote(c));
			}
		} finally {
			c.close();
		}
		return notes;
	}

	public NoteInfo getNoteInfo(String noteId) {
		// null when no note has that id.
		Cursor c = getReadableDatabase().query(TABLE_NOTE, null, "noteId=?", new String[] { noteId }, null, null, null);
		try {
			return c.moveToFirst() ? readNote(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * One entry per stored book that has notes: its name, cover, note count and the time of its
	 * latest note (epoch milliseconds as text), the latest first.
	 */
	public List<BookNote> getAllBookNote() {
		List<BookNote> list = new ArrayList<BookNote>();
		// The inner join on CAST(bk_id AS TEXT) leaves out notes whose book row is gone. Grouping
		// by bk_id gives one row per book: book 7 with three notes yields a count of 3 and its
		// largest noteDate.
		Cursor c = getReadableDatabase().rawQuery("SELECT b.bk_id, b.bk_name, b.cover_path, COUNT(*), MAX(n.noteDate)"
				+ " FROM " + TABLE_NOTE + " n JOIN " + TABLE_BOOK + " b ON n.bookId = CAST(b.bk_id AS TEXT)"
				+ " GROUP BY b.bk_id ORDER BY MAX(n.noteDate) DESC", null);
		try {
			while (c.moveToNext()) {
				BookNote bookNote = new BookNote();
				bookNote.bookId = c.getInt(0);
				bookNote.bookName = c.getString(1);
				// The book table stores no author, so it is left empty.
				bookNote.bookAuthor = "";
				bookNote.bookCover = c.getString(2);
				bookNote.noteTotal = c.getInt(3);
				// MAX(noteDate) is read as a long, so the text holds the millisecond count in
				// decimal digits.
				bookNote.lastDetail = String.valueOf(c.getLong(4));
				list.add(bookNote);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
