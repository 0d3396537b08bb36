package com.jb.book.chapter;

import android.content.Context;

import com.jb.readlib.LocalCacheManager;
import com.norrobex.GlobalVar;
import com.norrobex.net.SimpleRequest;
import com.norrobex.protocol.IParserObserver;
import com.norrobex.protocol.ParserControl;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookContent;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.WriteStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * The whole-book download queue. chapter.db (DBHelper) keeps the queue, so it survives a restart
 * and ActiveDownload resumes it: a book being downloaded has state 1 and 2 once done; a chapter
 * has state 0 while queued, 1 once cached and 2 when the server gave no reading page for it (a
 * chapter to buy, or past the end). One worker thread fetches the queued chapters (request 4009)
 * and writes each reply into the chapter cache (LocalCacheManager), then queues the next chapter
 * while the reply's header says there is one. Listeners hear of each book that is done.
 */
public class ChapterManager implements Runnable, SimpleRequest.ISimpleRequestCallBack {
	private static final int BOOK_DOWNLOADING = 1;
	private static final int BOOK_DONE = 2;
	private static final int CHAPTER_CACHED = 1;
	private static final int CHAPTER_NOT_READABLE = 2;

	private static ChapterManager instance = null;

	private DBHelper mDBHelper = null;
	private Thread mThread = null;
	private final Set<String> mConflicts = new HashSet<String>();
	private final List<IChapterDownloadListener> mListeners = new ArrayList<IChapterDownloadListener>();
	/** The reply to the request the worker is waiting for; null when none came. */
	private byte[] mReply;

	public static synchronized ChapterManager getInstance() {
		if (instance == null) {
			instance = new ChapterManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new DBHelper(context.getApplicationContext());
		}
	}

	public synchronized void addListener(IChapterDownloadListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Marks the chapter as being written; false when someone already writes it.
	 */
	public boolean addConflictIfNoExist(int bookid, int chapterid) {
		synchronized (mConflicts) {
			return mConflicts.add(bookid + "_" + chapterid);
		}
	}

	public void removeConflict(int bookid, int chapterid) {
		synchronized (mConflicts) {
			mConflicts.remove(bookid + "_" + chapterid);
		}
	}

	public synchronized boolean getBookIsDownding(int bookid) {
		return mDBHelper != null && mDBHelper.getBookState(bookid) == BOOK_DOWNLOADING;
	}

	public void DownloadBook(int bookid) {
		DownloadBook(bookid, "");
	}

	/**
	 * Queues the book from its first chapter, unless it is already being downloaded.
	 */
	public synchronized void DownloadBook(int bookid, String bookName) {
		if (mDBHelper == null) {
			return;
		}
		if (mDBHelper.getBookState(bookid) != BOOK_DOWNLOADING) {
			mDBHelper.AddBook(bookid, bookName == null ? "" : bookName);
			mDBHelper.setBookState(bookid, BOOK_DOWNLOADING);
			mDBHelper.AddChapterReset(chapters(bookid, 1));
		}
		ActiveDownload();
	}

	/**
	 * Starts the worker when there is a queue and no worker runs.
	 */
	public synchronized void ActiveDownload() {
		if (mDBHelper != null && mThread == null) {
			mThread = new Thread(this, "ChapterManager");
			mThread.setPriority(Thread.MIN_PRIORITY);
			mThread.start();
		}
	}

	public synchronized void ClearAllRecord() {
		if (mDBHelper != null) {
			mDBHelper.ClearAllRecord();
		}
	}

	private static List<ChapterInfo> chapters(int bookid, int chapterid) {
		ChapterInfo info = new ChapterInfo();
		info.setBookid(bookid);
		info.setChapterid(chapterid);
		List<ChapterInfo> list = new ArrayList<ChapterInfo>();
		list.add(info);
		return list;
	}

	@Override
	public void run() {
		while (true) {
			ChapterInfo info;
			synchronized (this) {
				info = mDBHelper.getUnFinishChapter();
				if (info == null) {
					mThread = null;
					return;
				}
			}
			// without a reply the chapter stays queued for the next ActiveDownload
			if (!download(info.getBookid(), info.getChapterid())) {
				synchronized (this) {
					mThread = null;
				}
				return;
			}
		}
	}

	private boolean download(int bookid, int p) {
		String url = PageBussinessTool.getNetUrl(4009);
		url = PageBussinessTool.genCodeValueInUrl(url, "bookid", bookid);
		url = PageBussinessTool.genCodeValueInUrl(url, "p", p);
		url = PageBussinessTool.genCodeValueInUrl(url, "isuser", 0);
		url = PageBussinessTool.genCodeValueInUrl(url, "iprt", 1);
		if (GlobalVar.isHtmlEnabled()) {
			url = PageBussinessTool.genCodeValueInUrl(url, "ishtml", 1);
		}
		mReply = null;
		SimpleRequest request = new SimpleRequest(url);
		request.setRequestCallBack(this);
		request.run();
		byte[] reply = mReply;
		if (reply == null) {
			return false;
		}
		int nextChapter = 0;
		int isDownContent = 0;
		boolean isReadPage = false;
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reply));
			if ("evrotia".equals(dis.readUTF()) && "norrobex".equals(dis.readUTF())) {
				int n = dis.readInt();
				for (int i = 0; i < n; i++) {
					String name = dis.readUTF();
					String value = dis.readUTF();
					if ("next_chapter".equals(name)) {
						nextChapter = PageBussinessTool.getInt(value, 0);
					} else if ("isdown_content".equals(name)) {
						isDownContent = PageBussinessTool.getInt(value, 0);
					}
				}
				// a reading page is one whose first control is the book content (20007)
				isReadPage = dis.readInt() > 0 && dis.readInt() == 20007;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (this) {
			if (isReadPage) {
				if (isDownContent == 1 && addConflictIfNoExist(bookid, p)) {
					LocalCacheManager.saveChapter(null, bookid, p, reply);
					removeConflict(bookid, p);
				}
				mDBHelper.setChapterState(bookid, p, CHAPTER_CACHED);
				mDBHelper.setBookDownloadCount(bookid, mDBHelper.getBookDownloadCount(bookid) + 1);
				downloadImages(reply);
			} else {
				mDBHelper.setChapterState(bookid, p, CHAPTER_NOT_READABLE);
			}
			if (isReadPage && nextChapter > 0) {
				mDBHelper.AddChapter(chapters(bookid, p + 1));
			} else {
				mDBHelper.setBookState(bookid, BOOK_DONE);
				for (IChapterDownloadListener listener : mListeners) {
					listener.onSuccesNotify(bookid);
				}
			}
		}
		return true;
	}

	/**
	 * Fetches the images an HTML chapter names, so the cached chapter shows them offline.
	 */
	private static void downloadImages(byte[] reply) {
		ParserControl.oldProtocalParser(new DataInputStream(new ByteArrayInputStream(reply)), new IParserObserver() {
			public void onParserStart() {
			}

			public void onParserFinish() {
			}

			public void onParserDataSuccess(IControl data) {
				if (data.getType() == 20007) {
					DCBookContent bookContent = (DCBookContent) data;
					if (bookContent.isHtml()) {
						downloadImage(bookContent.getContent(), "src");
						downloadImage(bookContent.getContent(), "bgsrc");
					}
				}
			}

			public void onParserFailure(byte errorCode) {
			}
		});
	}

	/**
	 * Starts loading every image the attribute names in the HTML (src="..." or bgsrc='...') into
	 * the image cache (GlobalVar.bookCoverPath).
	 */
	public static void downloadImage(String html, String attr) {
		if (html == null) {
			return;
		}
		Matcher m = Pattern.compile("(?<![\\w-])" + Pattern.quote(attr) + "\\s*=\\s*[\"']([^\"']+)[\"']").matcher(html);
		while (m.find()) {
			AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, m.group(1), null);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(SimpleRequest req) {
	}

	@Override
	public void handleResponse(SimpleRequest req, HttpResponse response) {
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return;
		}
		WriteStream ws = new WriteStream();
		InputStream in = null;
		try {
			in = response.getEntity().getContent();
			byte[] b = new byte[10240];
			int len;
			while ((len = in.read(b)) != -1) {
				ws.write(b, 0, len);
			}
			mReply = ws.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void error(SimpleRequest req) {
	}

	@Override
	public void finish(SimpleRequest req) {
	}
}
