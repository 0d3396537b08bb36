/*
 * Carries out BookrackInfoDao on a RoomDatabase. The constructor builds three statement adapters,
 * for insert-or-replace, update and delete, each binding BookrackInfo fields by position. The
 * write methods wrap one adapter call in a transaction, and findById and getAll copy each cursor
 * row into a new BookrackInfo. The eleven columns must keep the same order in the SQL strings and
 * the bind calls.
 */
package com.evrotia.zeroreader.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;

import com.evrotia.zeroreader.db.Entity.BookrackInfo;

/**
 * Hand-written Room implementation of BookrackInfoDao (no annotation processor runs in this build).
 */
public final class BookrackInfoDaoImpl implements BookrackInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookrackInfo> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<BookrackInfo> __updateAdapter;

  private final EntityDeletionOrUpdateAdapter<BookrackInfo> __deletionAdapter;

  public BookrackInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<BookrackInfo>(__db) {
      @Override
      public String createQuery() {
        // REPLACE removes any row with the same id before inserting, so fields left unset on the
        // new object replace the old values with null or 0; e.g. re-inserting a book without
        // imgurl clears its stored cover.
        return "INSERT OR REPLACE INTO `BookrackInfo` (`id`, `bookname`, `imgurl`, `firstchapterinfo`, `lastreadtime`, `chapterindex`, `bookindex`, `progress`, `chaptercount`, `firstchapterName`, `bookstatue`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookrackInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBookname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookname());
        }
        if (value.getImgurl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgurl());
        }
        if (value.getFirstchapterinfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstchapterinfo());
        }
        stmt.bindLong(5, value.getLastreadtime());
        stmt.bindLong(6, value.getChapterindex());
        stmt.bindLong(7, value.getBookindex());
        // progress goes in via bindDouble and comes back via getFloat, so a value such as 0.75f
        // returns as 0.75f.
        stmt.bindDouble(8, value.getProgress());
        stmt.bindLong(9, value.getChaptercount());
        if (value.getFirstchapterName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFirstchapterName());
        }
        stmt.bindLong(11, value.getBookstatue());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<BookrackInfo>(__db) {
      @Override
      public String createQuery() {
        // The twelfth parameter repeats the id for WHERE and the first sets id to itself; OR ABORT
        // stops the statement and undoes its changes on a constraint violation.
        return "UPDATE OR ABORT `BookrackInfo` SET `id` = ?, `bookname` = ?, `imgurl` = ?, `firstchapterinfo` = ?, `lastreadtime` = ?, `chapterindex` = ?, `bookindex` = ?, `progress` = ?, `chaptercount` = ?, `firstchapterName` = ?, `bookstatue` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookrackInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBookname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookname());
        }
        if (value.getImgurl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgurl());
        }
        if (value.getFirstchapterinfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstchapterinfo());
        }
        stmt.bindLong(5, value.getLastreadtime());
        stmt.bindLong(6, value.getChapterindex());
        stmt.bindLong(7, value.getBookindex());
        stmt.bindDouble(8, value.getProgress());
        stmt.bindLong(9, value.getChaptercount());
        if (value.getFirstchapterName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFirstchapterName());
        }
        stmt.bindLong(11, value.getBookstatue());
        // An id that matches no row leaves the table unchanged, and update does not insert it.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<BookrackInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a BookrackInfo with just its id set is enough to delete the
        // row.
        return "DELETE FROM `BookrackInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookrackInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(BookrackInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Success is flagged only after the write; an exception skips it, and endTransaction rolls
      // the write back.
      __insertionAdapter.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<BookrackInfo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row fails none is kept; duplicate
      // ids inside the list resolve to the last one written, e.g. two entries with id "7" leave
      // the second.
      __insertionAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BookrackInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BookrackInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of deleted rows is dropped, so deleting an absent id is a silent no-op.
      __deletionAdapter.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookrackInfo findById(String id) {
    // The statement comes from Room's pool, sized for one argument, and returns there through
    // release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BookrackInfo WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching row gives null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final BookrackInfo _item = new BookrackInfo();
      _item.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
      _item.setBookname(_cursor.getString(_cursor.getColumnIndexOrThrow("bookname")));
      _item.setImgurl(_cursor.getString(_cursor.getColumnIndexOrThrow("imgurl")));
      _item.setFirstchapterinfo(_cursor.getString(_cursor.getColumnIndexOrThrow("firstchapterinfo")));
      _item.setLastreadtime(_cursor.getLong(_cursor.getColumnIndexOrThrow("lastreadtime")));
      _item.setChapterindex(_cursor.getInt(_cursor.getColumnIndexOrThrow("chapterindex")));
      _item.setBookindex(_cursor.getInt(_cursor.getColumnIndexOrThrow("bookindex")));
      _item.setProgress(_cursor.getFloat(_cursor.getColumnIndexOrThrow("progress")));
      _item.setChaptercount(_cursor.getInt(_cursor.getColumnIndexOrThrow("chaptercount")));
      _item.setFirstchapterName(_cursor.getString(_cursor.getColumnIndexOrThrow("firstchapterName")));
      _item.setBookstatue(_cursor.getInt(_cursor.getColumnIndexOrThrow("bookstatue")));
      return _item;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookrackInfo> getAll() {
    // Zero arguments, since the query binds none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BookrackInfo", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized by getCount so the list need not grow; an empty table yields an empty list, not
      // null.
      final List<BookrackInfo> _result = new ArrayList<BookrackInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, the first
      // included.
      while (_cursor.moveToNext()) {
        final BookrackInfo _item = new BookrackInfo();
        // Column indexes are looked up again for every row; a missing column throws
        // IllegalArgumentException on the first row.
        _item.setId(_cursor.getString(_cursor.getColumnIndexOrThrow("id")));
        _item.setBookname(_cursor.getString(_cursor.getColumnIndexOrThrow("bookname")));
        _item.setImgurl(_cursor.getString(_cursor.getColumnIndexOrThrow("imgurl")));
        _item.setFirstchapterinfo(_cursor.getString(_cursor.getColumnIndexOrThrow("firstchapterinfo")));
        _item.setLastreadtime(_cursor.getLong(_cursor.getColumnIndexOrThrow("lastreadtime")));
        _item.setChapterindex(_cursor.getInt(_cursor.getColumnIndexOrThrow("chapterindex")));
        _item.setBookindex(_cursor.getInt(_cursor.getColumnIndexOrThrow("bookindex")));
        _item.setProgress(_cursor.getFloat(_cursor.getColumnIndexOrThrow("progress")));
        _item.setChaptercount(_cursor.getInt(_cursor.getColumnIndexOrThrow("chaptercount")));
        _item.setFirstchapterName(_cursor.getString(_cursor.getColumnIndexOrThrow("firstchapterName")));
        _item.setBookstatue(_cursor.getInt(_cursor.getColumnIndexOrThrow("bookstatue")));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on a normal return and when mapping throws, so the cursor is closed and the pooled
      // statement released either way.
      _cursor.close();
      _statement.release();
    }
  }
}
