package com.evrotia.zeroreader.db.dao;

import androidx.room.RoomDatabase;

import com.evrotia.zeroreader.db.Entity.Book;

/**
 * Hand-written Room implementation of BookDao (no annotation processor runs in this build).
 */
public final class BookDaoImpl implements BookDao {
  private final RoomDatabase __db;

  public BookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
