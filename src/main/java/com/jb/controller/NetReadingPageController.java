/*
 * Reads a book chapter by chapter from the network. The reader engine asks for neighbouring
 * chapters; each request is turned into a function-4009 URL keyed by book id and chapter number p.
 * A request is served from the encrypted local chapter cache when a file exists, and otherwise
 * sent over HTTP. Cached and network bytes both pass through checkDisHead, which re-serializes the
 * protocol header and records per-chapter navigation in chapterInfoMap. handleDis then saves,
 * parses or prefetches the data, and onParserDataSuccess turns book content into a GBookSegment
 * for GReaderControl on the UI thread. mDataQueue, locked on this instance, holds the chapters
 * already requested so duplicates are dropped, and mIsReopenBook decides whether the next
 * delivered segment reopens the book.
 */
package com.jb.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.bookshelf.BookShelfBussiness;
import com.norrobex.bookshelf.BookShelfItemNewChaptersHelper;
import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.net.SimpleRequest;
import com.norrobex.protocol.IParserObserver;
import com.norrobex.protocol.ParserControl;
import com.norrobex.protocol.ProtocolConstants;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCBookContent;
import com.norrobex.protocol.control.otherControl.OCPopupPage;
import com.norrobex.readending.ReadeEndingActivity;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.stat.Static;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.CryptTool;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.norrobex.util.WriteStream;
import com.norrobex.view.ProtocolView;
import com.norrobex.view.dialog.IDialogListener;
import com.jb.book.chapter.ChapterManager;
import com.jb.book.parse.data.GBookSegment;
import com.jb.book.reader.GReaderControl;
import com.jb.book.readerui.Theme;
import com.jb.norrobex.cache.dir.DirManager;
import com.jb.read.NorroBexParser;
import com.jb.reader.HtmlParser;
import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlPage;
import com.jb.readlib.LocalCacheManager;
import com.jb.readlib.ReadExView;
import com.evrotia.zeroreader.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * One instance acts as dialog listener, parser observer and HTTP callback, so button clicks,
 * parsed controls and request results all come back to this object.
 */
public class NetReadingPageController extends LocalReadingPageController implements IDialogListener,IParserObserver,SimpleRequest.ISimpleRequestCallBack {
    
    /**
     * Slot indices in the Object[] built by checkDisHead and checkDisBody: the re-serialized
     * response bytes, a Boolean that is true for a reading page, and the Integer value of the
     * isdown_content header.
     */
    protected static final int CHECK_BYTES = 0;
    protected static final int CHECK_PAGE_TYPE = 2;
    protected static final int CHECK_ISDOWNCONTENT = 3;

    
    /**
     * Word index taken from the "fwi" URL parameter. It is applied once, to the next parsed book
     * content, as the first page start, and then reset to -1.
     */
    private int mStartWordIdx = -1;
    protected String mBookId = "";
    
    /**
     * Entry of mDataQueue: the URL sent for a chapter and that chapter's number, where p 0 is
     * stored as 1.
     */
    private static class PreData{
        String dataUrl;
        int    p;
    }
    
    /**
     * Parser given to GReaderControl in initGReaderControl, with this controller as its reading
     * page.
     */
    private NorroBexParser norroBexParser = null;
    /**
     * When 1, the next delivered content segment reopens the book: the view is created if missing
     * and true is passed to pageDataResponse. start, handleBuySucc and interceptCallActivity set
     * it to 1. Delivering a segment and save reset it to 0.
     */
    protected byte mIsReopenBook = 1;
    /**
     * Set by handleBuySucc; the next parsed book content adds the book to the bookshelf and clears
     * the flag.
     */
    protected boolean mIsOpenFromBuy = false;
    /**
     * Database row found in load. It is used only to compare its stored name with the server's
     * name, then set to null when the first content arrives.
     */
    private Book mBook = null;
    /**
     * Chapter counts from the alltotal_chapter and free_chapter headers, -1 until a response
     * carries them. preGetData uses them to bound prefetching, and handleResponse uses the total
     * to detect a request past the end.
     */
    private int allTotalChapter = -1;
    private int freeChapter = -1;
    /**
     * null until generateBookSegment builds the first segment. Later content whose HTML flag
     * differs goes down the error path in onParserDataSuccess.
     */
    private Boolean mIsHtml = null;
    /**
     * Chapter currently parsed by parseDis, so that onParserFailure knows which cached chapter to
     * delete; 0 outside a parse.
     */
    private int mCurParseChapter = 0;
    private boolean mIsInBookshelf = false;
    /**
     * True when the book has no database row or has bk_type 8. It gates the add-to-bookshelf
     * dialog in handleBackKeyEvent and the one-time insert in addToBS.
     */
    private boolean mNeedToAskAddToBS = true;
    /**
     * Ordered window of at most ten requested chapters, kept by addDataToQueen. It is cleared
     * whenever reading history is saved or the book is closed.
     */
    private List<PreData> mDataQueue = new ArrayList<PreData>(1);
    
    /**
     * Chapter number mapped to its header navigation values and title. checkDisHead and
     * onParserDataSuccess fill it, and recycle clears it.
     */
    protected HashMap<Integer, ChapterInfo> chapterInfoMap = new HashMap<Integer, ChapterInfo>();
    
    /**
     * The book id and name come from URL parameters. Later code calls Integer.parseInt on mBookId,
     * so a non-numeric id makes those calls throw.
     */
    public NetReadingPageController(Activity act,BookReadActivity readActivity,String requestUrl) {
        super(act,readActivity,requestUrl);
        mBookId = PageBussinessTool.getCodeValueFromUrl(requestUrl, "bookid");
        mBookname = PageBussinessTool.getCodeValueFromUrl(requestUrl, "bookname");
        norroBexParser = new NorroBexParser();
        //开启下载线程
        ChapterManager.getInstance().ActiveDownload();
 
    }
   
    
    /**
     * Called by the reader engine to fetch the chapter next to a segment. Nothing is done while
     * dialog 69911 is showing, which onClick opens before reloading. Example: at chapter 5,
     * forward, with a next_chapter header of 0, the target is 6 with isReadPage 0, so a prefetch
     * is answered at once with no data.
     */
    @Override
    public void requestPageData(GBookSegment segment,boolean isForward,boolean isUser,boolean isPreRequest) {
        if(segment != null && !((IBookActivityBase)mCallActivity).isDialogShowing(69911)){
             int curPid = segment.getChapterId();
             int[] target = calculateTargetDataPidAndLs(curPid, isForward);
             int targetPid = target[0];
             int isReadPage = target[1];
             // A prefetch toward a neighbour that the header marks as not a reading page gets a
             // null reply instead of a request.
             if(isPreRequest && (isReadPage == 0)){
              GReaderControl.instance().pageDataResponse(mBookId, null, false);
              return;
             }
             // A user move that yields chapter 0, such as going back from chapter 1, shows the
             // first- or last-chapter toast and notifies the view instead of requesting.
             if(isUser && !isPreRequest && targetPid == 0){
                 int strResId = R.string.lastChptrAlready;
                 if(!isForward){
                     strResId = R.string.firstChptrAlready;
                 }
                 showToast(mCallActivity.getResources().getString(strResId),Toast.LENGTH_SHORT);
                 ReadExView view = ReadExView.getInstance();
                 if(view != null){
                     if(isForward)
                         view.onBookEndNotify();
                     else
                         view.onBookStartNotify();
                 }
                 return;
             }
             // Builds the chapter URL with isuser always 1 and iprt set from isPreRequest. The
             // book id here is read from mUrl, not from mBookId.
             if(targetPid > 0){
                 if(isUser && !isPreRequest){
                     showOpringTipOnUIThread();
                 }
                 // addRequest decides whether this URL is served from cache, sent over the network
                 // or dropped as a duplicate.
                 int bookID = PageBussinessTool.getIntValueFromUrl(mUrl, "bookid");
                 String url = PageBussinessTool.getNetUrl(4009);
                 url = PageBussinessTool.genCodeValueInUrl(url, "bookid", bookID);
                 url = PageBussinessTool.genCodeValueInUrl(url, "p", targetPid);
                 url = PageBussinessTool.genCodeValueInUrl(url, "isuser", 1);
                 url = PageBussinessTool.genCodeValueInUrl(url, "iprt", isPreRequest?1:0);
                 addRequest(url);
             }
        }
    }

    /**
     * A chapter counts as last only when its header info is known and next_chapter is 0 or below.
     * A chapter with no recorded info is never reported as last.
     */
    @Override
    public boolean isLastSegment(GBookSegment segment) {
       boolean isLast = false;
       if(segment != null){
           int pid = segment.getChapterId();
           ChapterInfo chapterInfo = chapterInfoMap.get(pid);
           if(chapterInfo != null){
               if(chapterInfo.nextChapterMn <= 0){
                   isLast = true;
               }
           }
       }
       return isLast;
    }

    @Override
    public boolean isFirstSegment(GBookSegment segment) {
        // Chapter numbering starts at 1, matching the p=1 default in load.
        return segment != null ? segment.getChapterId() == 1: false;
    }

    @Override
    public boolean isSerial(GBookSegment preSegment, GBookSegment nextSegment) {
            // Two segments are serial only when the second chapter number is exactly one more than
            // the first.
            return preSegment != null && nextSegment != null ? checkIsSeriesText(preSegment.getChapterId(),nextSegment.getChapterId()):false;
    }

    @Override
    public boolean checkRequest(String requestUrl) {
        // Same book when mBookId is non-empty and both URLs carry equal bookid values.
        return isSameBook(mUrl, requestUrl);
    }

    /**
     * Resetting both flags lets the first delivered content reopen the book and choose the HTML or
     * text mode afresh.
     */
    @Override
    public void start(String requestUrl) {
        mIsReopenBook = 1;
        mIsHtml = null;
        load(requestUrl);
    }
    
    /**
     * Finds the book's primary key from the bpky parameter. Failing that, it takes it from the
     * network-book row for mBookId, and if no row is loaded yet it fetches one by primary key.
     * Example: a URL with no p and funid 4009 gets p=1 added; with funid 4010 or 4021, p stays 0.
     */
    public void load(String requestUrl){
        String url = requestUrl;
        int pk = PageBussinessTool.getIntValueFromUrl(url,"bpky");
        if(pk != 0){
            mBookPrimaryKey = pk;
        }else{
            mBook = SQLiteBooksDatabase.getInstance().getNetBook(PageBussinessTool.getInt(mBookId,-1));
            if(mBook != null){
                mBookPrimaryKey = mBook.bk_id;
            }
        }
        if(mBook == null){
            mBook =  SQLiteBooksDatabase.getInstance().getBook(mBookPrimaryKey);
        }
        // A missing row or bk_type 8 counts as not on the bookshelf, so the add-to-bookshelf
        // prompt stays armed.
        mNeedToAskAddToBS = (mBook == null|| mBook.bk_type == 8);
        mIsInBookshelf = !mNeedToAskAddToBS;
        // The nullable helper tells a missing fwi apart from fwi=0, so an absent value leaves
        // mStartWordIdx at -1.
        Integer startWordIdx = getIntValueFromUrl(url,"fwi");
        if(startWordIdx != null){
            mStartWordIdx = startWordIdx;
        }
        int p = PageBussinessTool.getIntValueFromUrl(url, "p");
        int funid = PageBussinessTool.getIntValueFromUrl(url, "funid");
        if(p == 0 && 4021 != funid && 4010 != funid){
            p = 1;
            url = PageBussinessTool.genCodeValueInUrl(url, "p", p);
        }
        mUrl = url;
        // The final URL is stored in mUrl before the request, because refresh and purchase
        // handling reuse it.
        addRequest(mUrl);
    }
    
    
    /**
     * Clearing the queue on every history save lets prefetch requests for chapters already in the
     * queue be sent again instead of being dropped as duplicates.
     */
    @Override
    public void saveReadingHistory(int bookid, int chapterid,int charIndexInChapter,String text,float progress,int segmentId){
        super.saveReadingHistory(bookid, chapterid, charIndexInChapter, text, progress,segmentId);
        if(mDataQueue != null){
            synchronized (this) {
                mDataQueue.clear();
            }
        }
        // allTotalChapter is passed in, but recordNewChapterTip compares the chapter with the
        // field itself.
        recordNewChapterTip(chapterid, allTotalChapter);
    }    
    
    /**
     * Turns the bookshelf new-chapter tip on only while the reader is on the latest chapter. With
     * the total still -1, the tip is switched off.
     */
    public void recordNewChapterTip(int curChapter,int totalChapter){
        if(curChapter == allTotalChapter){
            BookShelfItemNewChaptersHelper.getInstance().newChaptersTipFunctionON(mBookId);
        }else{
            BookShelfItemNewChaptersHelper.getInstance().newChaptersTipFunctionOFF(mBookId);
        }
    }
    
   /**
    * addConflictIfNoExist works as a per-chapter marker. When the chapter is already marked the
    * write is skipped, otherwise the marker is removed in finally even if the write throws.
    * Exceptions are only printed.
    */
   protected void saveChapter(final byte[] bytes,final int bookid,final int p) {
       try {
           if (ChapterManager.getInstance().addConflictIfNoExist(bookid, p)) {
               try {
                   LocalCacheManager.saveChapter(mCallActivity, bookid, p, bytes);
               } finally {
                   ChapterManager.getInstance().removeConflict(bookid, p);
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
    
   
    /**
     * Only need2Download affects the result. ChapterManager is initialized with the context before
     * the whole book is queued for download.
     */
    protected void notifyAndDownload(boolean need2Download, String purchasePath, int buyType) {
        if(need2Download){
            ChapterManager.getInstance().init(getContext());
                int bookid=Integer.parseInt(mBookId);
                //直接下载全本
                ChapterManager.getInstance().DownloadBook(bookid);
        }
    }
    
    
    
    /**
     * For a URL with buyall=1, it strips that parameter, queues the whole book, adds it to the
     * bookshelf and broadcasts "broadcast_buy" with the stripped URL. Any other URL comes back
     * unchanged. It is called from the cache-loading thread.
     */
    protected String checkIsBuyAllAndDownLoad(String url){
        if(PageBussinessTool.getIntValueFromUrl(url, "buyall") == 1){
            url = PageBussinessTool.removeCodeValueFromUrl(url, "buyall");
            ChapterManager.getInstance().init(getContext());
            int bookid=Integer.parseInt(mBookId);
            //直接下载全本
            ChapterManager.getInstance().DownloadBook(bookid);
            addToBS(NetReadingPageController.this);
            Intent i = new Intent();
            i.setAction("broadcast_buy");
            i.putExtra("url", url);
            mCallActivity.sendBroadcast(i);
        } 
        return url;
    }

    /**
     * Runs when a purchase function (4010 or 4021) returns a reading page. A tpbc value starting
     * with "1" queues the whole book. mFunid becomes 4009 for later requests, and the book is
     * reopened unless GlobalVar.pageMode equals the mode string tested below.
     */
    protected void handleBuySucc(String currentUrl, String purchasePath,
            int buyType) {
        //判断是否 全本购买
        boolean need2Download = isBuyAllTPBC(currentUrl);
        notifyAndDownload(need2Download, purchasePath, buyType);
        mFunid = 4009;
        mIsOpenFromBuy = true;
        //需要加入书架并重新启动阅读页
        addToBS(NetReadingPageController.this);
        if(!"上下滑屏".equals(GlobalVar.pageMode)){
            mIsReopenBook = 1;
        }
        Intent i = new Intent();
        i.setAction("broadcast_buy");
        i.putExtra("url", currentUrl);
        mCallActivity.sendBroadcast(i);
    }
    
    
    /**
     * Handles a response whose header check produced bytes. Reading pages are cached (only when
     * isdown_content is 1) and may finish a purchase. Non-reading pages answer the engine with
     * null. Only user requests are parsed for display; prefetch requests instead fetch images and
     * chain the next prefetch.
     */
    protected void handleDis(String currentUrl,Object[] rets) {
        byte[] bytes =(byte[])rets[CHECK_BYTES];
        int isUserRequest = PageBussinessTool.getIntValueFromUrl(currentUrl, "isuser");
        int p = PageBussinessTool.getIntValueFromUrl(currentUrl, "p");
        int fid = PageBussinessTool.getIntValueFromUrl(currentUrl, "funid");
        int bookid=Integer.parseInt(mBookId);
        int isPreDataRequest = PageBussinessTool.getIntValueFromUrl(currentUrl, "iprt");
        boolean isReadPage = rets[CHECK_PAGE_TYPE] != null?(Boolean)rets[CHECK_PAGE_TYPE]:false;
        int isDownContent = rets[CHECK_ISDOWNCONTENT] != null?(Integer)rets[CHECK_ISDOWNCONTENT]:0;
        // The queue is re-sorted after each reading page so that addDataToQueen's first/last
        // neighbour checks see ascending chapter numbers.
        if (isReadPage) {
            if(isDownContent == 1)
            saveChapter(bytes, bookid, p);
            sortPreData();
            if (4010 == fid
                    || 4021 == fid) {
                handleBuySucc(currentUrl, null, 0);
            }
            // When another activity is calling, the reading activity is started with this URL and
            // nothing further is done here.
            if (interceptCallActivity(mCallActivity, currentUrl)) {
                return;
            }
        } else {
            GReaderControl.instance().pageDataResponse(mBookId, null, false);
            if(1 == isPreDataRequest){
                //直接返回
                return;
            }
            // A background request that returns a non-reading page while the book is open marks
            // the previous chapter's next as -1. Example: prefetching chapter 8 sets
            // chapterInfoMap[7].nextChapterMn to -1, so moving forward from 7 is then treated as a
            // non-reading target.
            boolean isPreLoadANoneReadingPage = (isUserRequest == 0 && mIsReopenBook == 0);
            if(isPreLoadANoneReadingPage){
                resetNextMn(p);
                return;
            }else{
                if (4010 == fid
                        || 4021 == fid) {
                    // A user-facing non-reading reply to a purchase URL turns mUrl back into a
                    // plain 4009 request. The parse below then shows the page, such as a popup,
                    // through handleUnBookContentData.
                    mUrl = changBuyUrl2Normal(mUrl);
                    mFunid = 4009;
                }
            }
        }
        if(isUserRequest == 1){
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
            parseDis(dis,p);
        }
        if(isPreDataRequest == 1){
            //预下载图片
            if(isHtml()){
                preGetImg(bytes);
            }
            //预取下一页
            preGetData(bookid);
        }
    }
    
    /**
     * Parses a second copy of the prefetched bytes only to start image downloads for HTML book
     * content, using the src and bgsrc keys.
     */
    private void preGetImg(final byte[] bytes){
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
        ParserControl.oldProtocalParser(dis,new IParserObserver() {

            @Override
            public void onParserStart() {
                
            }

            @Override
            public void onParserFinish() {
                
            }

            @Override
            public void onParserDataSuccess(IControl data) {
                if(data.getType() == 20007){//书籍数据
                    DCBookContent bookContent = (DCBookContent)data;
                    if(bookContent.isHtml()){
                        ChapterManager.downloadImage(bookContent.getContent(), "src");
                        ChapterManager.downloadImage(bookContent.getContent(), "bgsrc");
                    }
                }
                
            }

            @Override
            public void onParserFailure(byte errorCode) {
                
            }
        });
    }
    
    /**
     * Returns true after starting the reading activity when the caller is some other activity, so
     * callers stop. Inside the reading activity it returns false. If isbookMark is 1 or 3 and the
     * current screen is not 1, it closes the book, re-arms the reopen flag and switches to screen
     * 1 on the UI thread.
     */
    protected boolean interceptCallActivity(Activity act,String currentUrl) {
        boolean handle = false;
        if(!(act instanceof BookReadActivity)){
            handle = true;
            BookReadActivity.start(act, currentUrl);
        }else{
            final BookReadActivity readActivity = (BookReadActivity)act;
            int openPos = PageBussinessTool.getIntValueFromUrl(currentUrl, "isbookMark",-1);
            boolean hasBackKey = (openPos == 3 || openPos == 1);
            if(hasBackKey && readActivity.getCurSreen() != 1){
                // save() sets mIsReopenBook to 0, which is why it is set back to 1 right after.
                save();
                mIsReopenBook = 1;
                readActivity.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        readActivity.setCurScreen(1);
                    }
                });
            }
        }
        return handle;
    }

    /**
     * Marks chapter p-1 as having no readable next chapter, so calculateTargetDataPidAndLs treats
     * forward moves from it as non-reading.
     */
    protected void resetNextMn(int p) {
        int tp = p - 1;
        ChapterInfo lastChapterInfo = chapterInfoMap.get(tp);
        if(lastChapterInfo != null)
            lastChapterInfo.nextChapterMn = -1;
    }
    
    protected boolean isBuyAllTPBC(String url){
        // Depends on getCodeValueFromUrl returning a non-null string for tpbc.
        return PageBussinessTool.getCodeValueFromUrl(url, "tpbc").startsWith("1");
    }
    
    /**
     * Inserts the book at most once while the flag is set. Clearing the flag also stops the
     * back-key prompt in handleBackKeyEvent.
     */
    protected void addToBS(NetReadingPageController currentController){
        if(mNeedToAskAddToBS){
            mNeedToAskAddToBS = false;
            BookReadActivity.add2DB(mCallActivity, mBookId,mBookname);
            setInBookshelf(true);
        }
    }
    
    /**
     * Makes mUrl reload the chapter as an ordinary 4009 request without the auto, vs, tpbc and
     * isbookMark parameters.
     */
    private String changBuyUrl2Normal(String url) {
        url = PageBussinessTool.changedCodeValueInUrl(url, "funid", 4009);
        url = PageBussinessTool.removeCodeValueFromUrl(url, "auto");
        url = PageBussinessTool.removeCodeValueFromUrl(url, "vs");
        url = PageBussinessTool.removeCodeValueFromUrl(url, "tpbc");
        url = PageBussinessTool.removeCodeValueFromUrl(url, "isbookMark");
        return url;
    }

    
    /**
     * Values from the next_chapter and last_chapter headers (0 when absent) plus the chapter title
     * once content is parsed. Their sign decides target and page type in
     * calculateTargetDataPidAndLs.
     */
    static class ChapterInfo{
          int lastChapterMn;
          int nextChapterMn ;
          String title;
    }
    
    /**
     * Reads the response header (company and project strings, then a count of name/value pairs)
     * and copies every value it reads into ws, so the bytes in rets[CHECK_BYTES] can be parsed
     * again later as a complete stream. CHECK_BYTES stays null when the header pair is not
     * "evrotia"/"norrobex" or reading throws, and callers treat that as a failed response. A
     * ChapterInfo for p is stored only when the body is a reading page.
     */
    private Object[] checkDisHead(DataInputStream tempDis,int p){
        WriteStream ws = new WriteStream();
        ChapterInfo chapterInfo = new ChapterInfo();
        // These locals shadow the fields, so the fields change only after the expected header pair
        // matched and every header was read.
        int allTotalChapter=-1;
        int freeChapter=-1;
        int isDownContent=0;
        Object[] rets = new Object[5];
        try{
            String companyName = tempDis.readUTF();
            ws.writeUTF(companyName);
            String projectName = tempDis.readUTF();
            ws.writeUTF(projectName);
            if ("evrotia".equals(companyName) && "norrobex".equals(projectName)) {
                int responseHeaderInt = tempDis.readInt();
                ws.writeInt(responseHeaderInt);
                String nextChapterKey = "next_chapter";
                String lastChapterKey = "last_chapter";
                String isdown_content="isdown_content";
                String alltotal_chapter = "alltotal_chapter";
                String free_chapter = "free_chapter";
                // Each name and value is written to ws before it is interpreted, so the copied
                // bytes match the original stream and can be parsed again from the start.
                for (int i = 0; i < responseHeaderInt; i++) {
                    String responseHeaderName = tempDis.readUTF();
                    ws.writeUTF(responseHeaderName);
                    String responseHeaderValue = tempDis.readUTF();
                    ws.writeUTF(responseHeaderValue);
                    //解析头
                    if (responseHeaderName != null
                            && responseHeaderName.length() != 0) {
                        if (responseHeaderName.equals(nextChapterKey)) {
                            chapterInfo.nextChapterMn = PageBussinessTool.getInt(responseHeaderValue, 0);
                        } else if (responseHeaderName.equals(lastChapterKey)) {
                            chapterInfo.lastChapterMn = PageBussinessTool.getInt(responseHeaderValue, 0);
                        } else if(responseHeaderName.equals(isdown_content)) {
                            isDownContent = PageBussinessTool.getInt(responseHeaderValue, 0);
                        } else if(responseHeaderName.equals(alltotal_chapter)){
                            allTotalChapter = PageBussinessTool.getInt(responseHeaderValue, -1);
                        } else if(responseHeaderName.equals(free_chapter)){
                            freeChapter = PageBussinessTool.getInt(responseHeaderValue, -1);
                        }
                    }
                }
                // The fields are overwritten on every matching response, falling back to -1 when
                // this response lacks the header.
                this.allTotalChapter = allTotalChapter;
                this.freeChapter = freeChapter;
                rets[CHECK_ISDOWNCONTENT] = isDownContent;
                // For a non-reading body, checkDisBody has still set the bytes and the page-type
                // flag in rets before returning false.
                if(!checkDisBody(tempDis,ws,rets)){
                    return rets;
                }
            } else {
                return rets;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rets;
        }
        chapterInfoMap.put(p, chapterInfo);
        return rets;
    }
    
    
    /**
     * Reads the control count and the first control's type; type 20007 is book content, per the
     * comments elsewhere. The rest of the stream is copied one byte at a time. A short stream
     * throws, and checkDisHead catches that, leaving the bytes null.
     */
    protected boolean checkDisBody(DataInputStream dis,WriteStream ws,Object[] rets) throws Exception{
        boolean isReadPage;
        int controlsNum = dis.readInt();
        ws.writeInt(controlsNum);
        int controlsType = dis.readInt();
        isReadPage = controlsType == 20007;
        rets[CHECK_PAGE_TYPE] = isReadPage;
        ws.writeInt(controlsType);
        int ch;
        while ((ch = dis.read()) != -1) {
            ws.write(ch);
        }
        byte[] bytes = ws.toByteArray();
        rets[CHECK_BYTES] = bytes;
        return isReadPage;
    }
    
    /**
     * The parse runs synchronously on the caller's thread, so mCurParseChapter is valid during the
     * observer callbacks and is reset afterwards.
     */
    protected void parseDis(DataInputStream dis,int p) {
        mCurParseChapter = p;
        ParserControl.oldProtocalParser(dis,this);
        mCurParseChapter = 0;
    }

   

    /**
     * The toast is posted to the UI thread because the network callbacks that call this run
     * elsewhere.
     */
    public void showNoNetTip() {
        mCallActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tip = mCallActivity
                        .getResources().getString(R.string.net_error_tip);
                try {
                    showToast(tip, Toast.LENGTH_SHORT);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    
    
    /**
     * 保存，关闭BOOK   网络书：需要清理内存
     */
    @Override
    public void save(){
        // A second call does nothing, because mGReaderControl is set to null on the first.
        if (mGReaderControl != null) {
            mIsReopenBook = 0;
            mGReaderControl.closeBook();
            deleteReadingView();
            mGReaderControl = null;
            mToast.cancel();
            hideProgress();
            if (mDataQueue != null) {
                synchronized (this) {
                    mDataQueue.clear();
                }
            }
            // The queue is cleared so a reopened book requests its chapters again.
            System.gc();
        }
    }
    
    @Override
    public void recycle(){
        // Dropping chapter info means navigation falls back to the defaults in
        // calculateTargetDataPidAndLs until headers arrive again.
        super.recycle();
        chapterInfoMap.clear();
        System.gc();
    }
    
    //协议数据的处理，两种，一种咯图书内容数据，另一种是 辅助协议
    @Override
    public void onParserDataSuccess(final IControl data) {
        if(data != null){
            closeOpringTipOnUiThread();
            int type = data.getType();
            if(20007 == type){//书籍数据
                final DCBookContent bookContent = (DCBookContent)data;
                // The fwi word index is used for the first content only, so later chapters open at
                // their start.
                if(mStartWordIdx != -1){
                    bookContent.firstPageStartWordIndex=mStartWordIdx;
                    mStartWordIdx = -1;
                }
                ChapterInfo chapterInfo = chapterInfoMap.get(bookContent.getPid());
                if(chapterInfo != null){
                    chapterInfo.title = bookContent.getpName();
                }
                mBookname = bookContent.getBookName();
                if(mBookname != null && mBookname.length() > 0){
                    // The stored name is corrected once per load, because mBook is set to null
                    // right after.
                    if(mBook != null && mBook.bk_name.compareTo(mBookname)!=0){
                        SQLiteBooksDatabase.getInstance().updateBookName(mBookId, mBookname);
                    }
                }
                mBook = null;
                if(mIsOpenFromBuy){
                    mIsOpenFromBuy = false;
                    addToBS(this);
                }
                int pid = bookContent.getPid();
                preGetData(bookContent.getBookId(),pid);
                // A content's HTML flag differs from the current mode. If the mode was plain text,
                // the downloaded book files are deleted and the page is reloaded through refresh.
                // If it was HTML, only the toast appears and no segment is delivered.
                if(mIsHtml != null && mIsHtml != bookContent.isHtml()){
                    showToast("非常抱歉，无法加载章节数据。错误代码r001", Toast.LENGTH_SHORT);
                    if(!mIsHtml){
                        BookShelfBussiness.getInstance()
                        .deleteNetBookFile(mReadActivity, PageBussinessTool.getInt(mBookId, 0));
                    mReadActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                           refresh();
                        }
                    });
                        return;
                    }
                }else{
                    // generateBookSegment also sets mIsHtml for the next comparison.
                    final GBookSegment gBookSegment = generateBookSegment(bookContent, mBookPrimaryKey);
                    force2Portrait();
                    mCallActivity.runOnUiThread(new Runnable() {    
                        @Override
                        public void run() {
                            boolean isActivated = mReadingView != null ? true:false;
                            // The reading view is built or rethemed only when reopening with no
                            // view. Within this UI block, createReadingView's runOnUiThread runs
                            // at once, so the engine exists right after.
                            if(!isActivated &&  1 == mIsReopenBook){
                                loadPageFromMemery();
                            }
                            if(mGReaderControl != null){
                                DirManager.getInstance().downloadDirs(mBookId, gBookSegment.getChapterId());
                                // The reopen flag is passed once and then cleared, so later
                                // chapters are handed to an already open book.
                                mGReaderControl.pageDataResponse(mBookId, gBookSegment,1 == mIsReopenBook?true:false);
                                mIsReopenBook = 0;
                                if(mReadActivity != null)
                                    mReadActivity.closeOpringTip(false);
                            }
                        }
                    });
                }
            }else{
                if(!mCallActivity.isFinishing()){
                    handleUnBookContentData(data,type);
                }
            }
        }
    }

    
    /**
     * Type 30002 shows a popup page as a tip dialog, with this controller receiving the buttons,
     * and leaves full screen. Type 20008 is kept in mProtocalTip and also leaves full screen.
     * Other types are ignored.
     */
    protected void handleUnBookContentData(IControl data,int type) {
        if(30002 == type){
            final OCPopupPage pop = (OCPopupPage)data;
            mCallActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    ProtocolView pv = ProtocolPageTool.handleControlPage((IBookActivityBase)mCallActivity, pop);
                    if(pv != null){
                        ((IBookActivityBase)mCallActivity).showTipDialog(
                                NetReadingPageController.this
                                ,0, pv, "", pop.getTitle(), pop.getLstr(), pop.getRstr(), pop.getLaction(), pop.getRaction());
                        SystemTool.setFullScreenMode(mCallActivity, false);
                    }
                }
            });
        }else if(20008 == type){//协议提示
             mProtocalTip = data;
            mCallActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    SystemTool.setFullScreenMode(mCallActivity, false);
                }
            });
        }
    }
    
    
    /**
     * The current page's chapter id from getCurPagePid is parsed as an int before prefetching.
     */
    protected void preGetData(int bookid){
        int curPid = Integer.valueOf(getCurPagePid());
        preGetData(bookid, curPid);
    }
    
    /**
     * Prefetches the first uncached chapter after curPid. Example: cur 5 with 6 and 7 cached gives
     * dest 8; with free 10 and total 20, 8-5=3 fits the window of 10 and 8 is fetched. A dest of
     * 12 beyond free 10 allows a gap of only 1, so it is skipped. While the total is -1, nothing
     * is fetched.
     */
    protected void preGetData(int bookid,int curPid) {
        int destPid = getPreDownloadPid(bookid, curPid);
        int deltaNums = 10;
        if(destPid > freeChapter){
           deltaNums = 1; 
        }
        if(destPid - curPid > deltaNums || destPid > allTotalChapter){
           return;
        }
        String url = PageBussinessTool.getNetUrl(4009);
        url = PageBussinessTool.genCodeValueInUrl(url, "bookid", bookid);
        url = PageBussinessTool.genCodeValueInUrl(url, "p", destPid);
        url = PageBussinessTool.genCodeValueInUrl(url, "isuser", 0);
        url = PageBussinessTool.genCodeValueInUrl(url, "iprt", 1);
        addRequest(url);
    }
    
    /**
     * Walks forward past chapters whose cache file exists. It stops at the first missing file, or
     * when no file name can be built for the chapter.
     */
    private int getPreDownloadPid(int bookid,int curPid){
        int destPid = curPid + 1;
        String fileName = null;
        while((fileName = LocalCacheManager.getLocalFileName(mCallActivity, bookid, destPid)) != null){
            File file = new File(fileName);
            if(file.exists()){
                destPid++;
            }else{
                 return destPid;
            }
        }
        return destPid;
    }
    
    /**
     * 创建阅读视图
     */
    private void createReadingView() {
        mCallActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGReaderControl();
                ReadExView tempView = new ReadExView(mCallActivity,NetReadingPageController.this);
                mGReaderControl.setDataListener(tempView.getChildAt(0));
                mReadingView = tempView;
            }
        });
        
    }
    
    
    /**
     * 取url参数值
     */
    private Integer getIntValueFromUrl(String url,String code){
        String intStr = PageBussinessTool.getCodeValueFromUrl(url, code);
        Integer intValue = null;
        if(intStr != null && intStr.length() > 0){
            try {
                intValue = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                intValue = null;
            }
        }
        return intValue;
    }
    
    
    private boolean isSameBook(String url1,String url2){
        // isTwoCodeValueEqualFromUrls returning 0 is taken to mean equal bookid values.
        return mBookId.length() != 0 && PageBussinessTool.isTwoCodeValueEqualFromUrls(url1, url2, "bookid") == 0;
    }
    
    /**
     * 从内存加载页面
     */
    private void loadPageFromMemery(){
        // An existing view only has the current theme applied again. Either way the engine is
        // bound to the view's first child and the components are loaded.
        if(mReadingView == null){
            createReadingView();
        }else{
            Theme theme = ReadExView.initTheme(mCallActivity);
            mReadingView.changeTheme(mCallActivity, theme);
            
        }
        mGReaderControl.setDataListener(mReadingView.getChildAt(0));
        loadComponent();
    }
    
    /**
     * 检查传入的章节ID，是否是连续章节。
     */
    private boolean checkIsSeriesText(int chapterId1,int chapterId2){
        return chapterId1 + 1 == chapterId2;
    }
    
    /**
     * Linear search for the queued entry for a chapter. Callers hold the lock on this instance.
     */
    private PreData findPreData(int curPid){
        PreData itemT = null;
        for (PreData item : mDataQueue) {
            if(item.p == curPid){
                itemT = item;
                break;
            }
        }
        return itemT;
    }
    
    /**
     * Orders the queue by ascending chapter number. Sort failures are only printed.
     */
    protected synchronized void sortPreData() {
        Comparator<PreData> comp = new Comparator<PreData>() {
            @Override
            public int compare(PreData arg0, PreData arg1) {
                int pidA = arg0.p;
                int pidB = arg1.p;
                return pidA > pidB ? 1 : (pidA < pidB ? -1 : 0);
            }
        };
        try {
            Collections.sort(mDataQueue, comp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Drops empty URLs and negative p. For a chapter already queued, only user requests go on, to
     * the cache or the network, so a repeated prefetch of the same chapter sends nothing. A new
     * chapter is tried from the cache first. The entry is queued before the request is sent, so
     * failure handling can find it by URL.
     */
    protected synchronized void  addRequest(String url){
        if(url == null || url.length() == 0){
            return;
        }
        int p = PageBussinessTool.getIntValueFromUrl(url, "p");
        if(p < 0){
            return;
        }
        PreData oldPreData = findPreData(p);
        int isUser = PageBussinessTool.getIntValueFromUrl(url, "isuser");
        boolean hasCache;
        if(oldPreData != null){
            if(1 == isUser){
                hasCache = loadFromCache(url,p);
                if(!hasCache){
                    PreData preData = new PreData();
                    preData.dataUrl = url;
                    preData.p = p == 0 ? 1:p; 
                    addDataToQueen(preData);
                    _addRequest(url);
                }
            }
        }else{
            hasCache = loadFromCache(url,p);
            if(!hasCache){
                PreData preData = new PreData();
                preData.dataUrl = url;
                preData.p = p == 0 ? 1:p; 
                addDataToQueen(preData);
                _addRequest(url);
            }
        }  
    }

    
    /**
     * Keeps the queue as a run of consecutive chapters. Example: [3,4,5] plus 6 gives [3,4,5,6],
     * plus 2 gives [2,3,4,5], and plus 9 resets the queue to [9]. At ten entries, the end opposite
     * the new one is dropped. A chapter already present only has its URL replaced.
     */
    private void addDataToQueen(PreData data){
        if(data == null){
            return;
        }
        int count = mDataQueue.size();
        if(count == 0){
            mDataQueue.add(data);
        }else{
            //如果校验一致，更新数据
            for(int i = 0;i < count;i++){
                PreData item = mDataQueue.get(i);
                if(data.p == item.p){
                    item.dataUrl = data.dataUrl;
                    return;
                }
            }
            PreData firstData = mDataQueue.get(0);
            PreData lastData = mDataQueue.get(count-1);
            if((data.p == lastData.p+1)){
                if(count >= 10){
                    mDataQueue.remove(0);
                }
                mDataQueue.add(data);
            } else if(data.p == firstData.p-1){
                if(count >= 10){
                    mDataQueue.remove(count-1);
                }
                mDataQueue.add(0, data);
            }else{
                mDataQueue.clear();
                mDataQueue.add(0, data);
            }
        } 
    }

   
   /**
    * Returns true when the cache handled the request, or when the request was handed to the
    * reading activity. The cache is skipped for funid 4021, for buyall=1, and for book 224275
    * while HtmlPage.IS_TEST is on. A cached file's header check and parse run on a new thread.
    */
   private boolean loadFromCache(String url,final int p) {
        int bookid;
        boolean loaded = false;
        try {
            // A non-numeric mBookId falls back to the bookid parameter of the URL.
            bookid = Integer.valueOf(mBookId);
        } catch (Exception e) {
            e.printStackTrace();
            bookid = PageBussinessTool.getIntValueFromUrl(url,"bookid");
        }
        if(!HtmlPage.IS_TEST || bookid != 224275){
        DataInputStream dis = null;
        int fid = PageBussinessTool.getIntValueFromUrl(url,"funid");
        int isBuyAll = PageBussinessTool.getIntValueFromUrl(url, "buyall");
        if(4021 != fid && isBuyAll != 1){
            dis = getBookByBookIdAndBookChapter(mBookname, bookid, p);
        }
        if(dis != null){
            if(interceptCallActivity(mCallActivity, url)){
                loaded = true;
            }else{
                // mUrl is normalized before the background parse, so later reloads use the plain
                // chapter request.
                mUrl = changBuyUrl2Normal(mUrl);
                final int thdBookid = bookid;
                final int thdP = p;
                final String thdUrl = url;
                final DataInputStream thdDis = dis;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Object[] rets = checkDisHead(thdDis,thdP);
                        if(rets[CHECK_BYTES] != null){
                            //执行全本购买
                            checkIsBuyAllAndDownLoad(thdUrl);
                            byte[] bytes =(byte[])rets[CHECK_BYTES];
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
                            parseDis(dis,thdP);
                        } else {
                            // A cached file that fails the header check is deleted and requested
                            // again. addRequest then finds no file and sends a network request.
                            LocalCacheManager.deleteChapter(mCallActivity, thdBookid, thdP);
                            addRequest(thdUrl);
                        }
                    }
                }).start();
                loaded = true;
            }
        }
      }
        return loaded;
   }
   
   
    /**
     * Reads the whole cache file into memory, decrypts it with GlobalVar.KA and returns a stream
     * over the result. It returns null when no file name can be built, no key is set or the file
     * does not exist. A read error is printed and the bytes read so far are still decrypted.
     */
    public DataInputStream getBookByBookIdAndBookChapter(String bookName, int bookId,
            int chapterId) {
        String fileName = LocalCacheManager.getLocalFileName(mCallActivity, bookId, chapterId);
        if (fileName != null && GlobalVar.KA != null) {
            File file = new File(fileName);
            WriteStream ws = new WriteStream();
            DataInputStream dis = null;
            DataInputStream stream = null;
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    dis = new DataInputStream(fis);
                    byte b[] = new byte[10240];
                    int len;
                    try {
                        while ((len = dis.read(b)) != -1) {
                            ws.write(b, 0, len);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    byte[] data = CryptTool.decrypt(ws.toByteArray(),
                            GlobalVar.KA);
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    stream = new DataInputStream(bais);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        if (dis != null)
                            dis.close();
                        if (ws != null)
                            ws.close();
                        if (fis != null)
                            fis.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                }
                return stream;
            }

        }
        return null;
    }
   
   
   /**
    * Adds ishtml=1 when HTML is enabled and removes it otherwise. The request posts itself, and
    * its result arrives in handleResponse, error or notNetConnection.
    */
   private void _addRequest(String url){
       String finalUrl = url;
       if(GlobalVar.isHtmlEnabled()){
           finalUrl =  PageBussinessTool.genCodeValueInUrl(url, "ishtml", Integer.valueOf(1));
       }else{
           finalUrl =  PageBussinessTool.removeCodeValueFromUrl(url, "ishtml");
       }
       SimpleRequest request = new SimpleRequest(finalUrl);
       request.setRequestCallBack(this);
       request.postItSelf();
    }
   
    
    /**
     * Removes only the first entry whose URL equals the request URL. Breaking right after the
     * removal keeps the index loop from running past the shortened list.
     */
    protected synchronized void removeDataByUrl(String requestUrl){
        if(mDataQueue == null || requestUrl == null || requestUrl.length() == 0){
            return ;
        }
        int count = mDataQueue.size();
        for(int i = 0;i<count;i++){
            PreData data = mDataQueue.get(i);
            if(data.dataUrl.equals(requestUrl)){
                mDataQueue.remove(data);
                break;
            }
        }
    }
    
    /**
     * Same as removeDataByUrl, matched by chapter number instead.
     */
    protected synchronized void removeDataByPid(int p){
        if(mDataQueue != null){
            int count = mDataQueue.size();
            for(int i = 0;i<count;i++){
                PreData data = mDataQueue.get(i);
                if(data.p == p){
                    mDataQueue.remove(data);
                    break;
                }
            }    
        }
     }
   
   //根据Controller 的章节标签取值，计算目标章节及是否为阅读页
   private int[] calculateTargetDataPidAndLs(int curPid,boolean isForward) {
        // Returns {target chapter, isReadPage}. Forward always targets cur+1, and it is a reading
        // page only when next_chapter is above 0. Backward targets cur-1, and it is non-reading
        // only when last_chapter is below 0. With no info, both values are 0, so from chapter 1
        // backward the result is {0, 1}.
        int targetPid[] = new int[2];
        int targetP = -1;
        int isReadPage = 1;
        int lastChapter = 0;
        int nextChapter = 0;
        ChapterInfo chapterInfo = chapterInfoMap.get(curPid);
        if (chapterInfo != null) {
            lastChapter = chapterInfo.lastChapterMn;
            nextChapter = chapterInfo.nextChapterMn;
        }
        if (isForward) {
            if (nextChapter > 0) {
                targetP = curPid + 1;
            } else if (nextChapter == 0) {
                targetP = curPid + 1;
                isReadPage = 0;
            } else if (nextChapter < 0) {
                targetP = curPid + 1;
                isReadPage = 0;
            }
        } else {
            if (lastChapter > 0) {
                targetP = curPid - 1;
            } else if (lastChapter == 0) {
                targetP = curPid - 1;
            }else if (lastChapter < 0){
                targetP = curPid - 1;
                isReadPage = 0;
            }
        }
        targetPid[0] = targetP;
        targetPid[1] = isReadPage;
        return targetPid;
    }
    
    private void initGReaderControl() {
        // Marks the data as network data and binds the parser and the engine singleton to this
        // controller before the engine is initialized.
        norroBexParser.setReadingPage(this);
        GReaderControl.IS_LOCAL_DATA = false;
        mGReaderControl = GReaderControl.instance();
        mGReaderControl.setParser(norroBexParser);
        mGReaderControl.initialize(this);
    }
    
    /**
     * A start word of -1 becomes 0. HTML content, or the test book, gets type 5 and parsed data:
     * paragraphs at index 0 and image URLs at index 2. Empty paragraphs show a toast and delete
     * the cached chapter, but the segment is still returned. Text content gets type 1 with the raw
     * content.
     */
    private GBookSegment generateBookSegment(DCBookContent bookContent,int bookPrimaryKey){
        GBookSegment gBookSegment = new GBookSegment();
        gBookSegment.setBookId(bookPrimaryKey);
        gBookSegment.setChapterId(bookContent.getPid());
        gBookSegment.setSegmentId(0);
        gBookSegment.m_chapterName = bookContent.getpName();
        gBookSegment.m_showStart = bookContent.firstPageStartWordIndex;
        if (gBookSegment.m_showStart == -1) {
            gBookSegment.m_showStart = 0;
        }
        gBookSegment.m_charIndexInChapter = 0;
        //test for html
        if(bookContent.isHtml() || (HtmlPage.IS_TEST && bookContent.getBookId() == 224275)){
            mIsHtml = true;
            gBookSegment.m_type = 5;
            gBookSegment.m_data = HtmlParser
                    .parser(mCallActivity, bookContent.getContent(),
                            bookContent.getBookId(), bookContent.getPid());
            Object[] data = (Object[]) gBookSegment.m_data;
            List<HtmlBaseParagraph> paras= (List<HtmlBaseParagraph>)data[0];
            if(paras.size() == 0){
                showToast("非常抱歉，解析第" + bookContent.getPid()+"章失败", Toast.LENGTH_SHORT);
                LocalCacheManager.deleteChapter(mCallActivity, Integer.valueOf(mBookId), bookContent.getPid());
            }
            //预取图片
            preGetImage((List<String>)data[2]);
        }else{
            mIsHtml = false;
            gBookSegment.m_type = 1;
            gBookSegment.m_data = bookContent.getContent();
        }
        return gBookSegment;
    }

    /**
     * Asks the image manager to load each HTML image URL into GlobalVar.bookCoverPath ahead of
     * display.
     */
    private void preGetImage(List<String> imgUrls) {
        if(imgUrls == null || imgUrls.size() == 0){
            return;
        }
        for(String imgUrl : imgUrls){
             AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath,imgUrl,  null,false,true);
        }
        
    }

    @Override
    public byte getPageControllerType(){
        return 4;
    }
    

    @Override
    public int getReadDataType(){
        return 1;
    }
    
    @Override
    public String getBookname() {
        return mBookname;
    }
    
    @Override
    public String getBookid() {
        return mBookId;
    }
    
    public  boolean isInBookshelf(){
        return mIsInBookshelf;
    }
    
    public  void setInBookshelf(boolean isIn){
        mIsInBookshelf = isIn;
    }
    
    @Override
    public boolean handleBackKeyEvent() {
        // The first back press while the book is off the bookshelf and the view is showing opens
        // the add dialog (-2043) and consumes the key. Clearing the flag lets the next press
        // through.
        boolean handled = true;
        if(mNeedToAskAddToBS && mReadingView != null){
            ((IBookActivityBase) mCallActivity).showTipDialog(-2043, null, R.string.add_to_bs,
                    R.string.tip_title, R.string.add_to_bs_btn, R.string.existread, "", "",true);
            mNeedToAskAddToBS = false;
        }else{
            handled = false;
        }
        return handled;
    }
    
    public void setNeedToAskAddToBS(boolean needToAsk){
        mNeedToAskAddToBS = needToAsk;
    }

    @Override
    public String getChapterLabel(int chapterId,int segmentId) {
        // Returns the title recorded from parsed content, or null for a chapter not parsed yet.
        // segmentId is not used.
        if(chapterInfoMap == null)
            return null;
        String title = null;
        ChapterInfo lastChapterInfo = chapterInfoMap.get(chapterId);
        if(lastChapterInfo != null){
            title  = lastChapterInfo.title;
        }
        return title;
    }
    
    @Override
    public void onParserStart() {
        
    }
    

    @Override
    public void onParserFinish() {
        
    }

    @Override
    public void onParserFailure(final byte errorCode) {
        // Only set during parseDis. The bad cached chapter and its queue entry are removed, so a
        // later request fetches it again.
        if(mCurParseChapter > 0){
            LocalCacheManager.deleteChapter(mCallActivity, Integer.valueOf(mBookId), mCurParseChapter);
            removeDataByPid(mCurParseChapter);
        }
    }
    

    
    @Override
    public boolean isRecycle() {
        // For the reading activity, recycling follows its finishing state; for other callers, only
        // a missing activity counts.
        if(mCallActivity != null && mCallActivity instanceof BookReadActivity){
            return mCallActivity.isFinishing();
        }
        return mCallActivity == null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Returns the reading activity to full screen after a dialog is cancelled, undoing the
        // change made when the dialog was shown.
        if(mCallActivity instanceof BookReadActivity){
            SystemTool.setFullScreenMode(mCallActivity, true);//判断是否全屏
        }
    }
    
    protected void Jump2EndingPage(String bookId)
    {
        // Opens the after-reading page for this book, with the book-type extra set to true.
        Intent i = new Intent();
        i.putExtra(ReadeEndingActivity.INTENT_BOOKTYPE, true);
        i.putExtra(ReadeEndingActivity.INTENT_BOOKID, bookId);
        i.setClass(mCallActivity, ReadeEndingActivity.class);
        mCallActivity.startActivity(i);
    }
    
    protected void LoadEndingData2Cache(String bookId)
    {
        ReadeEndingActivity.LoadCacheNetBook(bookId);
        
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {

        return false;
    }

    @Override
    public Object getData(String action) {

        return null;
    }

    /**
     * For a server order that opens a reading page, the URL is forced to a user, non-prefetch
     * request. Inside the reading activity, dialog 69911 is shown, which pauses requestPageData,
     * and the book is reloaded; isbookMark=3 is added when not on screen 1, so
     * interceptCallActivity switches back. Other orders go to handleServerOrder tagged with the
     * key as tab id.
     */
    @Override
    public void onClick(DialogInterface dialog, int flag, int buttonId,
            String serverOrder, int key) {
        dialog.cancel();
        if (serverOrder != null && serverOrder.length() > 0) {
            int fid = PageBussinessTool.getIntValueFromUrl(serverOrder, "funid");
            if (ProtocolConstants.isNetReadPage(fid)) {
                String s = serverOrder;
                s = PageBussinessTool.genCodeValueInUrl(s, "iprt", 0);
                s = PageBussinessTool.genCodeValueInUrl(s, "isuser", 1);
                if(mCallActivity instanceof BookReadActivity){
                    mCallActivity.showDialog(69911);
                    int cur = ((BookReadActivity)mCallActivity).getCurSreen();
                    if(cur != 1){
                        s = PageBussinessTool.genCodeValueInUrl(s, "isbookMark", Integer.valueOf(3));
                    }
                    load(s);
                }else{
                    BookReadActivity.open(mCallActivity, s);
                }
            } else {
                Static statistics = new Static();
                statistics.setTabId("" + key);
                ProtocolPageTool.handleServerOrder((IBookActivityBase)mCallActivity,
                        dialog, serverOrder, 0, statistics);
            }
        }
    }

   
    @Override
    public void notNetConnection(SimpleRequest request) {
  		// The engine is told there is no data and the queue entry is removed so the chapter can be
  		// asked for again. Only user requests show the network toast.
  		closeOpringTipOnUiThread();
        GReaderControl.instance().pageDataResponse(mBookId, null, false);
        if(request!=null){
            removeDataByUrl(request.getUrl());
        }
        if(PageBussinessTool.getIntValueFromUrl(request.getUrl(), "isuser")==1){
            showNoNetTip();
        }
  
    }
    
    @Override
    public void error(SimpleRequest request) {
        // Every request error goes down the same path as a lost connection.
        notNetConnection(request);
    }

    @Override
    public void handleResponse(SimpleRequest request,HttpResponse response) {
        // Any status other than 200 is treated as a lost connection.
        if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
            notNetConnection(request);
            return;
        }
            DataInputStream tempDis;
            try {
                int i = (int)response.getEntity().getContentLength();
                tempDis = new DataInputStream(response.getEntity().getContent());
            } catch (Exception e) {
                e.printStackTrace();
                notNetConnection(request);
                return;
            }
            String currentUrl = request.getUrl();
            boolean isUnUser = false;
            int p = PageBussinessTool.getIntValueFromUrl(currentUrl, "p");
            int isUserRequest = PageBussinessTool.getIntValueFromUrl(currentUrl, "isuser");
            // checkDisHead has already updated allTotalChapter from this response's headers when
            // the checks below run.
            Object[] rets = checkDisHead(tempDis,p);
            byte[] bytes =(byte[])rets[CHECK_BYTES];
            int curP = PageBussinessTool.getIntValueFromUrl(currentUrl, "p");
            // Example: with a total of 20, a request for p=21 shows the last-chapter toast and,
            // unless the recommended ending is enabled, opens the ending page. The response is
            // then discarded.
            if(curP > allTotalChapter && allTotalChapter > 0) {
                int strResId = R.string.lastChptrAlready;
                showToast(mCallActivity.getResources().getString(strResId),Toast.LENGTH_SHORT);                
                isUnUser = true;
                if(!GlobalVar.startData.isShowReadEndingRec())
                {//如果不需要进入读后推荐，仍旧采用旧模式
                    Jump2EndingPage(mBookId);
                }
            } else if(bytes == null && isUserRequest == 1){
                notNetConnection(request);
                
            }
            // With the recommended ending enabled, reaching the latest chapter preloads the ending
            // data into the cache.
            if(curP == allTotalChapter &&GlobalVar.startData.isShowReadEndingRec())
            {//当前最新章节已经是当前进入阅读章节，则更新读后推荐缓存
                LoadEndingData2Cache(mBookId);
            }
            // Past-the-end or unreadable responses answer the engine with null, leave the queue
            // and close the loading tip. All others go on to handleDis.
            if(isUnUser||bytes == null) {
                GReaderControl.instance().pageDataResponse(mBookId, null, false);
                removeDataByUrl(currentUrl);
                closeOpringTipOnUiThread();
            }else{
                handleDis(currentUrl, rets);
            }
    }
    
    @Override
    public void finish(SimpleRequest request) {
    }
    
    
    @Override
    public boolean isHtml() {
        // Reports false until the first segment has set the mode.
        return mIsHtml == null ? false : mIsHtml;
    }
    
    private void refresh() {
        // Closes the book first, so that jumping to mUrl reopens it from scratch.
        save();
        mReadActivity.jump(mUrl);
    }

}
