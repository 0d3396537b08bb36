package com.evrotia.zeroreader.db.dao;

import androidx.room.Dao;

import com.evrotia.zeroreader.db.Entity.Book;

/**
 * Access to table Book; AppDataBase_Impl hands out BookDaoImpl.
 */
@Dao
public interface BookDao {
}
