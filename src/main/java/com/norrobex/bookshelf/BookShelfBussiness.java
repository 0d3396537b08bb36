/*
 * Builds the in-memory bookshelf list from the local book database and syncs net-book reading
 * positions with a server. reLoadBooksByType fills mAllBooks through transDatabaseToBookItem and
 * isShowInBookShelf. upLoadBookToCloud reads that list to post progress, and handleBookBagData
 * merges server book-bag entries back into the database. Two stored flags, "downloadNetBook" and
 * "uploadNetBook", decide whether an upload goes out. openBook sends an item to the local or the
 * net reader depending on its type.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.NetHelper;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.otherControl.OCToast;
import com.norrobex.protocol.data.BookBagInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.stat.Static;
import com.norrobex.util.SDCardHelper;
import com.norrobex.util.Util;
import com.jb.book.parse.GBookParser;
import com.evrotia.zeroreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfBussiness {
	/**
	 * Used by handleBookBagData in place of a missing or empty server update time.
	 */
	private static final String DEFAULT_TIME = "2000-01-01 01:01:01";
	//显示所有图书类型
	public final static int SHOW_TYPE_ALL = 0;
	//仅显示在线图书
	private final static int SHOW_TYPE_ONLINE = 1;
	//仅显示本地图书
	public final static int SHOW_TYPE_LOCAL = 2;
	//单例模式对象
	private static BookShelfBussiness bsBussiness = null;
	/**
	 * Shared shelf state: reLoadBooksByType clears and refills it, and upLoadBookToCloud and
	 * isBookshelfsNetBook read it. getAllBooks hands out this same list object.
	 */
	private List<BookShelfItem> mAllBooks = new ArrayList<BookShelfItem>();
	
	private BookShelfBussiness(){
		
	}
	
	/**
	 * Created lazily on first call; all callers then share one instance and therefore one
	 * mAllBooks.
	 */
	public static BookShelfBussiness getInstance(){
		if(bsBussiness == null){
			bsBussiness = new BookShelfBussiness();
		}
		return bsBussiness;
	}
	
	
	/**
	 * Posts each net book's id, update time and saved reading position to the server. isUser marks
	 * a user-triggered call, which may bypass the upload flag and shows toasts; automatic calls
	 * stay silent.
	 */
	public void upLoadBookToCloud(IBookActivityBase context, boolean isUser){
		final Activity activity = context.getContextActivity();
		int netWorkType = NetHelper.getNetworkType(RequestManager.getInstance().getContext());
		// A network type of -1 is treated as no connection.
		if (netWorkType == -1) {
			if (isUser) {
				Toast.makeText(activity, R.string.no_net, Toast.LENGTH_SHORT).show();
			}
		} else {
			// While the download flag is set (it reads true when never stored), no upload is sent.
			if (isNeedDownloadNetBooks()) {//上次同步中
				if (isUser) {
					Toast.makeText(activity, "书籍已经在同步中，请稍候!", Toast.LENGTH_LONG).show();
				}
			} else {
				// A user request always uploads; an automatic call uploads only while the upload
				// flag is set.
				if (isUser || isNeedUploadNetBooks()) {
					List<BookShelfItem> books = new ArrayList<BookShelfItem>();
					// Iterates over a copy so a reload of mAllBooks during the loop does not
					// disturb it.
					books.addAll(mAllBooks);
					JSONArray delArray = new JSONArray();
					int bookCount = books.size();
					if(bookCount > 0){
						// Walks backwards, so the JSON array lists books in reverse shelf order.
						for(int i = bookCount - 1 ; i >= 0 ; i--){
							BookShelfItem bookShelfItem = books.get(i);
							if(null != bookShelfItem){
								boolean isNetBook = bookShelfItem.isNetBook();
								if (isNetBook) {
									int bookId = bookShelfItem.getBookId();
									Book book = SQLiteBooksDatabase.getInstance().getNetBook(bookId);
									try {
										JSONObject obj = new JSONObject();
										obj.put("bookid", bookShelfItem.getBookId());
										obj.put("updatetime", Util.convertTimeDateToString(bookShelfItem.getTime()));
										// The position fields pid and fwi are only added when the
										// database still holds a row for this book id.
										if (book != null) {
										    obj.put("pid", book.rd_chapterId);
											obj.put("fwi", book.rd_charIndex);
										}
										delArray.put(obj);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}					
						}
					}
					// With no net books, one placeholder entry is added so the request still goes
					// out. In org.json, putting a null value removes the key, so the entry is an
					// empty object.
					if (delArray.length() == 0) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("bookid", null);
							obj.put("updatetime", null);
							delArray.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The request carries ac=1 and autoCloud=0 in its URL. The JSON array is sent
					// as the "datas" form field below.
					Request cloudRequest = new Request(4459);
					cloudRequest.setUrlData("ac", 1);
					cloudRequest.setUrlData("autoCloud", 0);
					String cloudUrl = cloudRequest.buildUrl();
					// The array has at least one entry at this point, so this branch is always
					// taken.
					if (delArray.length() > 0) {
						Static stat = new Static();
						stat.setTabId("105");
						ProtocolPageTool.handleServerOrder(context, null, new IRequstListenser() {

							public boolean isRecycle() {
								return false;
							}

							public void finish(Request request) {
							}

							// Errors get the same handling as a missing connection: a toast, shown
							// only for user calls.
							public void error(Request request) {
								notNetConnection(request);
							}

							public void notNetConnection(Request request) {
								if(isUser){
									activity.runOnUiThread(new Runnable() {
										
										public void run() {
											Toast.makeText(activity, R.string.no_net, Toast.LENGTH_SHORT).show();
										}
										
									});
								}
							}

							public void handleData(Request request, final IControl control) {
								// The callback may arrive off the main thread, so toasts and flag
								// updates are posted to the activity's UI thread.
								activity.runOnUiThread(new Runnable() {
									
									public void run() {
										// Any server reply clears the upload flag, so automatic
										// calls skip uploading until something sets it again. The
										// message toast is shown only for a control of type 30001
										// on user calls.
										setIsNeedUploadNetBooks(false);
										if(isUser && 30001 == control.getType()){
											OCToast ocToast = (OCToast)control;
											Toast.makeText(activity, ocToast.getMsg(), ocToast.getShowTime()).show();
										}
									}
									
								});
							}

						}, cloudUrl, -88 , new String[] { "datas" }, new String[] { delArray.toString()}, stat);


					}
				}
			}
		}
	}
	
	/**
	 * For each server entry, a missing net book is inserted into the database. An existing one
	 * gets the server's chapter, char index and time only when the server time is strictly later
	 * than the local rd_time.
	 */
	public void handleBookBagData(List<BookBagInfo> netBooks){
		for (BookBagInfo netBook : netBooks) {
			int netBookId = netBook.getBookId();
			String serverTimeString = netBook.getUpdateTime();
			// A null or empty time becomes DEFAULT_TIME, so parsing always has a string to work
			// on.
			if(null == serverTimeString || (serverTimeString != null && serverTimeString.length() == 0)){
				serverTimeString = DEFAULT_TIME;
			}
			Date serverTime = Util.convertTimeStringToDate(serverTimeString);
			Book dbBook = SQLiteBooksDatabase.getInstance().getNetBook(netBookId);
			if (dbBook == null) {
				if (serverTime == null) {
					// If parsing failed, the new row gets a fixed fallback built with the
					// deprecated Date(year-1900, month, day) constructor.
					serverTime = new Date(70,0,1);
				}
				SQLiteBooksDatabase.getInstance().addNetBookToDataBase(netBookId, netBook.getBookName() , netBook.getPid(), netBook.getFwi(), serverTime,netBook.getImgId());
			}else{
				Date localTime = dbBook.rd_time;
				// An unparseable server time leaves the existing row untouched. rd_time is
				// dereferenced without a null check.
				if(null != serverTime && localTime.before(serverTime)){
					SQLiteBooksDatabase.getInstance().updateBookReadData(netBookId, netBook.getPid(), netBook.getFwi(), serverTime);
				}
			}	
		}
	}
	
	
	/**
	 * 打开指定书籍
	 * */
	public boolean openBook(Activity context , BookShelfItem bookItem){
		// Net books open through openNetBook with type 6, which always reports success. Local
		// books report success only when their file exists.
		boolean isSuccess = false;
		boolean isNetBook = bookItem.isNetBook();
		if(isNetBook){
			isSuccess = openNetBook(context, bookItem, 6);
		}else{
			isSuccess = openLocalBook(context, bookItem);
		}
		return isSuccess;
	}
	
	/**
	 * 加载相应类型 图书
	 * */
	public String reLoadBooksByType(int showType) {
		// Rebuilds the shelf from database rows in getMyBooksByTime order. It returns the ids of
		// the net books it kept as a comma-terminated string, e.g. "12,34,", or "" when there are
		// none.
		mAllBooks.clear();
		List<Book> books = SQLiteBooksDatabase.getInstance().getMyBooksByTime();
		String bookids = "";
		for (Book book : books) {
			BookShelfItem bookItem = transDatabaseToBookItem(book);
			if(null != bookItem){
				boolean isNetBook = bookItem.isNetBook();
				int bsType = bookItem.getBsType();
				boolean result = isShowInBookShelf(showType, bsType , book);
				if (result) {
					// Skips rows whose primary key is already on the shelf, so each database id
					// appears once.
					boolean bExist = isExistInBookShelf(bookItem , mAllBooks);
					if (!bExist) {
						if (isNetBook) {
							bookids += bookItem.getBookId() + ",";
						}
						mAllBooks.add(bookItem);
					}
				}
			}
			
		}
		return bookids;
	}
	
	/**
	 * 书架类型为1的是本地书籍，其它书籍只显示属于当前国广号的
	 * */
	private boolean isShowInBookShelf(int showType, int bookType , Book book){
		// bsType 1 means a local book, which is shown for every showType except SHOW_TYPE_ONLINE.
		// Other types show only when the row's ggnum equals GlobalVar.getGGNum(). Any showType
		// other than 1 or 2 takes the show-all branch.
		boolean result = false;
		if(showType == SHOW_TYPE_ONLINE){
			if (bookType != 1 && book.ggnum.equals(GlobalVar.getGGNum())) {
				result = true;
			}
		}else{
			if(showType == SHOW_TYPE_LOCAL){
				if(bookType == 1){
					result = true;
				}
			}else{
				if ((bookType != 1 && book.ggnum.equals(GlobalVar.getGGNum())) || bookType == 1) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断本地数据库对应网络图书类型
	 * */
	public static boolean isNetBook(Book book){
		if (book == null) {
			return false;
		}else{
			return isNetBook(book.bk_type);
		}
	}
	
	//网络书籍的 bk_type 为 6、7、8
	private static boolean isNetBook(int bkType){
		// Type 8 counts as a net book here, but transDatabaseToBookItem drops such rows from the
		// shelf.
		if(bkType == 6 || bkType == 7 || bkType == 8){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 判断本地书籍是否已读
	 * */
	public static boolean hasRead(Book book){
		// A book counts as read once its saved chapter id is nonzero.
		if (book != null && book.rd_chapterId != 0 ) {
			return true;
		}else{
			return false;
		}
	}
	
	
	private BookShelfItem transDatabaseToBookItem(Book book){
		BookShelfItem bookItem = null;
		int bkType = book.bk_type;
		// Type 8 rows yield null, and reLoadBooksByType skips them.
		if (bkType == 8) {
			return null;
		}
		bookItem = new BookShelfItem();
		bookItem.setBookName(book.bk_name);
		bookItem.setTime(book.rd_time);
		bookItem.setPath(book.bk_path);
		bookItem.setCharIndex(book.rd_charIndex);
		bookItem.setChapter(book.rd_chapterId);
		bookItem.setSegment(book.rd_segmentId);
		bookItem.setImgSrc(book.cover_path);
		// Exceptions such as a non-numeric bk_path in parseInt are caught. The item is still
		// returned with the fields set so far, and its bookId keeps its default.
		try {
			bookItem.setPrimaryKey(book.bk_id);
			if (bkType == 6) {
				bookItem.setReaded((book.rd_chapterId > 0)?true:false);
				// rd_progress is a fraction scaled to a percentage and truncated, e.g. 0.456 gives
				// 45.
				bookItem.setProgress( (int) (book.rd_progress * 100));
				bookItem.setBookId(Integer.parseInt(book.bk_path));
				// Type 6 books get bsType 4 when ggnum is "999" and 3 otherwise. Type 7 gets 2,
				// and every other non-8 type gets 1.
				int bsType = ("999".equals(book.ggnum)) ?  4 : 3;
				bookItem.setBsType(bsType);
				bookItem.setNewesetChapter(book.coverLoadState);
				bookItem.setHasNewChapterTip(BookShelfItemNewChaptersHelper.getInstance().checkBook(book.bk_path));
			}else if (bkType == 7) {
				bookItem.setReaded((book.rd_chapterId > 0)?true:false);
				bookItem.setBookId(Integer.parseInt(book.bk_path));
				bookItem.setBsType(2);
				bookItem.setNewesetChapter(book.coverLoadState);
				bookItem.setHasNewChapterTip(false);
			}else{
				bookItem.setBookId(book.bk_id);
				float  progress = book.rd_progress;
				// A progress of -1 marks an unread local book. Negative values are clamped to 0
				// before scaling, so it shows as 0%.
				bookItem.setReaded((progress == -1)? false:true);
				if(progress < 0){
					progress = 0;
				}
				int p = (int) (progress * 100);
				bookItem.setProgress(p);
				bookItem.setBsType(1);
				bookItem.setHasNewChapterTip(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookItem;
	}
	/**
	 * 判断该图书是否已经在当前书架显示
	 * */
	private boolean isExistInBookShelf(BookShelfItem item , List<BookShelfItem> books){
		boolean result = false;
		int size = books.size();
		if (size > 0) {
			for (int i=0; i<size ; i++) {
				BookShelfItem curItem = books.get(i);
				if (curItem.getPrimaryKey() == item.getPrimaryKey()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * 删除网络书籍相应缓存文件夹
	 * */
	public void deleteNetBookFile(Context context , final int bookid){
		// Deletes the cached files for a book id on a background thread, swallowing any failure.
		// If there is no SD directory, it toasts instead.
		try {
			String sdDir = SDCardHelper.getSDDir();
			if (sdDir != null) {
				final File dir = createDir(sdDir,bookid);
				final String path = dir.getAbsolutePath();
				new Thread() {
					@Override
					public void run() {
						try {
							String[] tempList = dir.list();
							File temp = null;
							for (int i = 0; i < tempList.length; i++) {
								// Avoids a doubled separator when the directory path already ends
								// with one.
								if (path.endsWith(File.separator)) {
									temp = new File(path + tempList[i]);
								} else {
									temp = new File(path + File.separator
											+ tempList[i]);
								}
								// Only regular files are deleted before the directory itself is
								// removed.
								if (temp.isFile()) {
									temp.delete();
								}
							}
							dir.getAbsoluteFile().delete();
						} catch (Exception e) {
						}
					}
				}.start();
			}else{
				Toast.makeText(context, R.string.no_sdcard_can_not_del, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private File createDir(String sdDir , int bookId)
	{
		// Cache layout is <sd dir>/ZeroReader/files/<bookId>, e.g. "/sdcard" and 12 give
		// "/sdcard/ZeroReader/files/12". The directory is created if absent.
		String savePath = sdDir +"/ZeroReader/files/"+bookId;
		File dir = new File(savePath);
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		return dir;
	}
	/**
	 * 打开本地图书
	 * */
	private boolean openLocalBook(Activity context , BookShelfItem bookItem){
		boolean isSucess = false;
		String path = bookItem.getPath();
		File file = new File(path);
		// The reader opens only if the file is present. The parser detects the book type from the
		// path.
		if (file.exists()) {
			isSucess = true;
			BookReadActivity.openLocal(context, bookItem.getBookId(), path, GBookParser.getBookType(path), bookItem.getChapter(), bookItem.getSegment(), 0, bookItem.getCharIndex(), -2f);
		}
		return isSucess;
	}
	/**
	 * 打开网络图书
	 * */
	private boolean openNetBook(Activity context , BookShelfItem bookItem , int bookType){
		boolean isSuccess = false;
		isSuccess = true;
		BookReadActivity.openNet(context, Integer.valueOf(bookItem.getBookId()), bookItem.getPrimaryKey(), bookItem.getBookName(), bookItem.getChapter(),bookItem.getCharIndex());
		return isSuccess;
	}
	
	public List<BookShelfItem> getAllBooks() {
		return mAllBooks;
	}
	
	public int getAllBookCount(){
		return (mAllBooks == null) ? 0:mAllBooks.size();
	}
	
	public static boolean isNeedDownloadNetBooks(){
		// Reads true when the value has never been stored.
		return LocalSettingPreference.getInstance().getValue("downloadNetBook", Boolean.valueOf(true));
	}
	
	public static void setIsNeedDownloadNetBooks(boolean loadNetBook){
		LocalSettingPreference.getInstance().setValue("downloadNetBook", Boolean.valueOf(loadNetBook));
	}
	
	public static boolean isNeedUploadNetBooks(){
		return LocalSettingPreference.getInstance().getValue("uploadNetBook", Boolean.valueOf(true));
	}
	
	/**
	 * Unlike its static neighbours, this is an instance method; upLoadBookToCloud calls it after a
	 * server reply.
	 */
	public void setIsNeedUploadNetBooks(boolean flag){
		LocalSettingPreference.getInstance().setValue("uploadNetBook", Boolean.valueOf(flag));
	}
	/**
	 * 是否已存在网络书籍
	 */
	public boolean isBookshelfsNetBook(int bookid){
		boolean result = false;
		if (mAllBooks != null) {
			for (BookShelfItem bookShelfItem : mAllBooks) {
				if (bookShelfItem.getBookId() == bookid) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
}
