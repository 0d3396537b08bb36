/*
 * Room entity with one row per id, made of plain fields with getters and setters.
 * BookRecordDaoImpl reads them one by one to bind its seven columns and sets them again from a
 * cursor.
 */
package com.evrotia.zeroreader.db.Entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Where the reader stopped in a book: chapter, page index inside it, chapter count, and the first lines shown (table BookRecord).
 * The columns must match AppDataBase_Impl, which creates and checks the table.
 */
@Entity
public class BookRecord {
    /**
     * The key starts as an empty string rather than null, so a record saved without setId is
     * stored under that key, and a second such insert with REPLACE overwrites the first.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    /**
     * The int fields stay 0 until set, so inserting a fresh record stores 0 for chapterid,
     * bookindex and chaptercount.
     */
    private int chapterid;
    private int bookindex;
    private String chaptername;
    private int chaptercount;
    private String bookname;
    private String chapterOneContent;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getBookindex() {
        return bookindex;
    }

    public void setBookindex(int bookindex) {
        this.bookindex = bookindex;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(int chaptercount) {
        this.chaptercount = chaptercount;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getChapterOneContent() {
        return chapterOneContent;
    }

    public void setChapterOneContent(String chapterOneContent) {
        this.chapterOneContent = chapterOneContent;
    }
}
