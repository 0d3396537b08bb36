/*
 * Declares the shelf table's lookup by id, full listing, two upserts, update and delete;
 * BookrackInfoDaoImpl carries out each one.
 */
package com.evrotia.zeroreader.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evrotia.zeroreader.db.Entity.BookrackInfo;

import java.util.List;

/**
 * Access to table BookrackInfo; AppDataBase_Impl hands out BookrackInfoDaoImpl.
 */
@Dao
public interface BookrackInfoDao {

    @Query("SELECT * FROM BookrackInfo WHERE id = :id")
    BookrackInfo findById(String id);

    /**
     * No ORDER BY, so rows come back in whatever order SQLite returns them; any sorting, say by
     * lastreadtime, is up to the caller.
     */
    @Query("SELECT * FROM BookrackInfo")
    List<BookrackInfo> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BookrackInfo item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BookrackInfo> items);

    @Update
    void update(BookrackInfo item);

    @Delete
    void delete(BookrackInfo item);
}
