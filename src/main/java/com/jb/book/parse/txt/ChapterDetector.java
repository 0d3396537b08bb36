/*
 * Finds heading-like short lines in a text file on a low-priority background thread and reports
 * each one, with its character offset, to a ChapterDetectorListener, followed by onFinish or
 * onStop. The patterns are keyword groups read from the assets file keyword.xml and matched
 * element by element, with "*" standing for a number. searchChapter stores a request and then
 * starts, wakes or interrupts the worker. run waits while no file is set and otherwise calls
 * startSearch, which reads 2048-char blocks, splits them at '\n' and tests the short lines with
 * matchKey. The request fields and flags are shared with callers and mostly updated under the
 * mThread lock.
 */
package com.jb.book.parse.txt;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChapterDetector implements Runnable{
	// 标准Tags
	private static final String XMLNode_NumStr = "num";
	private static final String XMLNode_KeyStr = "key";
	// 标准换行符
	private static final char mLineBreak = '\n';
	// 搜索号的特殊标志
	private static final String mNumSign = "*";
	// Arab Char number.
	private static final char[] mArabNum = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	Context mContext;
	// 当前检测文件路径
	private volatile String mSearchFile = null; 
	// 当前检测文件Id.
	private int mBookId = -1; 
	// 默认搜索键组
	private List<String[]> mDefaultKeys;
	private List<String[]> mSearchKey;
	// 查询的当前搜索键组
	private List<String[]> mcurKeys;	
	// 查询数字键。
	private List<String> mSearchNum; 
	// 文件编码
	private String mFileCode;
	// xml解析器
	DocumentBuilderFactory mDocBFactory;
	DocumentBuilder mDocBuilder;
	private Thread mThread;
	// 是否正在等待查询命令.
	private volatile boolean mIsWaiting = false;
	// 是否已经查询结束
	private volatile boolean mIsStop = false;
	// 当前查询开始位置.
	private long mStartOffset;
	// 检测过程中的观察者
	private ChapterDetectorListener mObserver;

	/**
	 * The worker is started only by the first searchChapter; the "zh" groups become the defaults.
	 */
	public ChapterDetector(Context context, ChapterDetectorListener lis) {
		mContext = context;
		mObserver = lis;
		mThread = new Thread(this);
		mThread.setPriority(Thread.MIN_PRIORITY);
		
		mDefaultKeys = new LinkedList<String[]>();
		mSearchNum = new LinkedList<String>();
		initXmlParser();
		setSearchLanguage("zh");
	}

	/**
	 * 设置默认搜索语言
	 * @param language
	 */
	public void setSearchLanguage(String language) {
		parseXml(mContext, language, true);
	}
	
	/**
	 * Ignores a request whose bookId equals mBookId, so asking for the current book again neither
	 * restarts nor interrupts its scan. A null searchKey selects the default groups.
	 */
	public void searchChapter(String searchfile, String fileCode, long startOffset, int bookId, ChapterDetectorListener lis, String searchKey){
		synchronized (mThread) {
		if(mBookId != bookId){
			boolean isSearching = mSearchFile != null;
			mObserver = lis;
			mSearchFile = searchfile;
			mBookId = bookId;
			mStartOffset = startOffset;
			mFileCode = fileCode;
			if(searchKey == null){
				mcurKeys = mDefaultKeys;
			}else{
				// This builds a one-element group: for any searchKey other than "*", a line
				// matches as soon as one of its non-space characters occurs in searchKey.
				mSearchKey = new LinkedList<String[]>();
				String[] key = new String[1];
				key[0] = searchKey;
				mSearchKey.add(key);
				mcurKeys = mSearchKey;
			}
			
			if(!mThread.isAlive()){
				mThread.start();
			}else if(mIsWaiting){
				synchronized (mThread) {
					mThread.notify();
					mIsWaiting = false;
				}
			}else if(isSearching){
				// The running scan ends at its next check and reports onStop for the old book. It
				// keeps the new mSearchFile because mBookId is no longer -1, so run scans that
				// file next.
				mIsStop = true;
			}
		}
		}
		
	}

	public void run() {
		while (true) {
			if (mSearchFile == null && !mIsWaiting) {
				synchronized (mThread) {
					try {
						// Re-tested under the lock so that a request stored after the unlocked
						// test is not slept through.
						mIsWaiting = mSearchFile == null;
						if(mIsWaiting)
							mThread.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if(mSearchFile != null){
				startSearch(mSearchFile, mStartOffset);
				// Cleared after each scan that leaves no request pending, so the same book can be
				// requested again.
				synchronized (mThread) {
					if(mSearchFile == null)
						mBookId = -1;
				}
			}
		}
	}

	/**
	 * 开始查询 path的文件，并且从 start开始。
	 * 
	 * @param path
	 * @param start
	 */
	private void startSearch(String path, long start) {
		// Without a listener the request is dropped and the worker goes back to waiting.
		if(mObserver == null){
			mSearchFile = null;
			return;
		}
		// Copied so that onChapterDetected and onStop for this scan name the book it began with,
		// even if searchChapter replaces the fields meanwhile.
		ChapterDetectorListener lis = mObserver;
		int bookId = mBookId;
		InputStreamReader readFile = openFile(path);
		if(readFile != null && mcurKeys != null && mObserver != null){
			List<String> searchNums = mSearchNum;
			List<String[]> searchKeys = mcurKeys;
			int perReadCount = 2048;
			char[] cacheChar = new char[perReadCount];
			long totalReadCount = 0;
			boolean existWhile = false;
			int paragraphtitleLen = 60;
			// curParagraph collects the line under test and lastleftCharLen holds the length of an
			// unterminated tail from the previous block. curSearchPos is the start of the line
			// after the last tested newline, and onStop reports it.
			StringBuffer curParagraph = new StringBuffer(paragraphtitleLen);
			int lastleftCharLen = 0;
			boolean perParagraphIsTitle = false;
			long curSearchPos = 0;
			
			// 设置文件开始位置
			if(start > 0){
				try {
					// Reader.skip passes characters, not bytes; adding the count keeps every
					// reported offset relative to the start of the file.
					totalReadCount += readFile.skip(start);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			while (!mIsStop && !existWhile) {
				int lastLineBrPos = -1;
				
				try {
					// 读入2K流并进行查询
					int actualReadCount = readFile.read(cacheChar, 0, perReadCount);
					if (actualReadCount < perReadCount) existWhile = true; // 已经是文件结尾了。
					
					// 查询换行位置。
					while (!mIsStop) {
						// lastLineBrPos restarts at -1 in each block, so the first line begins at
						// index 0 and each line runs through its own newline.
						int curLineBrPos = searchLineBreak(cacheChar, lastLineBrPos + 1,
								actualReadCount);
						if (curLineBrPos != -1) {
							// The line after a matched heading is never tested; only the carried
							// state is reset.
							if(perParagraphIsTitle){							
								lastLineBrPos = curLineBrPos;
								perParagraphIsTitle=false;
								lastleftCharLen = 0;
								curParagraph.delete(0, curParagraph.length());
							}else{
								// paragraphLen counts the newline, plus any carried tail. A
								// 3-character line gives 4 and is tested, while a 2-character line
								// gives 3 and is skipped, as is any total of 60 or more.
								int paragraphLen = curLineBrPos - lastLineBrPos;
								if(lastleftCharLen + paragraphLen < paragraphtitleLen && (lastleftCharLen + paragraphLen) > 3){
									curParagraph.append(cacheChar, lastLineBrPos+1, paragraphLen);
									// 对这个识别出的像标题的字符进行查询
									if(matchKey(curParagraph, searchKeys, searchNums)){
										perParagraphIsTitle = true;
										// File offset of the line's first character: a newline at
										// index 99 in a block that starts 2048 characters in gives
										// 99 + 2048 + 1 = 2148.
										lis.onChapterDetected(curParagraph.toString(), lastLineBrPos+totalReadCount+1, bookId);
									}
								}
								lastleftCharLen = 0;
								if(curParagraph.length()>0){
									curParagraph.delete(0, curParagraph.length());
								}
								lastLineBrPos = curLineBrPos;
								curSearchPos = lastLineBrPos + totalReadCount + 1;
							}
						} else {
							// A tail of 60 or more characters is not carried, but its length is,
							// so a long line split across blocks still fails the length test.
							int lefCharLen = actualReadCount - lastLineBrPos - 1;
							lastleftCharLen = lefCharLen;
							if (lefCharLen < paragraphtitleLen) {
								// 将剩余的字符记录下来
								if(lastLineBrPos<0)
									lastLineBrPos=0;
								curParagraph.append(cacheChar, actualReadCount - lefCharLen, lefCharLen);
							}
							break;
						}
					}

					// 记录总的读取量
					totalReadCount += actualReadCount;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// 关闭文件
			try {
				readFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// 查询结束或者停止
			synchronized (mThread) {
			// A completed scan clears the request and reports the number of characters passed,
			// counted from the start of the file.
			if(!mIsStop){
				mSearchFile = null;
				mObserver.onFinish(mBookId, totalReadCount);
			}else{
				// After stop() no request is pending.
				if(mBookId == -1)
					mSearchFile = null;
				lis.onStop(bookId, curSearchPos);
				mIsStop = false;
			}
			}
		}else{
			// On an open failure or with no groups set, nothing is reported, and the request is
			// cleared unless mIsStop was raised meanwhile.
			synchronized (mThread) {
				if(!mIsStop)
					mSearchFile = null;
				mIsStop = false;
			}
		}

	}
	
	/**
	 * Returns true at the first group whose elements are matched in order by the line's non-space
	 * characters. An element matches any character that occurs in its string, and "*" accepts a
	 * run of numbers found by isNum. A mismatch restarts the group, and a group that begins with
	 * "*" is dropped at its first mismatch. Example: group {"第", "*", "章"} with "第 12 章\n": 第
	 * matches, the space is skipped, 1 and 2 are numbers, and 章 closes the number and matches the
	 * last element.
	 */
	private static boolean matchKey(StringBuffer matchStr, List<String[]> matchKeys, List<String> matchNum){
		boolean ret = false;
		int matchStrLen = matchStr.length();
		int keyIndex = 0;
		int keyStatus = 0;	// 当前比较到key中的位置index.
		char curChar;
		String key;
		boolean isSpace;
		boolean keyIsStartWithNum = false;
		boolean isAlreadyStartWithNum = false;
		int nextPos = 0;
		String[] keys;
		
		for(keyIndex = 0; keyIndex<matchKeys.size(); keyIndex++){
			keyStatus = 0;
			isAlreadyStartWithNum = false;
			nextPos = 0;
			keys = matchKeys.get(keyIndex);
			key = keys[0];
			// 如果第一个就是数字键，那么第一位如果不匹配,需要直接判定这个key不是我们需要找的。
			if(key.length() == 1 && key.charAt(0)=='*')
				keyIsStartWithNum = true;
			else 
				keyIsStartWithNum = false;
			
			for(int j=0;j<matchStrLen;j++){
				curChar = matchStr.charAt(j);
				
				// 跳过空格及数字后续字符
				isSpace = true;
				// While nextPos is above zero, the rest of a number word is passed over; such
				// characters and the two space characters tested here neither advance nor reset
				// the match.
				if(nextPos<=0)
					if(curChar!=(char)32 && curChar!=(char)12288)
						isSpace = false;
					else 
						isSpace = true;
				if(!isSpace){
					key = keys[keyStatus];
					// 判断是不是数字
					if(key.equals(mNumSign)){
						// keyStatus stays on "*", so digits and number words keep matching; the
						// remaining length of a number word goes into nextPos.
						int tmpNextPos = isNum(matchStr, j, matchNum);
						if(tmpNextPos!=-1){
							nextPos = tmpNextPos;
							isAlreadyStartWithNum = true;
							if(keys.length<=keyStatus){	// 每个关键字都匹配上了，也就是说这段字串是标题。
								ret = true;
								return ret;
							}
							continue;
						}else{ // 当前字母不是数字，则判断是否匹配下一个key字符
							// The first non-number after a number closes the "*" element, and this
							// same character is then tested against the next element.
							if(isAlreadyStartWithNum){
								keyStatus++;
								if(keys.length<=keyStatus)	// The number was the last element, so the group matched.
									return true;
								key = keys[keyStatus];
							}
						}
					}
					// 判断是否是key中字符串 key是检测键组中当前检测字符串，curChar是当前检测到的特征字符
					if(hasCharInStr(key, curChar)){	// 当前字符匹配下一个keyStatus对应关键字的一部分，那么
						keyStatus++;					// 匹配keyStatus之后的关键字
						if(keys.length<=keyStatus){	// 每个关键字都匹配上了，也就是说这段字串是标题。
							ret = true;
							return ret;
						}
					}else{
						// 不匹配
						isAlreadyStartWithNum = false;
						keyStatus = 0;	// keyStatus归为第一个关键字，目前这段str不是我们需要找的
						if(keyIsStartWithNum)
							break;
					}
				}else{	// 空格, 则下一个key字符还是当前的keyStatus对应位置
					nextPos--;
				}
				
			}
		}
		
		return ret;
	}
	
	private static boolean hasCharInStr(String str, char check){
		boolean ret = false;
		char[] arrStr = str.toCharArray();
		for(char tmp: arrStr){
			if(tmp == check){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns 0 for an ASCII digit at startOffset. Otherwise it returns the length minus 1 of the
	 * first number word, in list order, that starts there after optional ASCII spaces, or -1 if
	 * none does.
	 */
	private static int isNum(StringBuffer str, int startOffset, List<String> matchNum){
		int ret = -1;
		char tmpChar;
		int strLen = str.length();
		boolean hasMatch = false;
		
		tmpChar = str.charAt(startOffset);	// 第一位直接判断是不是数字
		for(char tmp:mArabNum){
			if(tmp == tmpChar){
				hasMatch = true;
				ret = 0;
				return ret;
			}
		}
		// 不匹配阿拉伯数字，就看是否匹配关键字键组中的关键字
		if(matchNum !=null){
			for(String tmp:matchNum){
				int j=startOffset;
				while(j<strLen){	// 检查key对应在字符串中的位置是否都匹配上了。
					// 跳过空格
					tmpChar = str.charAt(j);
					if(tmpChar!= (char)32){	// 不是空格则看是否匹配key字串
						if(tmp.charAt(0)==tmpChar && startWith(str, j, tmp)){
							hasMatch=true;
							ret = tmp.length()-1;
						}
						break;
					}
					j++;
				}
				if(hasMatch)
					break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Success is only detected on the step after the last compared character, so a match ending
	 * exactly at the end of str returns false. Tested lines end with '\n', which supplies that
	 * extra step.
	 */
	private static boolean startWith(StringBuffer str, int startOffset, String cmpStr){
		boolean ret = false;
		int orignStrLen = str.length();
		int cmpStrLen = cmpStr.length();
		
		for(int j=startOffset; j<orignStrLen; j++){
			if((j-startOffset)>=cmpStrLen){
				ret = true;
				break;
			}
			if(str.charAt(j)!=cmpStr.charAt(j-startOffset))
				break;
		}
		
		return ret;
	}
	
	
	
	/** 
	 * 查询剩下的字符组中，是否有换行符
	 * @param chars	查询的字符组
	 * @param offset	开始查询的位置
	 * @param actualLen	实际查询字符组内的字节数量
	 * @return	换行符的位置，如果不存在，返回-1  
	 */
	private static int searchLineBreak(char[] chars, int offset, int actualLen){
		int ret = -1;
		
		if(offset<0 || offset>=actualLen)
			return ret;
		
		for(int i = offset; i< actualLen; i++){
			if(chars[i] == mLineBreak){
				ret = i;
				break;
			}else{
				continue;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null when the file is missing or opening fails, for example for an unsupported
	 * charset name, and in that case closes the byte stream. The caller closes the returned
	 * reader.
	 */
	public InputStreamReader openFile(String path){
		InputStreamReader ret = null;
		File file = new File(path);
		if(file != null && file.exists()){
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				ret = new InputStreamReader(fin,mFileCode);
			} catch (IOException e) {
				e.printStackTrace();
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}else{
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 停止检测
	 */
	public void stop() {
		// With mBookId at -1, the end of the scan clears mSearchFile; a waiting worker has nothing
		// to stop, so mIsStop is not set in that case.
		mBookId = -1;	// 不进行查询了。
		if(!mIsWaiting)
			mIsStop = true;	// 线程结束
	}
	
	private void parseXml(Context context, String key, boolean isDefault) {
		try {
			InputStream is = context.getResources().getAssets()
					.open("keyword.xml");
			Document doc = null;
			try {
				doc = mDocBuilder.parse(is);
				if (doc != null) {
					Element docEle = doc.getDocumentElement();
					parseKey(docEle, key, isDefault);
				}
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both lists are built anew, so a language without an element leaves no default groups.
	 * Children named "num" give number words; each "key" child gives one group.
	 */
	private void parseKey(Element docEle, String keyTag, boolean isDefault) {
		String nodeStr;
		List<String> nums;
		List<String[]> keys;

		nums = new LinkedList<String>();
		keys = new LinkedList<String[]>();

		nums.clear();
		keys.clear();
		
		NodeList nl = docEle.getElementsByTagName(keyTag);
		if (nl.getLength() > 0) {
			Node keyNode = nl.item(0);
			NodeList keyNodes = keyNode.getChildNodes();
			
			Node node;
			for (int i = 0; i < keyNodes.getLength(); i++) {
				node = keyNodes.item(i);
				nodeStr = node.getNodeName();
				if (nodeStr.equals(XMLNode_NumStr)) {
					NodeList numList = node.getChildNodes();
					for (int numIndex = 0; numIndex < numList.getLength(); numIndex++) {
						Node numNode = numList.item(numIndex);
						NodeList contents = numNode.getChildNodes();
						if (contents.getLength() > 0) {
							String numStr = contents.item(0).getNodeValue();
							nums.add(numStr);
						}
					}
				} else if (nodeStr.equals(XMLNode_KeyStr)) {
					NodeList keyList = node.getChildNodes();
					// Indented XML alternates whitespace text nodes and elements. Children text,
					// a, text, b, text give length 5 and a 2-slot array, with a and b landing at
					// 1/2 = 0 and 3/2 = 1; text nodes have no children and are skipped.
					String[] key = new String[keyList.getLength() / 2];
					for (int keyIndex = 0; keyIndex < keyList.getLength(); keyIndex++) {
						Node numNode = keyList.item(keyIndex);
						NodeList contents = numNode.getChildNodes();
						if (contents.getLength() > 0) {
							key[keyIndex / 2] = contents.item(0).getNodeValue();
						}
					}
					keys.add(key);
				}
			}
		}
		// A scan in progress keeps the lists it started with; later scans use the new ones.
		if (mcurKeys == mDefaultKeys)
			mcurKeys = keys;
		mDefaultKeys = keys;
		mSearchNum = nums;
	}

	private void initXmlParser() {
		mDocBFactory = DocumentBuilderFactory.newInstance();
		mDocBuilder = null;
		try {
			mDocBuilder = mDocBFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
	}
}
