/*
 * Room entity for the shelf table: a bean with eleven columns that BookrackInfoDaoImpl binds in
 * field order for insert and update, and fills again from a cursor in findById and getAll.
 */
package com.evrotia.zeroreader.db.Entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A book on the shelf: cover, reading position and progress, last read time and serial status (table BookrackInfo).
 * The columns must match AppDataBase_Impl, which creates and checks the table.
 */
@Entity
public class BookrackInfo {
    /**
     * As in BookRecord, the key defaults to an empty string, so instances saved without setId
     * share one key and, under REPLACE, the latest such insert wins.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    private String bookname;
    private String imgurl;
    private String firstchapterinfo;
    /**
     * Stored with bindLong and read with getLong, so the full long range round-trips.
     */
    private long lastreadtime;
    private int chapterindex;
    private int bookindex;
    /**
     * Written with bindDouble, so SQLite holds the float widened to a double; findById and getAll
     * read it with getFloat, which narrows it back, e.g. 0.25f is stored as 0.25 and returns
     * 0.25f.
     */
    private float progress;
    private int chaptercount;
    private String firstchapterName;
    /**
     * bookstatue, like the other int fields, starts at 0 and is bound with bindLong.
     */
    private int bookstatue;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFirstchapterinfo() {
        return firstchapterinfo;
    }

    public void setFirstchapterinfo(String firstchapterinfo) {
        this.firstchapterinfo = firstchapterinfo;
    }

    public long getLastreadtime() {
        return lastreadtime;
    }

    public void setLastreadtime(long lastreadtime) {
        this.lastreadtime = lastreadtime;
    }

    public int getChapterindex() {
        return chapterindex;
    }

    public void setChapterindex(int chapterindex) {
        this.chapterindex = chapterindex;
    }

    public int getBookindex() {
        return bookindex;
    }

    public void setBookindex(int bookindex) {
        this.bookindex = bookindex;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(int chaptercount) {
        this.chaptercount = chaptercount;
    }

    public String getFirstchapterName() {
        return firstchapterName;
    }

    public void setFirstchapterName(String firstchapterName) {
        this.firstchapterName = firstchapterName;
    }

    public int getBookstatue() {
        return bookstatue;
    }

    public void setBookstatue(int bookstatue) {
        this.bookstatue = bookstatue;
    }
}
