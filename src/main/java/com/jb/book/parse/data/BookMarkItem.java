/*
 * A single bookmark position in a book: chapter, segment and character index, plus progress, text
 * excerpt, creation time and ids. The short constructors delegate to the seven-argument one, which
 * sets everything except bk_id. So bk_id stays 0 unless the eight-argument constructor or a direct
 * assignment sets it.
 */
package com.jb.book.parse.data;

import java.util.Date;

public class BookMarkItem{

	public long bm_id;
	public int bk_id;
	
	public String rd_text;
	public Date estab_time;
	
	public int rd_chapterId; 
	public int rd_segmentId; 
	public int rd_charIndex; 
	public float rd_progress; 	
	
	public BookMarkItem(long bm_id, String rd_text, int nChapterId, int nCharIdx, int nSegmentId){
		this(bm_id, rd_text, null,nChapterId, nCharIdx, 0, nSegmentId);
	}
	
	/**
	 * Position-only marker: id 0, no text or time, progress 0 and segment -1.
	 */
	public BookMarkItem(int nChapterId, int nCharIdx){
		this(0, null, null,nChapterId, nCharIdx, 0, -1);
	}
	
	public BookMarkItem(long bm_id, int bk_id, String rd_text, Date estab_time, 
			int nChapterId, int nCharIdx, float rd_progress, int nSegmentId){
		this.bk_id = bk_id;
		this.bm_id = bm_id;
		this.rd_text = rd_text;
		this.estab_time = estab_time;
		this.rd_chapterId = nChapterId;
		this.rd_charIndex = nCharIdx;
		this.rd_progress = rd_progress;
		this.rd_segmentId = nSegmentId;
	}
	
	public BookMarkItem(long bm_id, String rd_text, Date estab_time, 
			int nChapterId, int nCharIdx, float rd_progress, int nSegmentId){
		this.bm_id = bm_id;
		this.rd_text = rd_text;
		this.estab_time = estab_time;
		this.rd_chapterId = nChapterId;
		this.rd_charIndex = nCharIdx;
		this.rd_progress = rd_progress;
		this.rd_segmentId = nSegmentId;
	}
	
	@Override
	public BookMarkItem clone(){
		BookMarkItem bmi = new BookMarkItem(0,0);
		bmi.bm_id = this.bm_id;
		bmi.rd_text = this.rd_text;
		bmi.estab_time = this.estab_time;
		bmi.rd_chapterId = this.rd_chapterId;
		bmi.rd_charIndex = this.rd_charIndex;
		bmi.rd_progress = this.rd_progress;
		bmi.rd_segmentId = this.rd_segmentId;
		return bmi;
	}

	@Override
	public String toString(){
		// Leaves out bk_id and estab_time.
		String info = 
			"id=" + bm_id
			+ " rd_chapterId=" + rd_chapterId
			+ " rd_segmentId=" + rd_segmentId
			+ " rd_charIndex=" + rd_charIndex
			+ " rd_progress=" + rd_progress
			+ " rd_text=" + rd_text;
		return info;
	}
}
