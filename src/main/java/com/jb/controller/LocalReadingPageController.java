/*
 * Runs reading of a local book file for BookReadActivity. start reads the book id, file path, type
 * and position from URL parameters, prefers the saved database position unless opened from a
 * bookmark, then opens the book through the shared GReaderControl singleton. showReaderUI then
 * builds the ReadExView on the UI thread and inserts it into the activity's page frame. It does
 * nothing until start has set mGReaderControl. The reader calls back through IGGBookReadingPage
 * for bookmarks, history, toasts, volume paging and end-of-book handling. save and recycle close
 * the book and release the view, leaving mGReaderControl null so most reader-dependent calls
 * become no-ops.
 */
package com.jb.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.readending.ReadeEndingActivity;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.jb.book.parse.GTxtParser;
import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.GBookDirectory;
import com.jb.book.parse.data.GBookSegment;
import com.jb.book.reader.GReaderControl;
import com.jb.book.readerui.ExternalListener;
import com.jb.book.readerui.Theme;
import com.jb.read.IGGBookReadingPage;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

import java.io.File;

public class LocalReadingPageController implements IGGBookReadingPage{
	
	/**
	 * Controller type codes. getPageControllerType reports PAGE_TYPE_LCL_READ, which
	 * saveReadingHistory and onPageScrollComplete test against.
	 */
	public static final byte PAGE_TYPE_NET_READ = 4;
	
	public static final byte PAGE_TYPE_LCL_READ = 7;
	
	public static final byte PAGE_TYPE_GO_NET_READ = 8;
	
	/** 如果当前页到下一页当前页剩余可阅读行数与下一页的比例，小于这个值，则触发preDown **/
    public static double LINE_NUM_TO_TRIGGER_PREDOWN_LT = 0.333;
    /** 阅读控制器 **/
    protected GReaderControl mGReaderControl;
    
    protected String mBookname;
    
    protected ReadExView mReadingView = null;
    
    protected int mBookPrimaryKey = 0;
    
    protected Handler mHandler = new Handler();
    
    protected byte canvasMode;
    
    protected Object mProtocalTip;

	public int lastProgress = 0;
	
	public boolean needJumpProgress = false; // 是否需要跳转进度标记
    
    private String mFilePath = null;

    private int mBookType = 0;

	/**
	 * Set to 1 while a toast is flagged as showing and cleared by a delayed runnable. It lets
	 * showToast skip repeating an identical message.
	 */
	private byte mIsShowToast;
	protected Toast mToast;
	/** The text mToast shows. */
	private String mToastMsg;
	
	protected BookReadActivity mReadActivity = null;
	protected String mUrl = null;
	protected int mFunid = 0;
	protected String mTitle = null;
	protected Activity mCallActivity;

	protected String mPageType = "";
	
	private int mReadWordsum = 0;
	
	/**
	 * funid and title are parsed only when a URL is given. The toast is created once here and
	 * reused by every showToast call.
	 */
	public LocalReadingPageController(Activity activity,
			BookReadActivity context, 
			String url) {
		mReadActivity = context;
		mCallActivity = activity;
		mUrl = url;
		if(url != null){
			mFunid = PageBussinessTool.getIntValueFromUrl(url, "funid");
			mTitle = PageBussinessTool.getCodeValueFromUrl(url, "titl");
		}
		canvasMode = 0;
		mToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
	}
	
	@Override
	public void requestPageData(GBookSegment curSegment,
			boolean isLastSegment, boolean isNewPage, boolean isRequestByReader) {
	}
	
	@Override
	public boolean isLastSegment(GBookSegment seg) {
		return false;
	}
	@Override
	public boolean isFirstSegment(GBookSegment seg) {
		return seg != null && seg.getSegmentId() == 0;
	}
	@Override
	public boolean isSerial(GBookSegment seg1, GBookSegment seg2) {
		// True only when seg2 directly follows seg1. Ids 4 and 5 give true, while 5 and 4 or 4 and
		// 6 give false.
		if (seg1 != null && seg2 != null) {
			int keyId1 = seg1.getSegmentId();
			int keyId2 = seg2.getSegmentId();
			if (keyId2 == keyId1 + 1)
				return true;
		}
		return false;
	}

	@Override
	public void onChapterChangeNotify(int chapterid) {
	}

    @Override
    public BookMark getBookMark(int bookid) {
        SQLiteBooksDatabase database = SQLiteBooksDatabase.getInstance();
        BookMark bm = database.getBookMark(bookid);
        return bm;
    }

    /**
     * 跳转到指定进度（万分比）
     */
	public void setReadingPercent(int index) {
		if (mGReaderControl != null) {
			// The index is in ten-thousandths, so 2500 skips to 0.25 of the book.
			mGReaderControl.skipTo(index / 10000.0f);
		}
	}
	
	/**
     *
     * 功能简述：
     * 显示提示窗口
     */
    protected void showOpringTipOnUIThread() {
    	// Dialog 69911 is skipped when the activity is finishing or already shows it, which avoids
    	// stacking a second copy. The activity must implement IBookActivityBase or the cast fails.
    	if(mCallActivity.isFinishing() 
    			|| ((IBookActivityBase)mCallActivity).isDialogShowing(69911)){
    		return;
    	}
    	mCallActivity.runOnUiThread(new Runnable(){
    		public void run() {
    			mCallActivity.showDialog(69911);
    		}
    	});
    }
    
    
    /**
     *
     * 功能简述：关闭提示窗口
     */
    protected void closeOpringTipOnUiThread(){
    	mCallActivity.runOnUiThread(new Runnable(){
    		public void run() {
    			((IBookActivityBase)mCallActivity).closeDialog(69911);
    		}
    	});
    }
	
	/**
	 * 添加书签
	 */
	public boolean onAddBookmarkNotify() {		
		return mGReaderControl == null ? false : mGReaderControl.saveBookmark();
	}

	@Override
	public boolean onVolumeEventNotify(int keyCode) {
		boolean res = false;
   		// Keys are consumed only when the view exists and neither the tip nor the read menu is up.
   		// Returning false lets the key reach default handling. Volume-down or D-pad down turns
   		// forward, and any other code turns back.
   		if (mReadingView != null && !mReadActivity.isShowTip() && !mReadActivity.isShowReadMenu()){
   			res = true;
   			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
   				mReadingView.volumeDownPage();
   			else
   				mReadingView.volumePrevPage();
   		}
		return res;
	}
	
	/**
	 * 将阅读指针位置保存到数据库
	 */
	public void saveReadingHistory(int bookid, int chapterid, int charIndexInChapter, 
			String url, float progress, int segmentId){
	    // The database position is always updated. The net-book upload flag needs a controller
	    // type other than PAGE_TYPE_LCL_READ, which this class's getPageControllerType never
	    // returns.
	    SQLiteBooksDatabase.getInstance().updateReadingHistory(bookid, url, 
				chapterid, charIndexInChapter, progress, segmentId);
	    BookShelfBussiness bsb = BookShelfBussiness.getInstance();
		if(getPageControllerType() != PAGE_TYPE_LCL_READ 
				&& bsb.isBookshelfsNetBook(PageBussinessTool.getInt(getBookid(), 0))){
			 BookShelfBussiness.getInstance().setIsNeedUploadNetBooks(true);
		}
	}
	
	/** 装载组件 */
	protected void loadComponent() {
        updateCurrentPageController();
	}
	/**
	 * 同步当前控制器到BookReadActivity
	 */
	private void updateCurrentPageController() {
        ViewGroup pageView = mReadActivity.getReadPageFrame();
        // The view is attached only when newly created or detached. Stale ReadExView children go
        // first, and the count-- and i-- keep the loop on the child that shifted down. With
        // children [A, R, B], removing R at 1 moves B to 1, and i-- makes the next pass check
        // index 1 again.
        if(mReadingView == null || mReadingView.getParent() == null){
        	int count = pageView.getChildCount();
        	View v;
        	for(int i = 0; i < count; i++){
        		v = pageView.getChildAt(i);
        		if (v instanceof ReadExView) {
					pageView.removeView(v);
					count--;
					i--;
				}
        	}
        	mReadingView.setVisibility(View.VISIBLE);
        	pageView.addView(mReadingView, 0);
        }
	}
	
	
	/* 显示阅读器 */
	public void showReaderUI() {
		Activity context = mCallActivity;
		context.runOnUiThread(new Runnable() {
			// The view is created once, after locking orientation, and the reader's data listener
			// is the view's first child. showUIComplete is signalled on every call.
			public void run() {
				if (mGReaderControl != null) {
					mReadActivity.getReadHelpView().init(getReadDataType(),
							getBookid(), mBookPrimaryKey, mBookname);
					if (mReadingView == null) {
						force2Portrait();
						ReadExView tempView = new ReadExView(mCallActivity,
								LocalReadingPageController.this);
						mReadingView = tempView;
						mGReaderControl.setDataListener(tempView.getChildAt(0));
						loadComponent();
					}					
					GReaderControl.instance().showUIComplete();
				} 
			}
		});
	}
	
    public boolean checkRequest(String url) {
        String filePath = PageBussinessTool.getCodeValueFromUrl(url, "flph");
        // Matches when the URL's "flph" path equals the path stored by start.
        return filePath.compareTo(mFilePath) == 0;
    }
    
	@Override
	public void hideProgress() {
		closeOpringTipOnUiThread();
	}
	
	@Override
	public Context getContext() {
		return mCallActivity;
	}

	/* 显示toast */
	public void showToast(int time, final int msgResId) {
		this.showToast(msgResId);
	}
	
	protected void showToast(final int msgResId) {
		final Activity context = mCallActivity;
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Message codes: 0 means the file cannot be opened, 1 uses the openFileFail
				// resource, 2 is first page, 3 is last page, and 8 is copy done. Any other code
				// shows nothing.
				if (2 == msgResId) {
					showToast("已经到第一页了哦！", Toast.LENGTH_SHORT);
				} else if (3 == msgResId) {
					showToast("已经到最后一页了哦！", Toast.LENGTH_SHORT);
					// 如果有阅读完毕信息推荐
					if(GlobalVar.startData.isShowReadEndingRec()){						
						Jump2EndingPage();
					}
				} else if (1 == msgResId) {
					Resources r = context.getResources();
					showToast(r.getString(R.string.openFileFail), Toast.LENGTH_SHORT);
				} else if (8 == msgResId) {
					showToast("复制成功！", Toast.LENGTH_SHORT);
				} else if (msgResId == 0) {
					showToast("文件无法打开！", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	protected String getFileName(){
		// Keeps the text after the last separator, so "/sdcard/books/a.txt" gives "a.txt". A path
		// with no separator is returned whole.
		int lastSlash = mFilePath.lastIndexOf(File.separator);
		String fileName = "";
		if (lastSlash < 0) {
			fileName = mFilePath;
		} else {
			fileName = mFilePath.substring(lastSlash + 1, mFilePath.length());
		}
		if (fileName == null) {
			fileName = "";
		}
		return fileName;
	}
	// 跳转到阅读完毕推荐页面
	protected void Jump2EndingPage() {
		Intent i = new Intent();
		// The extras mark the book as local (false), pass the format type as a string and pass the
		// file name for the ending page.
		i.putExtra(ReadeEndingActivity.INTENT_BOOKTYPE, false);//是否是网络的书籍 网络书籍为true
		i.putExtra("bktp", mBookType + "");//书籍阅读格式
		i.putExtra("flname", getFileName());//文件名
		i.setClass(mCallActivity, ReadeEndingActivity.class);
		mCallActivity.startActivity(i);		
	}
	/**
	 * 加载缓存
	 */
	protected void LoadEndingData2Cache() {
		ReadeEndingActivity.LoadCacheLocatBook(getFileName(),mBookType);
	}
	/**
	 * A message equal to the last one is skipped while the flag is 1. Otherwise any flagged toast
	 * is cancelled and the new text shown.
	 */
	protected void showToast(CharSequence msg, int duration) {
	    String oldMsg = mToastMsg;
		if (1 != mIsShowToast
				|| oldMsg == null
				|| !oldMsg.equals(msg)) {
			if (1 == mIsShowToast) {
				mToast.cancel();
			}
			mToast.setDuration(duration);
			// A failure in setText is swallowed, and the toast is still shown. mToastMsg is
			// updated only when setText succeeds.
			try {
				mToast.setText(msg);
				mToastMsg = msg.toString();
			} catch (Exception e) {

			}
			mToast.show();
			mIsShowToast = 1;
			// The flag reset is posted with the duration value itself as its millisecond delay.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mIsShowToast = 0;
				}
			}, duration);
		}
	}
	@Override
	public void showToast(int time, int msgResId, Object... params) {
		this.showToast(msgResId);		
	}
	
	@Override
	public void exitReadingPage(int type, int exit, Object... params) {
		// The exit code is shown with the same message codes as showToast.
		this.showToast(exit);		
	}
	
	@Override
	public long saveBookmark(int bookid, int chapterid,
			int charIndexInBook, String info, float progress, int segmentId) {
	    // A position already marked in the reader's current bookmark gets a toast instead of a
	    // second database row. The return value is -1 in both cases.
	    boolean hasBookMark = false;
        if (mGReaderControl != null){
            BookMark bm = mGReaderControl.getBookMark();
            if(bm != null){
                hasBookMark = bm.hasBookMark(bookid, chapterid, segmentId, charIndexInBook);
            }
        }
		if(!hasBookMark){
		    SQLiteBooksDatabase.getInstance().addBookMark(
				bookid, chapterid, segmentId, charIndexInBook, progress, info);			
		}else{
			Toast.makeText(getContext(), R.string.bookmarkExist, Toast.LENGTH_SHORT).show();
		}
		return -1;
	}
	
	@Override
	public Bitmap getResImg(int idx) {
		Resources r = mCallActivity.getResources();
		Bitmap ret = null;
		BitmapDrawable bd = null;
		// Only index 0 maps to a drawable, and any other index returns null.
		switch (idx) {
		case 0:
			bd = (BitmapDrawable) r.getDrawable(R.drawable.read_bm_tip2_1);
			break;
		default:
			break;
		}
		if(null != bd){
			ret = bd.getBitmap();
		}
		return ret;
	}	
 
	public void recycle() {
		// When a book is open, save already releases and nulls the view, so the recycle below runs
		// only for a view that exists without an open book.
		save();
		if (mReadingView != null) {
			mReadingView.recycle();
		}
		System.gc();
	}
	
	public void save() {
		if (mGReaderControl != null) {
		    // The view is released before the book is closed. Nulling the controller makes
		    // repeated save calls do nothing.
		    deleteReadingView();
			mGReaderControl.closeBook();
			mGReaderControl = null;
			mToast.cancel();
			hideProgress();
			System.gc();
		}
	}
	
	/**
	 * 
	 * 功能简述：释放阅读控件的资源
	 * 注意：无。
	 */
	protected void deleteReadingView() {
		if(mReadingView != null){
			// The static ReadExView instance is recycled even if it is not mReadingView.
			// onReleaseRes runs only when the view implements ExternalListener.
			if(ReadExView.getInstance() != null){
				ReadExView.getInstance().recycle();
			}
			if(mReadingView instanceof ExternalListener){
				mReadingView.onReleaseRes();
			}
			mReadingView = null;
		}
	}
	
	@Override
	public String getCurPagePid() {
	    // Returns "1" while no book or no current segment is available.
	    String value = "1";
        ReadExView exView = ReadExView.getInstance();
        if (mGReaderControl != null && exView != null) {
            GBookSegment seg = exView.getCurSegment();
            if (seg == null)
                return value;

            // For type 2, or type 3 with a segment of m_type 1, the parser maps the first visible
            // word to a chapter index, and a non-negative index is returned.
            if (mBookType == 2
                    || (mBookType == 3 && seg.m_type == 1)) {
                int startWordIndex = exView.getFirstLineWordIndex();
                int pid = GReaderControl.instance().getDataTool().getParser().getChapterIndex(0, startWordIndex);
                if (pid >= 0)
                    return "" + pid;
            }

            // A negative chapter id falls back to the segment id, so chapter -1 in segment 7 gives
            // "7".
            if (seg.getChapterId() < 0)
                value = String.valueOf(seg.getSegmentId());
            else
                value = String.valueOf(seg.getChapterId());
        }
        return value;
	}

	public GBookDirectory getBookDirectory() {
		return (mGReaderControl == null ? null : mGReaderControl.getCurrBookDirectory());
	}

	public String getFilePath() {
		return this.mFilePath;
	}

	public int getBookType() {
		return mBookType;
	}
	
	@Override
	public void onReadingBackgroupChangedNotify(Theme theme) {
		if (mReadingView != null) {
			mReadingView.changeTheme(mCallActivity, theme);
		}
	}

	public void refreshPage(String titel){
		// The current position is saved first so the restart from mUrl reopens at it.
		saveLastRead();
		start(mUrl);
	}
	
	public void start(String url) {
		// Without an SD card only a toast appears, and every field keeps its previous value.
		if (!SystemTool.isSdCardAvaliable()) {
			Activity context = mCallActivity;
			Toast.makeText(context, context.getString(R.string.sdCardNotExist), Toast.LENGTH_SHORT).show();
		} else { 
			mBookPrimaryKey = PageBussinessTool.getIntValueFromUrl(url, "bookid");
			mFilePath = PageBussinessTool.getCodeValueFromUrl(url, "flph");
			mBookType = PageBussinessTool.getIntValueFromUrl(url, "bktp");
			int openPos = PageBussinessTool.getIntValueFromUrl(url, "isbookMark");
			// Defaults of -2 for percent and -1 for chapter and segment mark a position the URL
			// did not give.
			float rd_progress = PageBussinessTool.getFloatValueFromUrl(url, "percent", -2);
			int rd_chapterId = PageBussinessTool.getIntValueFromUrl(url, "cid", -1);
			int rd_charIndex = PageBussinessTool.getIntValueFromUrl(url, "ciic");
			int rd_segmentId = PageBussinessTool.getIntValueFromUrl(url, "seg", -1);
			//不是从书签打开时，使用保存的阅读位置
			Book book = SQLiteBooksDatabase.getInstance().getBook(mBookPrimaryKey);
			if(openPos == 0 && book != null){
				rd_chapterId = book.rd_chapterId;
				rd_charIndex = book.rd_charIndex;
				rd_segmentId = book.rd_segmentId;
				rd_progress = book.rd_progress;
			}
			
			mUrl = url;
			mGReaderControl = GReaderControl.instance();
			// The local-data flag is set before initialize so the singleton is set up for a local
			// book.
			GReaderControl.IS_LOCAL_DATA = true;
			GReaderControl.instance().initialize(this);
			// Only a txt book (type 0) has a parser; without one the book reports it cannot be opened.
			GTxtParser parser = null;
			if (0 == mBookType) {
				parser = new GTxtParser(mCallActivity, mBookPrimaryKey, mBookType, mFilePath);
				// Saved parser state is tried first. The original file is parsed only if that
				// fails, and the parser is dropped when both fail.
				if (!parser.unserialize() && !parser.initFromOriginFile()) {
					parser = null;
				}
			}
			GReaderControl.instance().setParser(parser);
			// A book opens by percent when it has neither a chapter nor a segment, or when it is
			// type 2 with a percent given and not opened with isbookMark 2. Type 2 at 0.4 with
			// openPos 0 opens by percent, while openPos 2 opens by chapter.
			if((rd_chapterId == -1 && rd_segmentId == -1) 
					|| (2 == mBookType 
							&& rd_progress != -2 && openPos !=2)){
				GReaderControl.instance().openBookAtPercent(mBookPrimaryKey, mFilePath, 
						mBookType, rd_progress);
			}else {
				GReaderControl.instance().openBookAtChapter(mBookPrimaryKey, mFilePath, 
						mBookType, rd_chapterId, rd_charIndex, rd_segmentId);
			}
		}
	}
	
	public void saveLastRead() {
		if (mGReaderControl != null) {
			mGReaderControl.saveReadingHistory();
		}
	}
	
	public byte getPageControllerType(){
		return PAGE_TYPE_LCL_READ;
	}
	
	/**
	 * 返回阅读数据类型：本地，在线，个人小说
	 */
	public int getReadDataType() {
		return 0;
	}
	
	public String getBookname() {
		return mGReaderControl.getCurBookName();
	}
	
	public String getBookid(){
		return "" + mBookPrimaryKey;
	}
	
	@Override
	public int getBookDatabasePrimaryKey() {
		return mBookPrimaryKey;
	}
	
	@Override
	public String getChapterLabel(int chapterId, int segmentId) {
		return null;
	}
	
	@Override
	public String getBookName(int bookId) {
		// The name is looked up by mBookPrimaryKey and cached. A missing book caches "", which
		// still counts as empty, so the database is queried again on each call.
		if(mBookname == null || mBookname.length() == 0){
		    SQLiteBooksDatabase db = SQLiteBooksDatabase.getInstance();
			Book book = db.getBook(mBookPrimaryKey);
			if(book != null){
				mBookname = book.bk_name;
			}else{
				mBookname = "";
			}
		}
		return mBookname;
	}
	
	@Override
	public void postInvalidate() {
		if (mReadingView != null) {
			mReadingView.postInvalidate();
		}
	}
	
	/**
	 * 是否阅读界面被创建
	 */
	public boolean isShowReaderUI() {
		return mReadingView != null;
	}

	@Override
	public ReadExView getReadingView() {
		return mReadingView;
	}
	
	public Object getProtocolData(){	
		return mProtocalTip;
	}
	/**
	 * 处理返回键事件
	 * @return boolean
	 */
	public boolean handleBackKeyEvent(){	
		return false;
	}
	
	public BookReadActivity getReadActivity(){
		return mReadActivity;
	}

	@Override
	public int getFunid() {
		return mFunid;
	}
	
	public ReadExView getTopComponent(){
		return mReadingView;
	}
	
	public void addReadWordsum(int sum, boolean isIncrease){
		// Adding 50 to 100 gives 150, while passing false with 30 resets the sum to 30.
		if(isIncrease){
			mReadWordsum += sum;
		}else{
			mReadWordsum = sum;
		}
	}
	public int getReadWordsum(){		
		return mReadWordsum;
	}
	
    /**
     * 功能简述：
     * 翻页动画完毕时的处理
     * 注意：无。
     */
    public void onPageScrollComplete() {
        int byType = getPageControllerType();
        if (byType == PAGE_TYPE_LCL_READ) {
            // From 90% of the book onward, the ending recommendation data is preloaded into the
            // cache.
            if (mReadingView != null && mReadingView.getEndPercent() >= 0.9f) {
                LoadEndingData2Cache();
            }
        }
    }
	
	/**
	 * 功能简述：锁定屏幕方向
	 */
    protected boolean force2Portrait(){
        boolean res = false;
        // isHtml is false in this class, so orientation comes from GlobalVar.canvasMode. The HTML
        // branch forces mode 0 and returns false.
        if(this.isHtml()){
            SystemTool.setScreenOrientation(mReadActivity, 0);
        }else{
            res = SystemTool.setScreenOrientation(mReadActivity, GlobalVar.canvasMode);            
        }
        return res;
    }

    public boolean isHtml(){
        return false;
    }
}
