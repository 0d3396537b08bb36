/*
 * Supplies the concrete Room database behind AppDataBase. It tells the open helper how to create,
 * drop and check the three entity tables, names those tables to the invalidation tracker, empties
 * them on request, and hands out one lazily built instance of each DAO. Room calls
 * createOpenHelper and createInvalidationTracker while building the database. The helper then runs
 * the delegate's createAllTables and onCreate for a fresh file, and validateMigration after a
 * migration. On every open it runs onOpen, which stores the connection and starts invalidation
 * tracking before user callbacks run.
 */
package com.evrotia.zeroreader.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evrotia.zeroreader.db.dao.BookDao;
import com.evrotia.zeroreader.db.dao.BookDaoImpl;
import com.evrotia.zeroreader.db.dao.BookRecordDao;
import com.evrotia.zeroreader.db.dao.BookRecordDaoImpl;
import com.evrotia.zeroreader.db.dao.BookrackInfoDao;
import com.evrotia.zeroreader.db.dao.BookrackInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
   * DAO published by another thread.
   */
  private volatile BookDao _bookDao;

  private volatile BookRecordDao _bookRecordDao;

  private volatile BookrackInfoDao _bookrackInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version. The first hash passed below is the
    // value createAllTables writes into room_master_table, and the helper compares the two on
    // open, so both must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must stay identical to the expectations built in
        // validateMigration, or that check throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookRecord` (`id` TEXT NOT NULL, `chapterid` INTEGER NOT NULL, `bookindex` INTEGER NOT NULL, `chaptername` TEXT, `chaptercount` INTEGER NOT NULL, `bookname` TEXT, `chapterOneContent` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookrackInfo` (`id` TEXT NOT NULL, `bookname` TEXT, `imgurl` TEXT, `firstchapterinfo` TEXT, `lastreadtime` INTEGER NOT NULL, `chapterindex` INTEGER NOT NULL, `bookindex` INTEGER NOT NULL, `progress` REAL NOT NULL, `chaptercount` INTEGER NOT NULL, `firstchapterName` TEXT, `bookstatue` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The identity hash lives in one fixed row, and INSERT OR REPLACE keeps it to a single row
        // however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f50739374b8046b8cc9fe859a003c28d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays, and its row is overwritten
        // when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `BookRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `BookrackInfo`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so the loop is guarded; callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker set up before the user onOpen
        // callbacks run, so any query they issue already has a database and table observers.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // For each table this builds the expected shape from column name, SQL type, NOT NULL flag
        // and primary-key position (1 for id, 0 for the rest), reads the real table, and throws if
        // the two differ. The map capacities 2, 7 and 11 equal each table's column count.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(2);
        _columnsBook.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBook.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // TableInfo.read inspects the live table, so an extra, missing or retyped column, or a
        // changed key, fails the equals check below.
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          // The message prints both shapes, and the exception stops the database from opening.
          throw new IllegalStateException("Migration didn't properly handle Book(com.evrotia.zeroreader.db.Entity.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final HashMap<String, TableInfo.Column> _columnsBookRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsBookRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBookRecord.put("chapterid", new TableInfo.Column("chapterid", "INTEGER", true, 0));
        _columnsBookRecord.put("bookindex", new TableInfo.Column("bookindex", "INTEGER", true, 0));
        _columnsBookRecord.put("chaptername", new TableInfo.Column("chaptername", "TEXT", false, 0));
        _columnsBookRecord.put("chaptercount", new TableInfo.Column("chaptercount", "INTEGER", true, 0));
        _columnsBookRecord.put("bookname", new TableInfo.Column("bookname", "TEXT", false, 0));
        _columnsBookRecord.put("chapterOneContent", new TableInfo.Column("chapterOneContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookRecord = new TableInfo("BookRecord", _columnsBookRecord, _foreignKeysBookRecord, _indicesBookRecord);
        final TableInfo _existingBookRecord = TableInfo.read(_db, "BookRecord");
        if (! _infoBookRecord.equals(_existingBookRecord)) {
          throw new IllegalStateException("Migration didn't properly handle BookRecord(com.evrotia.zeroreader.db.Entity.BookRecord).\n"
                  + " Expected:\n" + _infoBookRecord + "\n"
                  + " Found:\n" + _existingBookRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsBookrackInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsBookrackInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBookrackInfo.put("bookname", new TableInfo.Column("bookname", "TEXT", false, 0));
        _columnsBookrackInfo.put("imgurl", new TableInfo.Column("imgurl", "TEXT", false, 0));
        _columnsBookrackInfo.put("firstchapterinfo", new TableInfo.Column("firstchapterinfo", "TEXT", false, 0));
        _columnsBookrackInfo.put("lastreadtime", new TableInfo.Column("lastreadtime", "INTEGER", true, 0));
        _columnsBookrackInfo.put("chapterindex", new TableInfo.Column("chapterindex", "INTEGER", true, 0));
        _columnsBookrackInfo.put("bookindex", new TableInfo.Column("bookindex", "INTEGER", true, 0));
        _columnsBookrackInfo.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsBookrackInfo.put("chaptercount", new TableInfo.Column("chaptercount", "INTEGER", true, 0));
        _columnsBookrackInfo.put("firstchapterName", new TableInfo.Column("firstchapterName", "TEXT", false, 0));
        _columnsBookrackInfo.put("bookstatue", new TableInfo.Column("bookstatue", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookrackInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookrackInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookrackInfo = new TableInfo("BookrackInfo", _columnsBookrackInfo, _foreignKeysBookrackInfo, _indicesBookrackInfo);
        final TableInfo _existingBookrackInfo = TableInfo.read(_db, "BookrackInfo");
        if (! _infoBookrackInfo.equals(_existingBookrackInfo)) {
          throw new IllegalStateException("Migration didn't properly handle BookrackInfo(com.evrotia.zeroreader.db.Entity.BookrackInfo).\n"
                  + " Expected:\n" + _infoBookrackInfo + "\n"
                  + " Found:\n" + _existingBookrackInfo);
        }
      }
    }, "f50739374b8046b8cc9fe859a003c28d", "aab9cff479bdcd9542cac3e35205482a");
    // The open helper is built from the configuration's context, file name and factory, with
    // RoomOpenHelper as its callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists the three tables the tracker watches for writes; a table left out here would not
    // notify observers of changes.
    return new InvalidationTracker(this, "Book","BookRecord","BookrackInfo");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the method does blocking writes on the writable
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `BookRecord`");
      _db.execSQL("DELETE FROM `BookrackInfo`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even on failure. It then forces a full WAL
      // checkpoint and closes the returned cursor, so the deletions reach the main database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the VACUUM is skipped while an outer
      // transaction is still open; otherwise it rebuilds the file to release the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookDao bookDao() {
    // The fast path returns without locking once the DAO exists, and the second null check under
    // the lock stops two threads from each creating a DAO. The other two getters follow the same
    // pattern.
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public BookRecordDao bookRecordDao() {
    if (_bookRecordDao != null) {
      return _bookRecordDao;
    } else {
      synchronized(this) {
        if(_bookRecordDao == null) {
          _bookRecordDao = new BookRecordDaoImpl(this);
        }
        return _bookRecordDao;
      }
    }
  }

  @Override
  public BookrackInfoDao bookrackInfoDao() {
    if (_bookrackInfoDao != null) {
      return _bookrackInfoDao;
    } else {
      synchronized(this) {
        if(_bookrackInfoDao == null) {
          _bookrackInfoDao = new BookrackInfoDaoImpl(this);
        }
        return _bookrackInfoDao;
      }
    }
  }
}
