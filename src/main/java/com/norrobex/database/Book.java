package com.norrobex.database;

import java.util.Date;

/**
 * One row of the bookshelf table. Net books keep their server book id as text in bk_path and have
 * bk_type 6 (on the shelf), 7 or 8 (opened but not put on the shelf); local books keep their file
 * path and the file type (0 txt, 1 umd, 2 epub). coverLoadState holds the newest chapter id the
 * server reported for a net book. rd_progress is a fraction of the book, -1 for a local book not
 * read yet.
 */
public class Book {
	public int bk_id;
	public String bk_name = "";
	public String bk_path = "";
	public int bk_type;
	public String cover_path = "";
	public int coverLoadState;
	public String ggnum = "";
	public int rd_chapterId;
	public int rd_charIndex;
	public int rd_segmentId;
	public float rd_progress;
	public Date rd_time;
}
