/*
 * Carries out BookRecordDao over a RoomDatabase. Two statement adapters, built in the constructor,
 * bind a record's seven fields by position; insert and update each run one of them inside a
 * transaction. findById runs a query and copies the first cursor row into a new BookRecord. The
 * column order in the SQL strings and the bind indexes must stay matched.
 */
package com.evrotia.zeroreader.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evrotia.zeroreader.db.Entity.BookRecord;

/**
 * Hand-written Room implementation of BookRecordDao (no annotation processor runs in this build).
 */
public final class BookRecordDaoImpl implements BookRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookRecord> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BookRecord> __updateAdapter;

  public BookRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BookRecord` (`id`, `chapterid`, `bookindex`, `chaptername`, `chaptercount`, `bookname`, `chapterOneContent`) VALUES (?, ?, ?, ?, ?, ?, ?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookRecord value) {
        // getId is marked non-null, but this check still binds SQL NULL rather than handing null
        // to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getChapterid());
        stmt.bindLong(3, value.getBookindex());
        if (value.getChaptername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChaptername());
        }
        stmt.bindLong(5, value.getChaptercount());
        if (value.getBookname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBookname());
        }
        if (value.getChapterOneContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapterOneContent());
        }
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        // The eighth parameter repeats the id for WHERE, while the first sets id to the same
        // value; e.g. a record with id "b1" changes only the row whose id is "b1".
        return "UPDATE OR ABORT `BookRecord` SET `id` = ?, `chapterid` = ?, `bookindex` = ?, `chaptername` = ?, `chaptercount` = ?, `bookname` = ?, `chapterOneContent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getChapterid());
        stmt.bindLong(3, value.getBookindex());
        if (value.getChaptername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChaptername());
        }
        stmt.bindLong(5, value.getChaptercount());
        if (value.getBookname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBookname());
        }
        if (value.getChapterOneContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapterOneContent());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(BookRecord item) {
    // Room throws here if a suspending transaction is open on this thread, because this blocking
    // call cannot take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(item);
      // Success is marked only after the insert ran; if it throws, this is skipped and
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BookRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here; an id with no row
      // changes nothing and raises no error, while insert would add a row.
      __updateAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookRecord findById(String id) {
    // acquire takes the parameter count, here 1, and gives a pooled statement that release hands
    // back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BookRecord WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null, not an empty record, so callers must check before reading
      // fields.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final BookRecord _item = new BookRecord();
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so a
      // schema that differs from the entity fails here rather than leaving the field at its
      // default.
      _item.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
      _item.setChapterid(_cursor.getInt(_cursor.getColumnIndexOrThrow("chapterid")));
      _item.setBookindex(_cursor.getInt(_cursor.getColumnIndexOrThrow("bookindex")));
      _item.setChaptername(_cursor.getString(_cursor.getColumnIndexOrThrow("chaptername")));
      _item.setChaptercount(_cursor.getInt(_cursor.getColumnIndexOrThrow("chaptercount")));
      _item.setBookname(_cursor.getString(_cursor.getColumnIndexOrThrow("bookname")));
      _item.setChapterOneContent(_cursor.getString(_cursor.getColumnIndexOrThrow("chapterOneContent")));
      return _item;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
