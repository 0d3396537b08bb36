/*
 * Groups the paragraphs of one book segment with the pages laid out from them. The constructor
 * tells each paragraph its block and index; pages are then appended with addPage and navigated by
 * their position in the page list. isNextBlock and isPreBlock compare chapter and segment ids to
 * decide whether two blocks are adjacent, and genShowOnPageHeadStr turns the chapter and book
 * names into shortened page-head text through MeasureTool.
 */
package com.jb.reader.data;

import com.jb.book.parse.data.GBookSegment;
import com.jb.reader.MeasureTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HtmlBlock {
	private List<HtmlPage> mPages = new ArrayList<HtmlPage>();
	private HashMap<String, HtmlBaseParagraph> mIdMap = null;
	public GBookSegment segment = null;;
	private List<HtmlBaseParagraph> mParagraphs = new ArrayList<HtmlBaseParagraph>();
	/** 该block的全部文本. */
	private String mText = "";
	/** 章节名. */
	private String mChapterName = "";
	private String mBookName = "";

	private boolean isChapterHead = true;
	/** 页面头部显示的章节名和书名 */
	private String mChapterName2ShowOnPageHead = null;
	private String mBookName2ShowOnPageHead = null;

	public HtmlBlock(List<HtmlBaseParagraph> paragraphs,
			HashMap<String, HtmlBaseParagraph> idMap) {
		super();
		// The caller's list is used directly, not copied, and each paragraph's index is its
		// position in it. With a null list the empty default stays and the id map is not kept, so
		// getParagraph(String) returns null.
		if (paragraphs != null) {
			mParagraphs = paragraphs;
			int sz = paragraphs.size();
			for (int i = 0; i < sz; i++) {
				paragraphs.get(i).setBlock(this, i);
			}
			mIdMap = idMap;
		}
	}

	public void addPage(HtmlPage page) {
		mPages.add(page);
	}

	public int getPageCount() {
		return mPages.size();
	}

	public HtmlPage getPage(int index) {
		// Null only when there are no pages; otherwise an out-of-range index throws
		// IndexOutOfBoundsException.
		if (mPages.size() == 0) {
			return null;
		}
		return mPages.get(index);
	}

	public void clearPages() {
		mPages.clear();
	}

	public HtmlPage getLastPage() {
		int sz = mPages.size();
		if (sz > 0) {
			return mPages.get(sz - 1);
		}
		return null;
	}

	public boolean isFirstPage(HtmlPage page) {
		boolean isFirstPage = false;
		int sz = mPages.size();
		if (sz >= 0) {
			// indexOf matches pages by equals; a page not in this block gives -1 and so is not
			// first.
			int idx = mPages.indexOf(page);
			if (idx == 0) {
				isFirstPage = true;
			}
		}
		return isFirstPage;
	}

	public boolean isLastPage(HtmlPage page) {
		boolean isLastPage = false;
		int sz = mPages.size();
		if (sz >= 0) {
			int idx = mPages.indexOf(page);
			if (idx == (sz - 1)) {
				isLastPage = true;
			}
		}
		return isLastPage;
	}

	public HtmlPage getPrePage(HtmlPage page) {
		// Null at the start of the list and for a page not in this block; getNextPage does the
		// same at the end.
		int idx = mPages.indexOf(page);
		if (idx > 0) {
			return mPages.get(idx - 1);
		}
		return null;
	}

	public HtmlPage getNextPage(HtmlPage page) {
		int idx = mPages.indexOf(page);
		int sz = mPages.size();
		if (idx >= 0 && idx < sz - 1) {
			return mPages.get(idx + 1);
		}
		return null;
	}

	/** 查找page在block中的位置 */
	public int indexOf(HtmlPage page) {
		return mPages.indexOf(page);
	}

	/** 根据页面内的位置查找页面 */
	public HtmlPage indexPage(int pos) {
		// Linear scan returning the first page whose content range contains pos, or null when none
		// does.
		for (HtmlPage page : mPages) {
			if (page.containsContentIdx(pos)) {
				return page;
			}
		}
		return null;
	}

	public HtmlBaseParagraph getParagraph(String id) {
		return mIdMap == null ? null : mIdMap.get(id);

	}

	/**
	 * Same chapter: next only if its segment id is one higher. Otherwise its chapter id must be
	 * one higher and its segment id 0, e.g. from chapter 4 segment 2, (4,3) and (5,0) are next but
	 * (5,1) is not. The argument and both segments must be non-null.
	 */
	public boolean isNextBlock(HtmlBlock nBlock) {
		boolean isNext = false;
		GBookSegment nSegment = nBlock.segment;
		if (segment.getChapterId() == nSegment.getChapterId()) {
			int diff = nSegment.getSegmentId() - segment.getSegmentId();
			if (diff == 1) {
				isNext = true;
			}
		} else {
			int cptDiff = nSegment.getChapterId() - segment.getChapterId();
			if (cptDiff == 1 && nSegment.getSegmentId() == 0) {
				isNext = true;
			}
		}
		return isNext;
	}

	public boolean isPreBlock(HtmlBlock pBlock) {
		boolean isPre = false;
		GBookSegment pSegment = pBlock.segment;
		// Mirror of isNextBlock with roles swapped: this block must come directly after pBlock.
		if (segment.getChapterId() == pSegment.getChapterId()) {
			int diff = segment.getSegmentId() - pSegment.getSegmentId();
			if (diff == 1) {
				isPre = true;
			}
		} else {
			int cptDiff = segment.getChapterId() - pSegment.getChapterId();
			if (cptDiff == 1 && segment.getSegmentId() == 0) {
				isPre = true;
			}
		}
		return isPre;
	}

	public boolean isSameChapter(HtmlBlock block) {
		// A null block is never the same chapter.
		if (block != null
				&& segment.getChapterId() == block.segment.getChapterId()) {
			return true;
		}
		return false;
	}

	/**
	 * @return 获取章节名
	 */
	public String getChapterName() {
		return mChapterName;
	}

	/**
	 * @param cptName
	 *            设置章节名
	 */
	public void setChapterName(String cptName) {
		mChapterName = cptName;
	}

	public static boolean isBreakChar(char tmp) {
		// Section sign, newline, carriage return and tab count as break characters.
		if (tmp == '§' || tmp == '\n' || tmp == '\r' || tmp == '\t') {
			return true;
		}
		return false;
	}

	public boolean isChapterHead() {
		return isChapterHead;
	}

	public void setChapterHead(boolean isc) {
		isChapterHead = isc;
	}

	private void addParagraph(HtmlBaseParagraph pargraph) {
		if (pargraph != null) {
			// The index given is the list size before adding, so it matches the paragraph's
			// position.
			pargraph.setBlock(this, mParagraphs.size());
			mParagraphs.add(pargraph);
		}
	}

	public int getParagraphsCount() {
		return mParagraphs == null ? 0 : mParagraphs.size();
	}

	public HtmlBaseParagraph getParagraph(int index) {
		if (mParagraphs != null && index >= 0 && index < mParagraphs.size()) {
			return mParagraphs.get(index);
		}
		return null;
	}

	public List<HtmlBaseParagraph> getParagraphs() {
		return mParagraphs;
	}

	/**
	 * @return 获取书名
	 */
	public String getBookName() {
		return mBookName;
	}

	/**
	 * @param bkName
	 *            设置书名
	 */
	public void setBookName(String bkName) {
		// The stored name includes the 《》 marks, so getBookName and the page-head text contain
		// them too.
		mBookName = "《" + bkName + "》";
	}

	/**
	 * 生成页面头部显示的章节和书籍信息字符串
	 */
	public void genShowOnPageHeadStr() {
		// Must run after the names are set and after MeasureTool.initEnvironment has set the
		// character limit; until then both page-head getters return null. The 《》 marks count
		// toward the book name limit.
		mChapterName2ShowOnPageHead = MeasureTool.getInstance()
				.tran2PageHeadString(mChapterName);
		mBookName2ShowOnPageHead = MeasureTool.getInstance().tran2PageHeadString(
				mBookName);
	}

	/**
	 * 获取页面头部显示的书籍信息.
	 * 
	 * @return
	 */
	public String getBookName2ShowOnPageHead() {
		return mBookName2ShowOnPageHead;
	}

	/**
	 * 获取页面头部显示的章节信息.
	 * 
	 * @return
	 */
	public String getChapterName2ShowOnPageHead() {
		return mChapterName2ShowOnPageHead;
	}
}
