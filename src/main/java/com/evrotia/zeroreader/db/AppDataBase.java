/*
 * Declares the app's Room database at schema version 1 over the Book, BookRecord and BookrackInfo
 * tables, with one abstract accessor for each of the three DAOs, and schema export turned off.
 */
package com.evrotia.zeroreader.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.evrotia.zeroreader.db.dao.BookDao;
import com.evrotia.zeroreader.db.dao.BookRecordDao;
import com.evrotia.zeroreader.db.dao.BookrackInfoDao;
import com.evrotia.zeroreader.db.Entity.Book;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;

@Database(entities = {Book.class, BookRecord.class, BookrackInfo.class},version =1,exportSchema=false)
public abstract class  AppDataBase  extends RoomDatabase {
    // AppDataBase_Impl implements these accessors and keeps one instance of each DAO.
    public abstract BookDao bookDao();
    public abstract BookRecordDao bookRecordDao();
    public abstract BookrackInfoDao bookrackInfoDao();

}
