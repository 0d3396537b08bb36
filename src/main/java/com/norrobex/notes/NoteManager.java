/*
 * Keeps an in-memory view of one page of one book, sorted by begin index, plus the notes of the
 * pages before and after it, and writes changes through to SQLiteBooksDatabase. getCurList sets
 * the current book and page and reloads the three lists when either changes, returning them joined
 * in a shared cache list. update and remove edit the cached page map when the note's page matches
 * and always write to the database. put acts only when the note's book is the current one and
 * merges the new note with overlapping or adjacent notes on its page. recycle resets the state so
 * the next getCurList reloads.
 */
package com.norrobex.notes;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class NoteManager
{
	private static int mPid = 0;										//笔记记录所在页数ID
	private static String mBook = "";									//笔记记录所在书籍标识ID
	private static List<NoteInfo> preList = new ArrayList<NoteInfo>();	//上页笔记列表
	private static List<NoteInfo> nextList  = new ArrayList<NoteInfo>();;//下页笔记列表
	private static SortedMap<Integer, NoteInfo> pList;					//根据开始位置排序的笔记列表
	/**
	 * The same instance is returned by every getCurList call, so a caller holding it sees it
	 * cleared and refilled on the next call.
	 */
	private static ArrayList<NoteInfo> cacheList  = new ArrayList<NoteInfo>();//缓存笔记列表，清空后重存展示数据，避免重新创建对象
		
	/**
	 * 加入笔记
	 * @param info 笔记实例
	 **/
	public static void put(NoteInfo info)
	{
		// Notes for any book other than the one last set by getCurList are ignored, with nothing
		// stored.
		if(info.getBookId().equals(mBook))
			putCurList(info);
	}

	/**
	 * 清空缓存列表，读书笔记有更改后，调用此方法以加载当前读书笔记
	 **/
	public static void recycle()
	{
		// Resetting the page and nulling the map forces the next getCurList to reload from the
		// database.
		mPid = 0;
		mBook = "";
		pList = null;
		cacheList.clear();
	}
	
	/**
	 * 向当前页笔记列表中加入笔记
	 * @param info 笔记实例
	 **/
	private static void putCurList(NoteInfo info)
	{
		// Collects the existing notes that overlap or touch the new one, for merging below.
		List<NoteInfo> tmpList = new ArrayList<NoteInfo>();
		// A note on a page other than the cached one first switches the cache to that page,
		// loading it and its neighbours as getCurList does.
		if(mPid!=info.getpId())
		{
			tmpList.clear();
			mPid = info.getpId();
			pList = new TreeMap<Integer, NoteInfo>();
			List<NoteInfo> list = null;

			list = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid);
			for (NoteInfo note : list)
			{
				pList.put(note.getBeginIndex(), note);
			}
			preList = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid-1);
			nextList = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid+1);
		}
		if(pList!=null)
		{
			Iterator<NoteInfo> itr = pList.values().iterator();
			while(itr.hasNext())
			{
				NoteInfo n = itr.next();
				// When the chapter range is the same, the existing note takes the new remark and
				// color, gets a fresh date and is updated in place; nothing new is added.
				if(n.beginIndexInChapter()==info.beginIndexInChapter()
					&&n.endIndexInChapter()==info.endIndexInChapter())
				{
					n.setRemark(info.getRemark());
					n.setColorType(info.getColorType());
					n.setNoteDate(new Date());
					pList.put(n.getBeginIndex(), n);
					SQLiteBooksDatabase.getInstance().updateReadNote(n);
					return;
				}
				else if(n.beginIndexInChapter()<info.beginIndexInChapter()
						&&n.endIndexInChapter()>info.endIndexInChapter())
				{				
					// An existing note that strictly encloses the new one is deleted from map and
					// database and the scan stops; its text is not merged into the new note.
					pList.remove(n.getBeginIndex());
					SQLiteBooksDatabase.getInstance().deleteReadNote(n.getBookId(), n.getpId(),
							n.getBeginIndex(), n.getEndIndex());
					break;
				}
				else if((n.beginIndexInChapter()<=info.endIndexInChapter()&&n.beginIndexInChapter()>=info.beginIndexInChapter())
						||(n.endIndexInChapter()<=info.endIndexInChapter()&&n.endIndexInChapter()>=info.beginIndexInChapter()))
				{
					// Notes with either end inside the new range are collected, e.g. an existing
					// note 5–12 against a new note 10–20, since 12 lies in 10–20.
					tmpList.add(n);
				}
				else if(info.endIndexInChapter() == n.beginIndexInChapter()-1
						||info.beginIndexInChapter() == n.endIndexInChapter()+1)
				{
					// Notes that touch end-to-start are merged too, e.g. an existing note 21–30
					// right after a new note 10–20.
					tmpList.add(n);
				}
			}
		}
		
		for(int i=0;i<tmpList.size();i++)
		{
			NoteInfo n = tmpList.get(i);
			// The first collected note extends the new one to the left: with existing 5–12 and new
			// 10–20, the first 10−5 = 5 characters of the old content are prepended, and the begin
			// index moves to the old note's, shifted by the difference of their char indexes in
			// the chapter.
			if(i==0&&n.beginIndexInChapter()<info.beginIndexInChapter())
			{
				String c = n.getContent().substring(0,
						info.beginIndexInChapter()-n.beginIndexInChapter());
				info.setContent(c+info.getContent());
				info.setBeginIndex(n.getBeginIndex()+n.getCharIndexInChapter()-info.getCharIndexInChapter());
			}
			// The last collected note extends it to the right: with existing 15–30 and new 10–20,
			// sT = 20−15+1 = 6, so the old content from index 6 on is appended and the end follows
			// the old note's.
			if(i==tmpList.size()-1&&n.endIndexInChapter()>info.endIndexInChapter())
			{
				int sT = info.endIndexInChapter()-n.beginIndexInChapter()+1;
				int eT = n.getContent().length();
				String c = n.getContent().substring(sT, eT);
				info.setContent(info.getContent()+c);
				info.setEndIndex(n.getEndIndex()+n.getCharIndexInChapter()-info.getCharIndexInChapter());
			}
			// A merged note's non-empty remark is placed before the new one with a semicolon, so
			// "a" and "b" give "a;b".
			if(n.beginIndexInChapter()==info.beginIndexInChapter()
					&&n.endIndexInChapter()==info.endIndexInChapter())
			{
				info.setRemark(info.getRemark());
			}
			else if(n.getRemark()!=null&&n.getRemark().length()>0)
				info.setRemark(n.getRemark()+";"+info.getRemark());
			// Each merged note is removed from both map and database, so only the combined note
			// remains.
			pList.remove(n.getBeginIndex());
			SQLiteBooksDatabase.getInstance().deleteReadNote(n.getBookId(),
					n.getpId(), n.getBeginIndex(), n.getEndIndex());
		}
		// The map is keyed by begin index, so the merged note replaces any entry with the same
		// begin.
		pList.put(info.getBeginIndex(), info);
		SQLiteBooksDatabase.getInstance().addReadNote(info);
	}
	
	/**
	 * 获取当前页（当前页索引为cPid）笔记列表
	 * @param book 书籍标识
	 * @param cPid 当前页索引
	 **/
	public static ArrayList<NoteInfo> getCurList(String book, int cPid)
	{
		// A reload reads the page and both its neighbours, so the cache holds three pages' notes.
		if(cPid!=mPid || pList == null || mBook != book)
		{
			mPid = cPid;
			mBook = book;
			pList = new TreeMap<Integer, NoteInfo>();
			List<NoteInfo> list = null;
			
			list = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid);
			for (NoteInfo note : list)
			{
				pList.put(note.getBeginIndex(), note);
			}
			preList = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid-1);
			nextList = SQLiteBooksDatabase.getInstance().getReadNotes(mBook, mPid+1);
		}
		// Result order is the previous page as the database returns it, then the current page by
		// ascending begin index, then the next page.
		cacheList.clear();
		cacheList.addAll(preList);
		Iterator<NoteInfo> itr = pList.values().iterator();
		while(itr.hasNext())
		{
			NoteInfo n = itr.next();
			cacheList.add(n);
		}
		cacheList.addAll(nextList); 
		return cacheList;
	}
	
	/**
	 * 获取book书籍下的所有笔记
	 **/
	public static ArrayList<NoteInfo> getAllList(String book)
	{
		// The cast requires the database to return an ArrayList; any other List type throws a
		// ClassCastException.
		return (ArrayList<NoteInfo>) SQLiteBooksDatabase.getInstance().getReadNotes(book, -1);
	}
	
	/**
	 * 删除笔记
	 * @param lists 笔记列表
	 **/
	public static void remove(List<NoteInfo> lists)
	{
		for(NoteInfo note : lists)
		{
			// The map only tracks the current page, so notes from other pages are deleted from the
			// database alone.
			if(pList!=null&&note.getpId() == mPid)
				pList.remove(note.getBeginIndex());
			SQLiteBooksDatabase.getInstance().deleteReadNote(note.getBookId(), note.getpId(), note.getBeginIndex(), note.getEndIndex());
		}
	}

	
	/**
	 * 删除笔记
	 * @param info 笔记实例
	 **/
	public static void remove(NoteInfo info)
	{
		if(pList!=null&&info.getpId() == mPid)
			pList.remove(info.getBeginIndex());
		SQLiteBooksDatabase.getInstance().deleteReadNote(info.getBookId(), info.getpId(), info.getBeginIndex(), info.getEndIndex());
	}


	/**
	 * 更新笔记
	 * @param info 笔记实例
	 **/	
	public static void update(NoteInfo info)
	{
		// Stamps the note with the current time, which NoteListAdapter shows as its date.
		info.setNoteDate(new Date());
		if(pList!=null&&info.getpId() == mPid)
			pList.put(info.getBeginIndex(), info);
		SQLiteBooksDatabase.getInstance().updateReadNote(info);
	}
}
