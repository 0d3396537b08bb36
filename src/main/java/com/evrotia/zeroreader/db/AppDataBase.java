package com.evrotia.zeroreader.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.reader.core.db.dao.BookDao;
import app.reader.core.db.dao.BookRecordDao;
import app.reader.core.db.dao.BookrackInfoDao;
import app.reader.core.db.entity.Book;
import app.reader.core.db.entity.BookRecord;
import app.reader.core.db.entity.BookrackInfo;

/**
 * Room database holding Book, BookRecord and BookrackInfo. Changing any entity requires raising
 * version, because the stored identity hash is checked on open.
 */
@Database(entities = {Book.class, BookRecord.class, BookrackInfo.class},version =1,exportSchema=false)
public abstract class  AppDataBase  extends RoomDatabase {
    public abstract BookDao bookDao();
    public abstract BookRecordDao bookRecordDao();
    public abstract BookrackInfoDao bookrackInfoDao();

}
