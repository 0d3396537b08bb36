/*
 * Backs the book reading screen. It fetches chapters, the catalogue and record uploads by pushing
 * request objects into MutableLiveData, and each is switchMapped onto a repository call. It saves
 * reading progress as a BookRecord and a BookrackInfo, keeps a running total of reading time in
 * preferences and uploads it, and loads feed, banner and reward-video ads from two ad SDKs. The
 * book-banner results go through a single-flight flag to a background HandlerThread, which either
 * passes them to BannerADMgr or tries the other SDK. onCleared stops that thread.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import android.app.Activity;
import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evrotia.zeroreader.ad.ADDataMgr;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.ad.CSJAD;
import com.evrotia.zeroreader.ad.GDTAD;
import com.evrotia.zeroreader.app.BaseApplication;
import com.evrotia.zeroreader.app.TTAdManagerHolder;
import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CatalogueRequest;
import com.evrotia.zeroreader.network.apiRequestBody.GetChapterRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.CatalogueResponse;
import com.evrotia.zeroreader.network.responsebody.ChapterResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadBookTimeResponseBody;
import com.evrotia.zeroreader.network.responsebody.TestResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.read.BookPageFactory;
import com.evrotia.zeroreader.read.data.ChapterData;
import com.evrotia.zeroreader.read.data.TextLine;
import com.evrotia.zeroreader.ui.main.bookView.bannerAD.BannerADMgr;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBookSharePreferenHelper;
import com.evrotia.zeroreader.util.GOMOStaticsUtil;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserInfoSetting;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReadViewViewModel extends BaseAndroidViewModel {

    /**
     * Message codes for mThreadHandler. Each one names the SDK whose book-banner result is in
     * msg.obj, and that decides which fallback branch runs.
     */
    private  static  final int MSG_BOOKBANNER_CSJ = 1;
    private  static  final int MSG_BOOKBANNER_GDT = 2;

    /**
     * Application context saved by the book-banner loaders before their guard check. Even a load
     * that is skipped because another is running updates it.
     */
    private Context mContext;
    private LiveData<Resource<TestResponseBody>> mTestLiveData;

    private MutableLiveData<GetChapterRequestBody> mChapterRequest = new MutableLiveData<>();
    private MutableLiveData<CatalogueRequest> getCatalogueRequest = new MutableLiveData<>();

    private LiveData<Resource<VolcanonovleResponseBody<ChapterResponseBody>>> mChapterLiveData;
    private LiveData<Resource<VolcanonovleResponseBody<CatalogueResponse>>> mCatalogueLiveData;
    /**
     * Chapter indices waiting to be fetched. Only the head is ever requested, and an entry leaves
     * the queue only through SuccessGetChapter, so a failed fetch stays queued.
     */
    private LinkedList<Integer> mPendingIndex = new LinkedList<>();
    private LinkedList<Integer> mHistoryIndex = new LinkedList<>();

    /**
     * True while a queued chapter fetch is in flight. It is cleared when the queue runs dry or
     * when ErrorGetChapter reports a failure.
     */
    private boolean mIsGetingChapter = false;
    private String                                                         mBookId             = "";

    /**
     * Set by clearChapterPending and cleared by resetDestroy. While it is set, getChapterById does
     * nothing.
     */
    private boolean isDestroy = false;

    private String startKey = "";

    private MutableLiveData<List<TTFeedAd>> ttFeedAdLiveData = new MutableLiveData<>();

    private MutableLiveData<List<TTFeedAd>> bannerADLiveData = new MutableLiveData<>();
    private MutableLiveData<List<TTFeedAd>> bookBannerADLiveData = new MutableLiveData<>();

    private CSJAD csjad = new CSJAD();
    private ADDataMgr mADDataMgr;
    private BannerADMgr mBannerMgr;

    private MutableLiveData<BookRecordUploadRequestBody> bookrecorduploadRequestLiveData = new MutableLiveData<>();
    private LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> bookRecodrdUploadResponseLivedata;

    private CSJADLoadCallBack mCSJCenterADCallBack;
    private CSJADLoadCallBack mCSJCenterBannerADCallBack;

    private MutableLiveData<List<NativeUnifiedADData>> gdtCenterADLiveData = new MutableLiveData<>();
    private MutableLiveData<List<NativeUnifiedADData>> gdtBannerADLiveData = new MutableLiveData<>();
    private MutableLiveData<List<NativeUnifiedADData>> gdtBookBannerADLiveData = new MutableLiveData<>();
    /**
     * Last non-empty GDT book-banner list, returned by getGDT_ADData. It stays null until the
     * first such list arrives.
     */
    private List<NativeUnifiedADData>               nativeUnifiedADData;

    private GDTADLoadCallBack mGDTCenterADCallBack;
    private GDTADLoadCallBack mGDTCenterBannerADCallBack;

    /**
     * The most recently loaded CSJ reward video. Each loadVideoAd success replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private rewardVedioFinishCallBack vedioFinishCallBack;

    private ReadActivityRepository mRepository = new ReadActivityRepository();

    private RewardVideoAD rewardVideoAD;

    private HandlerThread mThread;
    private Handler mThreadHandler;

    private boolean   adLoaded;
    private boolean   videoCached;

    /**
     * Single-flight flag for the book-banner loaders. It is set in tryStartBannerLoad and cleared
     * in every SDK callback. It is volatile because those callbacks may run on threads other than
     * the one that set it.
     */
    private volatile boolean                                               mIsLoadBannerAD;

    private long  mStartReadTime;
    private long  mEndReadTime;
    /**
     * Static, so it is shared by every instance. onStopRead sets it to true whenever it records a
     * positive duration, and nothing in this class resets it.
     */
    public  static boolean mIsNeedUpdateReadTime;

    /**
     * Caller-supplied receiver for CSJ center and banner feed ads. It is kept in a field, so a
     * newer request or clearADCallBack replaces it before an older result arrives.
     */
    public interface CSJADLoadCallBack{
        void onError(int code, String message);
        void onSuccess(List<TTFeedAd> list);
    }

    /**
     * GDT counterpart of CSJADLoadCallBack, used by getGDT_AD and getGDTBanner_AD in the same
     * field-held way.
     */
    public interface  GDTADLoadCallBack{
        void onError(AdError e);
        void onSuccess(List<NativeUnifiedADData> data);
    }

    /**
     * Notified when a reward video counts as finished. CSJ notifies after reward verification and
     * GDT notifies on ad close.
     */
    public interface rewardVedioFinishCallBack{
        void gdtRewardVedioComplete();
        void csjRewardVedioComplete();
    }

    public ReadViewViewModel(@NonNull Application application) {
        super(application);

        // The thread has to be started before getLooper. Until it is started, getLooper has no
        // looper to return.
        mThread = new HandlerThread("viewmodelbook");
        mThread.start();

        mThreadHandler = new Handler(mThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Runs on the HandlerThread. A null or empty list from one SDK triggers the other
                // SDK only when the failed SDK is the configured default, so a chain has at most
                // one fallback. Example with default "gdt": GDT gives no ad, so CSJ is tried; if
                // CSJ then errors, the default is not "jrtt", so the chain stops.
                switch (msg.what){
                    case MSG_BOOKBANNER_GDT:
                        List<NativeUnifiedADData> nativeData = (List<NativeUnifiedADData>) msg.obj;

                        if(nativeData == null || nativeData.size() == 0){
                            // The loader cleared mIsLoadBannerAD before posting this message, so
                            // tryStartBannerLoad inside the retry succeeds.
                            if(AdConfig.getInstanse().getmBookBannerAD().getDefult_ad().equals("gdt")){
                                // mContext is the application context of the one last passed to
                                // a banner loader. The retry reuses it.
                                getReadBannerAD(mContext);
                            }

                        }else{
                            // Ads that arrive before setBannerADDataMgr has been called are
                            // dropped here.
                            if(mBannerMgr != null){
                                mBannerMgr.setmGDTADDatas(nativeData);
                            }
                        }

                        break;

                    case MSG_BOOKBANNER_CSJ:

                        List<TTFeedAd> csjADData = (List<TTFeedAd>) msg.obj;

                        if(csjADData == null || csjADData.size() == 0){
                            if(AdConfig.getInstanse().getmBookBannerAD().getDefult_ad().equals("jrtt")){
                                getGDTBookBanner(mContext);
                            }

                        }else{
                            if(mBannerMgr != null) {
                                mBannerMgr.setmCSJADDatas(csjADData);
                            }
                        }

                        break;
                }
            }
        };

        // Each new value of mChapterRequest makes switchMap drop the previous repository LiveData.
        // A late result from an earlier request therefore never reaches observers of
        // mChapterLiveData.
        mChapterLiveData = Transformations.switchMap(mChapterRequest,
                new Function<GetChapterRequestBody, LiveData<Resource<VolcanonovleResponseBody<ChapterResponseBody>>>>() {
                    @Override
                    public LiveData<Resource<VolcanonovleResponseBody<ChapterResponseBody>>> apply(GetChapterRequestBody getChapterRequestBody) {
                        return mRepository.getChapterById(getChapterRequestBody);
                    }
                });

        // Same switchMap pattern for the catalogue. Plain and paged requests share
        // getCatalogueRequest, so the newer of the two replaces the older.
        mCatalogueLiveData = Transformations.switchMap(getCatalogueRequest,
                new Function<CatalogueRequest, LiveData<Resource<VolcanonovleResponseBody<CatalogueResponse>>>>() {
                    @Override
                    public LiveData<Resource<VolcanonovleResponseBody<CatalogueResponse>>> apply(CatalogueRequest catalogueRequest) {
                        return mRepository.getCatalugue(catalogueRequest);
                    }
                });

        // Upload results reach observers only when bookrecorduploadRequestLiveData is set.
        // uploadBookRecord sends its data directly and does not feed this chain.
        bookRecodrdUploadResponseLivedata =  Transformations.switchMap(bookrecorduploadRequestLiveData,
                new Function<BookRecordUploadRequestBody, LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>>>() {
                    @Override
                    public LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> apply(BookRecordUploadRequestBody input) {
                        return mRepository.uploadBookRecord(input);
                    }
                });
    }

    public void setBookId(String bookid) {
        this.mBookId = bookid;
    }

    public String getBookId() {
        return mBookId;
    }

    //拉取章节
    public void getChapterById(final int index, final boolean isreset, Context context) {

        // After clearChapterPending, direct fetches are ignored until resetDestroy is called.
        if(isDestroy){
            return;
        }

        // Fetches one chapter right away, outside the pending queue, and does not change
        // mIsGetingChapter. The id is sent as a decimal string, so index 12 becomes "12".
        GetChapterRequestBody body = new GetChapterRequestBody(context);
        body.setBookid(mBookId);
        body.setChapter_id(index + "");
        mChapterRequest.setValue(body);
    }

    /**
     * Requests the head of the queue but does not dequeue it. Example: with queue [5, 6], chapter
     * 5 is requested. SuccessGetChapter(5) leaves [6], the next call requests 6, and a call on the
     * empty queue clears mIsGetingChapter.
     */
    public void getChapterByPending(Context context) {
        if (mPendingIndex.size() > 0) {
            mIsGetingChapter = true;

            GetChapterRequestBody body = new GetChapterRequestBody(context);
            body.setBookid(mBookId);
            body.setChapter_id(mPendingIndex.getFirst() + "");
            mChapterRequest.setValue(body);
        }else{
            mIsGetingChapter = false;
        }
    }

    public void clearChapterPending(){
        // Emptying the queue also makes the next getChapterByPending take the empty branch, so no
        // queued fetch resumes.
        isDestroy = true;
        mPendingIndex.clear();
    }

    public void resetDestroy(){
        isDestroy = false;
    }

    public void setADDataMgr(ADDataMgr mgr){
        this.mADDataMgr = mgr;

    }

    public void setBannerADDataMgr(BannerADMgr mgr){
        this.mBannerMgr = mgr;
    }

    public void SuccessGetChapter(int index) {
        // index is boxed here, so indexOf searches for the value. The remove below receives an
        // int, so it removes by position. Example: queue [7, 9] with index 9 gives position 1, and
        // the queue becomes [7]. An index that is not queued is ignored.
        int pending = mPendingIndex.indexOf(index);
        if (pending >= 0) {
            mPendingIndex.remove(pending);
        }
    }

    public void ErrorGetChapter() {
        // Leaves the queue untouched, so the failed head is the one requested again by the next
        // getChapterByPending.
        mIsGetingChapter = false;
    }

    public void getCatalogue(String bookid, Context context) {
        CatalogueRequest request = new CatalogueRequest(context);
        // The user id is taken from UserInfoSetting and sent as a string.
        request.setUserid(UserInfoSetting.getSPHasData(context) + "");
        // Page size -1 with no page index set, unlike getCataloguePaging, which asks for pages of
        // 1000 starting at pageIndex.
        request.setPage_size(-1);
        request.setBookid(bookid);
        getCatalogueRequest.setValue(request);
    }

    public void getCataloguePaging(String bookid, Context context,int pageIndex) {
        CatalogueRequest request = new CatalogueRequest(context);
        request.setUserid(UserInfoSetting.getSPHasData(context) + "");
        request.setPage_size(1000);
        request.setPage_index(pageIndex);
        request.setBookid(bookid);
        getCatalogueRequest.setValue(request);
    }

    public void getCateloguePaging(CatalogueRequest request){
        // A null request is ignored so that the switchMap never runs with null.
        if(request != null){
            getCatalogueRequest.setValue(request);
        }
    }

    public MutableLiveData<List<TTFeedAd>> getTTFeedAdLiveData() {
        return ttFeedAdLiveData;
    }

    public MutableLiveData<List<TTFeedAd>> getBannerADLiveData() {
        return bannerADLiveData;
    }

    public MutableLiveData<List<TTFeedAd>> getBookBannerADLiveData() {
        return bookBannerADLiveData;
    }

    public LiveData<Resource<VolcanonovleResponseBody<CatalogueResponse>>> getmCatalogueLiveData() {
        return mCatalogueLiveData;
    }

    public LiveData<CatalogueRequest> getCatalogueRequest() {
        return getCatalogueRequest;
    }

    public LiveData<GetChapterRequestBody> getChapterRequestBodyLiveData() {
        return mChapterRequest;
    }

    public LiveData<Resource<VolcanonovleResponseBody<ChapterResponseBody>>> getmChapterLiveData() {
        return mChapterLiveData;
    }

    public void saveBookRecord(BookRecord bookRecord){
        // Insert or update keyed by record id. The lookup and the write are two separate
        // repository calls.
        BookRecord record = mRepository.getBookRecordById(bookRecord.getId());
        if(record == null){
            mRepository.saveBookRecord(bookRecord);
        }else{
            mRepository.updateBookRecord(bookRecord);
        }
    }

    public BookrackInfo getBookrackInfo(String bookid) {
        return mRepository.getBookrackItem(bookid);
    }

    public void updateBookrackInfo(BookrackInfo bookrackInfo) {
        mRepository.updateBookrackInfo(bookrackInfo);
    }

    public List<BookrackInfo> getBookrackInfos() {
        return mRepository.getBookrackInfo();
    }

    public void onStartRead(){
        // Marks the start of a reading session for onStopRead. The data key is captured too, but
        // onStopRead works out its own key.
        mStartReadTime = System.currentTimeMillis();
        startKey = ReadBookSharePreferenHelper.getDataKey();
    }

    public void uploadReadTime(Context context){

        // Reads the day's read time as an int from the "readtime" store, under a key built from
        // the user and the day. Nothing is sent when it is zero or less.
        int readTime = ReadBookSharePreferenHelper.getInstance(context, "readtime").getInt(ReadBookSharePreferenHelper.getUserDayKey(context));

        if(readTime > 0){

            // Seconds since the epoch as a string. For example, 12345678 ms becomes "12345". The
            // same string goes into the request and into the signature, so the two have to match.
            String uniquenessTime =System.currentTimeMillis() / 1000L + "";
            ReadBookTimeRequestBody requestBody = new ReadBookTimeRequestBody(context);
            requestBody.setRead_time(readTime);
            requestBody.setUniquenessTime(uniquenessTime);
            requestBody.setUserid(UserInfoSetting.getSPHasData(context) + "");

            //sign = md5(前缀 + userid + uniquenessTime + 后缀)
            String content = "SIGN_SALT_PREFIX" + requestBody.getUserid() + uniquenessTime + "SIGN_SALT_SUFFIX";
            // The signature is the MD5 of the prefix, the user id, the seconds string and the
            // suffix, concatenated in that order.
            String key = Md5Util.encrypt32(content);

            requestBody.setSign(key);
            //new Date() 为获取当前系统时间
            Date date = new Date();
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = null;
            // Formatted in the device's default time zone and locale, because SimpleDateFormat is
            // given neither.
            simpleDateFormat = new SimpleDateFormat(dateFormat);
            requestBody.setRead_time_date(simpleDateFormat.format(date));

            RetrofitManager.getInstance().uploadReadTime(requestBody, new RetrofitManager.NetWorkCallBack<VolcanonovleResponseBody<ReadBookTimeResponseBody>>() {
                @Override
                public void onSuccess(Response<VolcanonovleResponseBody<ReadBookTimeResponseBody>> response) {
                    // Uses the application instance instead of the caller's context, because the
                    // callback may run after that screen has gone. Removing the key means a time
                    // already uploaded is not sent again, while a failed upload keeps it for the
                    // next call.
                    ReadBookSharePreferenHelper.getInstance(
                            BaseApplication.getInstance(),
                            "readtime").
                            getSharedPreferences().edit().remove(ReadBookSharePreferenHelper.getUserDayKey(BaseApplication.getInstance())).apply();
                    EventCenter.sendEvent(EventType.BOOKRACK_UPDATE_READBOOKTIME, null);
                }

                @Override
                public void onError(Call<VolcanonovleResponseBody<ReadBookTimeResponseBody>> call) {

                }
            });
        }
    }

    public void onStopRead(Context context){
        mEndReadTime = System.currentTimeMillis();

        // The key is taken at stop time, not from startKey.
        String key = ReadBookSharePreferenHelper.getDataKey();

        // Elapsed milliseconds since onStartRead. A zero or negative span writes nothing.
        long len = mEndReadTime  - mStartReadTime;

        if(len > 0){
            mIsNeedUpdateReadTime = true;

            SharedPreferences preferences = ReadBookSharePreferenHelper.getInstance(context, "help").getSharedPreferences();
            long  savelen = preferences.getLong(key,0);
            // Adds to the stored total rather than replacing it. Example: 60000 stored plus a
            // 30000 session gives 90000. This goes to the "help" store, which uploadReadTime does
            // not read.
            ReadBookSharePreferenHelper.getInstance(context, "help").getEditor().putLong(key,savelen + len).apply();
            EventCenter.sendEvent(EventType.BOOKRACK_UPDATE_READBOOKTIME,null);
        }
    }

    public void onlySaveBookRecord(BookPageFactory bookPageFactory,Context context){
        // The data is cast to ChapterData, so it has to be one. A null or empty book id skips the
        // save.
        if(bookPageFactory.getBookDataControl().getData() != null){
            ChapterData chapterData = (ChapterData)bookPageFactory.getBookDataControl().getData();
            if(chapterData.getmBookId() != null && !chapterData.getmBookId().equals("")){
                // Reuses the stored record when there is one, so fields not set below keep their
                // saved values.
                BookRecord record = mRepository.getBookRecordById(chapterData.getmBookId());
                if (record == null) {
                    record = new BookRecord();
                }

                record.setBookname(chapterData.getmBookName());
                record.setChaptercount(chapterData.getmAllChapterCount());
                record.setChapterid(chapterData.getmIndex());
                record.setChaptername(chapterData.getmChapterName());
                record.setId(chapterData.getmBookId());
                record.setBookindex(bookPageFactory.getCurBookIndex());

                // The snippet is the first line of the current page when one exists. Otherwise it
                // is the whole chapter content. A first line whose text is null leaves the snippet
                // as it was.
                if(bookPageFactory.getCurPageData() != null && bookPageFactory.getCurPageData().getmLines() != null && bookPageFactory.getCurPageData().getmLines().size() > 0){
                    TextLine option = bookPageFactory.getCurPageData().getmLines().get(0);
                    if(option.getmStr() != null){
                        record.setChapterOneContent(option.getmStr());
                    }
                }else{
                    record.setChapterOneContent(chapterData.getmContent());
                }
                saveBookRecord(record);
            }
        }
    }

    /**
     * Saves the BookRecord first, then updates the bookrack entry, but only for a book that is
     * already on the rack.
     */
    public void saveBookRecord(BookPageFactory bookPageFactory,Context context) {

        if(bookPageFactory.getBookDataControl().getData() != null){
            onlySaveBookRecord(bookPageFactory, context);

            ChapterData chapterData = (ChapterData)bookPageFactory.getBookDataControl().getData();

            BookrackInfo bookrackInfo = getBookrackInfo(chapterData.getmBookId());

            if (bookrackInfo != null) {
                bookrackInfo.setChapterindex(chapterData.getmIndex());
                bookrackInfo.setBookindex(bookPageFactory.getCurBookIndex());
                bookrackInfo.setFirstchapterinfo(chapterData.getmContent());
                bookrackInfo.setChaptercount(chapterData.getmAllChapterCount());
                bookrackInfo.setLastreadtime(System.currentTimeMillis());
                // Float division, so index 30 of 120 chapters gives 0.25. A count of 0 gives
                // infinity or NaN rather than an exception.
                bookrackInfo.setProgress(((chapterData.getmIndex() * 1.0f) / (chapterData.getmAllChapterCount()) * 1.0f));

                if(bookPageFactory.getCurPageData() != null && bookPageFactory.getCurPageData().getmLines() != null && bookPageFactory.getCurPageData().getmLines().size() > 0){
                    TextLine option = bookPageFactory.getCurPageData().getmLines().get(0);
                    if(option.getmStr() != null){
                        bookrackInfo.setFirstchapterinfo(option.getmStr());
                    }
                }else{
                    bookrackInfo.setFirstchapterinfo(chapterData.getmContent());
                }

                if (bookrackInfo != null) {
                    updateBookrackInfo(bookrackInfo);
                }

                // Listeners get the updated entry after it is stored, and then the book id is
                // added to the pending update list.
                EventCenter.sendEvent(EventType.BOOKRACK_ITEM_UPDATE, bookrackInfo);
                saveUpdateId(bookrackInfo, context);
            }
        }
    }

    public BookRecord getBookRecord(String bookid) {
        return mRepository.getBookRecordById(bookid);
    }

    public void uploadBookRecord(Context context, String bookid, int chapid) {
        Log.i("uuuu", "上传阅读记录");

        // The upload body is a JSON array holding one object, for example
        // [{"bookid":"b1","my_lastcid":7,"status":1,"char_index":1}], sent as a string.
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("bookid", bookid);
        object.addProperty("my_lastcid", chapid);
        object.addProperty("status", 1);
        object.addProperty("char_index", 1);
        array.add(object);

        BookRecordUploadRequestBody body = new BookRecordUploadRequestBody(context);
        body.setDatas(array.toString());
        // Success and failure are both ignored, so nothing retries a failed upload.
        RetrofitManager.getInstance().uploadReadRecord(body, new RetrofitManager.NetWorkCallBack<VolcanonovleResponseBody<BookRecordUploadResponse>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<BookRecordUploadResponse>> response) {

            }

            @Override
            public void onError(Call<VolcanonovleResponseBody<BookRecordUploadResponse>> call) {

            }
        });
    }

    public LiveData<Resource<VolcanonovleResponseBody<BookRecordUploadResponse>>> getBookRecodrdUploadResponseLivedata() {
        return bookRecodrdUploadResponseLivedata;
    }

    private void saveUpdateId(BookrackInfo bookrackInfo, Context context) {
        // Ids are kept as one underscore-joined string. Example: "a_b" with id "c" becomes
        // "a_b_c", and id "b" leaves it unchanged. An empty stored value starts the list with this
        // id alone.
        String datas = SharePreferenceUtil.getInstance(context, "userLogin").getString("update_id_save");
        if (!datas.equals("")) {
            boolean b = false;
            String[] idsLsit = datas.split("_");
            for (String id : idsLsit) {
                if (id.equals(bookrackInfo.getId())) {
                    b = true;
                    break;
                }
            }

            if (!b) {
                SharePreferenceUtil.getInstance(context, "userLogin").putString("update_id_save", datas + "_" + bookrackInfo.getId());
            }
        } else {
            SharePreferenceUtil.getInstance(context, "userLogin").putString("update_id_save", bookrackInfo.getId());
        }
    }

    public void getADInfo(Context context,CSJADLoadCallBack CSJCenterADCallBack){
        // The callback is held in a field, so the result goes to whichever callback is current
        // when it arrives, or to none after clearADCallBack.
        mCSJCenterADCallBack = CSJCenterADCallBack;
        TTAdNative.FeedAdListener mListener = new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                List<TTFeedAd> list = new ArrayList<>();
                if(mCSJCenterADCallBack != null){
                    mCSJCenterADCallBack.onError(i,s);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFeedAdLoad(final List<TTFeedAd> ads) {

                if(ads != null && !ads.isEmpty()){
                    for(TTFeedAd ad : ads){
                        // The context is cast to Activity, so callers have to pass one.
                        ad.setActivityForDownloadApp((Activity)context);
                    }

                    ads.get(0).getImageMode();
                    ads.get(0).getImageList();
                    ads.get(0).getTitle();
                    ads.get(0).getDescription();

                    // An empty or null list calls neither callback, so the caller hears nothing.
                    if(mCSJCenterADCallBack != null){
                        mCSJCenterADCallBack.onSuccess(ads);
                    }
                }
            }
        };

        // Requests the center feed ad at 640 by 320.
        csjad.loadFeedAd(context, AdConfig.CSJ_READ_CENTER_ID,640, 320,mListener);
    }

    public void getBannerAD(Context context,CSJADLoadCallBack CSJCenterBannerADCallBack){
        // Same flow as getADInfo, using the banner slot id and its own callback field.
        mCSJCenterBannerADCallBack = CSJCenterBannerADCallBack;
        TTAdNative.FeedAdListener mListener = new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                List<TTFeedAd> list = new ArrayList<>();
                if(mCSJCenterBannerADCallBack != null){
                    mCSJCenterBannerADCallBack.onError(i,s);
                }
            }



            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFeedAdLoad(final List<TTFeedAd> ads) {

                if(ads != null && !ads.isEmpty()){
                    for(TTFeedAd ad : ads){
                        ad.setActivityForDownloadApp((Activity)context);
                    }

                    ads.get(0).getImageMode();
                    ads.get(0).getImageList();
                    ads.get(0).getTitle();
                    ads.get(0).getDescription();

                    if(mCSJCenterBannerADCallBack != null){
                        mCSJCenterBannerADCallBack.onSuccess(ads);
                    }
                }
            }
        };

        // Requests the banner feed ad at 640 by 320.
        csjad.loadFeedAd(context, AdConfig.CSJ_READ_BANNER_ID,640, 320,mListener);
    }

    public void getReadBannerAD(Context context){

        mContext = context.getApplicationContext();

        // Returns at once while another book-banner load, from either SDK, is in flight.
        if(!tryStartBannerLoad()){
            return;
        }

        // Book banner from CSJ at 76 by 50. Results go to mThreadHandler rather than to a
        // callback.
        csjad.loadFeedAd(context, AdConfig.CSJ_BOOK_BANNER_ID,76, 50,new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // The flag is cleared before posting, so a fallback started on the handler thread
                // can pass tryStartBannerLoad.
                mIsLoadBannerAD = false;
                // On error an empty list is posted, which lets the handler try GDT when "jrtt" is
                // the default.
                List<TTFeedAd> list = new ArrayList<>();
                Log.i("aaaa", "csj error = " + s);
                Message msg = Message.obtain();
                msg.what = MSG_BOOKBANNER_CSJ;
                msg.obj = list;
                mThreadHandler.sendMessage(msg);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                // An empty success list posts no message, so no fallback follows it.
                mIsLoadBannerAD = false;
                if(ads != null && !ads.isEmpty()){
                    for(TTFeedAd ad : ads){
                        ad.setActivityForDownloadApp((Activity)context);
                    }

                    ads.get(0).getImageMode();
                    ads.get(0).getImageList();
                    ads.get(0).getTitle();
                    ads.get(0).getDescription();

                    Message msg = Message.obtain();
                    msg.what = MSG_BOOKBANNER_CSJ;
                    msg.obj = ads;
                    mThreadHandler.sendMessage(msg);
                }
            }
        });
    }

    public void getGDTBookBanner(Context context){
        mContext = context.getApplicationContext();
        // Shares the single-flight flag with getReadBannerAD, so only one book banner load runs at
        // a time.
        if(!tryStartBannerLoad()){
            return;
        }
        GDTAD.loadNativeUnifiedAD(context, AdConfig.GDT_BOOK_BANNER_ID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {

                mIsLoadBannerAD = false;
                Log.i("aaaa", "gdt ad = " + list.size());
                if (list != null && list.size() > 0) {
                    // Only a non-empty list replaces the cached data returned by getGDT_ADData.
                    nativeUnifiedADData = list;
                    Log.i("rrrr","title = " + list.get(0).getTitle());
                }

                // The list is posted whether or not it is empty. The handler decides between
                // BannerADMgr and a CSJ retry.
                Message msg = Message.obtain();
                msg.what = MSG_BOOKBANNER_GDT;
                msg.obj = list;
                mThreadHandler.sendMessage(msg);
            }

            @Override
            public void onNoAD(AdError admError) {
                mIsLoadBannerAD = false;
                Log.i("aaaa", "gdt error = " + admError.getErrorMsg());
                // No ad is turned into an empty list, so the handler treats it like an empty load.
                List<NativeUnifiedADData> list = new ArrayList<>();
                Message msg = Message.obtain();
                msg.what = MSG_BOOKBANNER_GDT;
                msg.obj = list;
                mThreadHandler.sendMessage(msg);
            }
        });
    }

    public void getGDT_AD(Context context,GDTADLoadCallBack GDTCenterADCallBack){
        mGDTCenterADCallBack = GDTCenterADCallBack;
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The list is passed on unchecked, empty included, unlike the CSJ paths.
                if(mGDTCenterADCallBack != null){
                    mGDTCenterADCallBack.onSuccess(list);
                }
            }

            @Override
            public void onNoAD(AdError admError) {
                if(mGDTCenterADCallBack != null){
                    mGDTCenterADCallBack.onError(admError);
                }
            }
        };
        // Center GDT ad, reported through mGDTCenterADCallBack.
        GDTAD.loadNativeUnifiedAD(context, AdConfig.GDT_READ_CENTER_ID,nativeADUnifiedListener);
    }

    public void getGDTBanner_AD(Context context,GDTADLoadCallBack GDTCenterBannerADCallBack){
        mGDTCenterBannerADCallBack = GDTCenterBannerADCallBack;
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if(mGDTCenterBannerADCallBack != null){
                    mGDTCenterBannerADCallBack.onSuccess(list);
                }
            }

            @Override
            public void onNoAD(AdError admError) {
                if(mGDTCenterBannerADCallBack != null) {
                    mGDTCenterBannerADCallBack.onError(admError);
                }
            }
        };
        // Banner GDT ad, reported through mGDTCenterBannerADCallBack.
        GDTAD.loadNativeUnifiedAD(context, AdConfig.GDT_READ_BANNER_ID,nativeADUnifiedListener);
    }

    public void clearADCallBack(){
        // Loads still running finish into null fields and their results are dropped. The reward
        // callback and the book-banner path are not affected.
        mCSJCenterADCallBack = null;
        mCSJCenterBannerADCallBack = null;
        mGDTCenterBannerADCallBack = null;
        mGDTCenterADCallBack = null;
    }

    public LiveData<List<NativeUnifiedADData>> getGDTCenterADLiveData() {
        return gdtCenterADLiveData;
    }

    public LiveData<List<NativeUnifiedADData>> getGDTBannerADLiveData() {
        return gdtBannerADLiveData;
    }

    public LiveData<List<NativeUnifiedADData>> getGDTBookBannerADLiveData() {
        return gdtBookBannerADLiveData;
    }
    public List<NativeUnifiedADData> getGDT_ADData(){
        return nativeUnifiedADData;
    }

    /**
     * The video is shown as soon as it loads, so the context must be an Activity. Completion is
     * reported only when the reward is verified.
     */
    public void loadVideoAd(Context context) {

        // Each call builds a new slot and a new native loader, so repeated calls load and show
        // separate ads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.CSJ_REWARD_VEDIO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("eeee","onError = " + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                // Reports a load event. onAdShow below reports a show event for the same slot.
                GOMOStaticsUtil.uploadStaticData_105(context,"a000",AdConfig.CSJ_REWARD_VEDIO_ID,"517");

                mttRewardVideoAd = ttRewardVideoAd;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        GOMOStaticsUtil.uploadStaticData_105(context,"f000",AdConfig.CSJ_REWARD_VEDIO_ID,"517");

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        //激励视频关闭
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        Log.i("eeee","onError2 = ");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Completion is reported only for a verified reward and only when a finish
                        // callback has been set.
                        if (b && vedioFinishCallBack != null) {
                            vedioFinishCallBack.csjRewardVedioComplete();
                        }

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                //设置下载监听器
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
                // The ad is shown as soon as its listeners are attached, using the Activity cast
                // of the caller's context.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd((Activity)context);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    public void setVedioFinishCallBack(rewardVedioFinishCallBack vedioFinishCallBack){
        this.vedioFinishCallBack = vedioFinishCallBack;
    }

    public void showGDTVideoAd(Context context){
        // Each call replaces rewardVideoAD. The listener reads the field, not a captured local.
        rewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_APP_ID", AdConfig.GDT_REWARD_VEDIO_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                //广告成功加载回调
                if(!rewardVideoAD.hasShown()){
                    // 确保广告未曝光才进行 showAD
                    long delta = 1000; // 在过期时间前留出缓冲
                    // Shows only when at least one second remains before expiry. Example: with
                    // expiry at 50000 ms of elapsed time, it shows only while now is below 49000.
                    if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                        rewardVideoAD.showAD();
                    }
                }
            }

            @Override
            public void onVideoCached() {
                //视频素材加载到本地后的回调
            }

            @Override
            public void onADShow() {
                //广告曝光时的回调
            }

            @Override
            public void onADExpose() {
                //广告曝光回调
            }

            @Override
            public void onReward() {
                //视频播放达到激励条件的回调
            }

            @Override
            public void onADClick() {
                //广告点击时的回调
            }

            @Override
            public void onVideoComplete() {
                //视频素材播放完毕的回调
            }

            @Override
            public void onADClose() {
                //广告被关闭的回调
                if(vedioFinishCallBack != null){
                    // GDT completion is reported on close whether or not onReward fired, unlike
                    // the CSJ path, which waits for verification.
                    vedioFinishCallBack.gdtRewardVedioComplete();
                }
            }

            @Override
            public void onError(AdError adError) {
                //广告错误的回调
            }
        });
        // Loading is asynchronous. Showing happens later, in onADLoad.
        rewardVideoAD.loadAD();
    }

    public TTRewardVideoAd getMttRewardVideoAd(){
        return mttRewardVideoAd;
    }

    /**
     * Synchronized check-and-set, so two concurrent callers cannot both start a load. The flag is
     * cleared only in the SDK callbacks, so until one arrives every later book-banner request
     * returns early.
     */
    private synchronized boolean tryStartBannerLoad(){
        if(mIsLoadBannerAD){
            return false;
        }
        mIsLoadBannerAD = true;
        return true;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Quitting drops messages still queued. Later sends from ad callbacks return false and are
        // not handled.
        mThread.quit();
    }
}
