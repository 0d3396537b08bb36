/*
 * Declares the lookup, upsert and update for BookRecord rows; BookRecordDaoImpl carries out the
 * queries these annotations describe.
 */
package com.evrotia.zeroreader.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evrotia.zeroreader.db.Entity.BookRecord;

/**
 * Access to table BookRecord; AppDataBase_Impl hands out BookRecordDaoImpl.
 */
@Dao
public interface BookRecordDao {

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM BookRecord WHERE id = :id")
    BookRecord findById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BookRecord item);

    @Update
    void update(BookRecord item);
}
