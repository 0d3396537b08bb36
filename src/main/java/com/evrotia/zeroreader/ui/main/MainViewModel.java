/*
 * Holds the home screen's server requests as LiveData pipes: a setter or send method puts a
 * request body into a MutableLiveData, and a Transformations.switchMap turns each new body into
 * the LiveData that a MainRepository call returns, which the matching getter exposes. A switchMap
 * calls the repository only while its result is observed, so a caller must observe the getter's
 * LiveData before the request goes out. The ViewModel keeps the bookrack update observed itself
 * until onCleared. Past days' reading time is sent outside this pattern, one stored entry at a
 * time through RetrofitManager, and each success starts the next upload. Ad preloading needs
 * setAdCache first, and the last three methods start SDKs or logging.
 */
package com.evrotia.zeroreader.ui.main;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evrotia.zeroreader.ad.ADDataMgr;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.ad.GDTAD;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.evrotia.zeroreader.app.BaseApplication;
import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.RetrofitManager;
import com.evrotia.zeroreader.network.apiRequestBody.ADConfigRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ActiveRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableEntryRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateUploadRequestBody;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.ActiveResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateRequest2;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateResponseBody;
import com.evrotia.zeroreader.network.responsebody.ForceUpdateVersionResponseBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadBookTimeResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableEntryResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.forceUpdateUploadResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBookSharePreferenHelper;
import com.cs.statistic.StatisticsManager;
import com.evrotia.zeroreader.util.DisplayUtils;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.Md5Util;
import com.umeng.message.PushAgent;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.UserInfoSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request fields keep the last body set, so a request getter returns whatever was sent most
 * recently.
 */
public class MainViewModel extends BaseAndroidViewModel {

    private MutableLiveData<TouristLoginRequestBody> mTouristLoginRequestBody = new MutableLiveData<>();
    private MutableLiveData<ADConfigRequestBody> mADConfigRequestBody = new MutableLiveData<>();
    /**
     * Also stores the last bookrack request, because updateBookInfo reads it back and reuses that
     * object.
     */
    private MutableLiveData<BookrackUpdateRequest2> bookUpdateRequestLivedata2 = new MutableLiveData<>();
    private MutableLiveData<String> request = new MutableLiveData<>();
    /**
     * Never given a value of its own; it keeps mbookUpdateLiveData2 active and reacts to its
     * results in the constructor.
     */
    private MediatorLiveData<Boolean> bookrackUpdateResult = new MediatorLiveData<>();
    private LiveData<Resource<TouristLoginResponseBody>> mTouristLoginResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>> mADConfigLiveData;
    private MutableLiveData<forceUpdateRequestBody> forceUpdateRequest = new MutableLiveData<>();
    private MutableLiveData<forceUpdateUploadRequestBody> uploadRequestBodyMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody = new MutableLiveData<>();
    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoResponseBody;
    private MutableLiveData<OtherLoginRequestBody> mOtherLoginRequestBody = new MutableLiveData<>();
    private LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> mOtherLoginResponseBody;


    /**
     * Every switchMap in this class gets its LiveData from this one repository, and updateBookInfo
     * also reads book records through it.
     */
    private MainRepository mMainRepository = new MainRepository();

    /**
     * Kept from updateBookInfo so the bookrack result handler can reach the "userLogin"
     * preferences; it holds whichever Context was passed last.
     */
    private Context mContext;

    /**
     * Calls updateBookrack2 for each body that updateBookInfo sets; bookrackUpdateResult is its
     * only subscriber.
     */
    private LiveData<Resource<BookrackUpdateResponseBody>> mbookUpdateLiveData2 = Transformations.switchMap(bookUpdateRequestLivedata2, new Function<BookrackUpdateRequest2, LiveData<Resource<BookrackUpdateResponseBody>>>() {
        @Override
        public LiveData<Resource<BookrackUpdateResponseBody>> apply(BookrackUpdateRequest2 input) {
            return mMainRepository.updateBookrack2(input);
        }
    });

    /**
     * Kept as one instance so that onCleared removes exactly the observer the constructor
     * registered.
     */
    private final Observer<Boolean> bookrackUpdateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean ignored) {
        }
    };

    @Override
    protected void onCleared() {
        // A forever observer has no lifecycle to end it, so without this removal the mediator and
        // the repository LiveData behind it would stay observed after the ViewModel is discarded.
        bookrackUpdateResult.removeObserver(bookrackUpdateObserver);
    }

    /**
     * Wires the bookrack result handler first and then builds four switchMaps here; the rest are
     * field initializers, which Java runs before this body, so every response getter returns
     * non-null once construction ends.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);
        bookrackUpdateResult.addSource(mbookUpdateLiveData2, new Observer<Resource<BookrackUpdateResponseBody>>() {
            @Override
            public void onChanged(@Nullable Resource<BookrackUpdateResponseBody> bookrackUpdateResponseBodyResource) {
                // Only SUCCESS clears the saved ids. Any other status leaves "update_id_save"
                // unchanged, so a later updateBookInfo sends the same first id again.
                if (bookrackUpdateResponseBodyResource.status == Status.SUCCESS) {
                    //更新成功
                    if (mContext != null) {
                        // Clears the whole underscore-joined id list, including ids after the
                        // first, which updateBookInfo did not send.
                        SharePreferenceUtil.getInstance(mContext, "userLogin").putString("update_id_save", "");
                    }
                }
            }
        });
        // Nothing else observes the result, so the ViewModel does: without an active observer the
        // switchMap above never calls the repository and updateBookInfo sends nothing.
        bookrackUpdateResult.observeForever(bookrackUpdateObserver);

        // The tourist login body goes to getBookDetailData, and that LiveData becomes the login
        // result; each apply also prints a line to standard output.
        mTouristLoginResponseBody = Transformations.switchMap(mTouristLoginRequestBody, new Function<TouristLoginRequestBody, LiveData<Resource<TouristLoginResponseBody>>>() {
            @Override
            public LiveData<Resource<TouristLoginResponseBody>> apply(TouristLoginRequestBody input) {
                System.out.println("mTouristLoginResponseBody apply-------------");
                return mMainRepository.getBookDetailData(input);
            }
        });

        mADConfigLiveData = Transformations.switchMap(mADConfigRequestBody, new Function<ADConfigRequestBody, LiveData<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>> apply(ADConfigRequestBody input) {
                return mMainRepository.getADConfig(input);
            }
        });

        mUserInfoResponseBody = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody input) {
                return mMainRepository.getUserInfo(input);
            }
        });

        mOtherLoginResponseBody = Transformations.switchMap(mOtherLoginRequestBody, new Function<OtherLoginRequestBody, LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> apply(OtherLoginRequestBody input) {
                return mMainRepository.getOtherLoginData(input);
            }
        });
    }

    /**
     * setValue must run on the main thread; the request is made only once getTouristLoginData has
     * an active observer.
     */
    public void setTouristLoginData(TouristLoginRequestBody body) {
        mTouristLoginRequestBody.setValue(body);
    }

    public LiveData<Resource<TouristLoginResponseBody>> getTouristLoginData() {
        return mTouristLoginResponseBody;
    }

    //升级信息
    private LiveData<Resource<ForceUpdateVersionResponseBody>> mForceUpdateLiveData = Transformations.switchMap(forceUpdateRequest, new Function<forceUpdateRequestBody, LiveData<Resource<ForceUpdateVersionResponseBody>>>() {
        @Override
        public LiveData<Resource<ForceUpdateVersionResponseBody>> apply(forceUpdateRequestBody input) {
            return mMainRepository.foreceUpdateVersion(input);
        }
    });

    /**
     * Sends the report built by forceUpdateUpload.
     */
    private LiveData<Resource<forceUpdateUploadResponseBody>> mforceUpdateUploadLiveData = Transformations.switchMap(uploadRequestBodyMutableLiveData, new Function<forceUpdateUploadRequestBody, LiveData<Resource<forceUpdateUploadResponseBody>>>() {
        @Override
        public LiveData<Resource<forceUpdateUploadResponseBody>> apply(forceUpdateUploadRequestBody input) {
            return mMainRepository.foreceUpdateUpload(input);
        }
    });

    /**
     * 检测需要升级的信息
     */
    public void checkVersionUpdateInfo(Context context) {
        // The body takes all its fields from the Context; this method adds nothing to it.
        forceUpdateRequestBody mforceUpdateRequestBody = new forceUpdateRequestBody(context);
        forceUpdateRequest.setValue(mforceUpdateRequestBody);
    }

    public LiveData<Resource<ForceUpdateVersionResponseBody>> getmForceUpdateLiveData() {
        return mForceUpdateLiveData;
    }

    public LiveData<Resource<forceUpdateUploadResponseBody>> getforeceUploadLiveData() {
        return mforceUpdateUploadLiveData;
    }

    //上报升级信息

    public void forceUpdateUpload(Context context, String newVersion) {
        forceUpdateUploadRequestBody upload = new forceUpdateUploadRequestBody(context);
        // The new version string is the only field set here beyond what the Context supplies.
        upload.setNew_verson(newVersion);
        uploadRequestBodyMutableLiveData.setValue(upload);
    }

    //拉取广告配置信息
    public void getADConfig(Context context) {
        // Each call builds a fresh body, so a repeated call asks the server again.
        ADConfigRequestBody body = new ADConfigRequestBody(context);
        mADConfigRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>> getmADConfigLiveData() {
        return mADConfigLiveData;
    }

    private MutableLiveData<ActiveRequestBody> activeRequest = new MutableLiveData<>();

    /**
     * Carries the body that activeData sets, including the oaid passed to it.
     */
    private LiveData<Resource<VolcanonovleResponseBody<ActiveResponseBody>>> activieLiveData = Transformations.switchMap(activeRequest, new Function<ActiveRequestBody, LiveData<Resource<VolcanonovleResponseBody<ActiveResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<ActiveResponseBody>>> apply(ActiveRequestBody input) {
            return mMainRepository.activeData(input);
        }
    });


    /**
     * 激活数据
     */
    public void activeData(Context context, String oaidString) {
        ActiveRequestBody activeRequestBody = new ActiveRequestBody(context);
        activeRequestBody.setOaid(oaidString);
        activeRequest.setValue(activeRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<ActiveResponseBody>>> getActivieLiveData() {
        return activieLiveData;
    }


    //上传前几日阅读记录


    public void uploadOtherDayReadTime(Context context) {
        // Scans the "readtime" preferences, whose keys take the form prefix_userid#Y_M_D, and
        // starts at most one upload per call. That upload's success callback deletes its key and
        // calls this method again, so entries go out one by one until none is eligible or an
        // upload fails.
        Map<String, ?> readTimeMap = ReadBookSharePreferenHelper.getInstance(context, "readtime").getSharedPreferences().getAll();
        // Gathers keys whose userid differs from the current one; they are deleted after the scan.
        List<String> removeTime = new ArrayList<>();
        if (readTimeMap.size() > 0) {
            //有数据需要提交  获取该次数据进行提交
            Set<String> keys = readTimeMap.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String realKey = iterator.next();
                // Keys that fail any of the format checks below are neither uploaded nor deleted.
                int v = ReadBookSharePreferenHelper.getInstance(context, "readtime").getInt(realKey);
                System.out.println("key = " + realKey + " value = " + v);
                if (realKey != null && realKey.length() > 0) {
                    // The key must split on "#" into exactly two parts. For example, "
                    // user_42#Y_M_D" gives the owner part " user_42" and the date part "Y_M_D".
                    String[] time = realKey.split("#");
                    if (time != null && time.length == 2) {
                        String datetime = time[0];
                        String endTimeLong = time[1];
                        if (datetime != null) {
                            // The owner part must split on "_" into exactly two pieces, the prefix
                            // and the userid; " user_42" gives " user" and "42".
                            String[] dates = datetime.split("_");

                            if (dates != null && dates.length == 2) {
                                //对用户存在的情况 进行上传时间
                                if (dates[0] != null && dates[0].equals(" user")) {
                                    if (dates[1] != null && dates[1].equals(UserInfoSetting.getSPHasData(context) + "")
                                            && v > 0 && endTimeLong.split("_").length >= 3) {
                                        //userid 存在
                                        uploadRealOtherDayReadTime(context, realKey, endTimeLong);
                                        // Ends the scan after one upload; the next entry is
                                        // handled when this upload succeeds.
                                        break;
                                    }
                                } else {
                                    if (dates[1] != null && dates[1].equals(UserInfoSetting.getSPHasData(context) + "")) {
                                        //userid 存在
                                        if (v > 0 && endTimeLong.split("_").length >= 3) {
                                            uploadRealOtherDayReadTime(context, realKey, endTimeLong);
                                            break;
                                        }
                                        // The userid matches but there is nothing valid to send,
                                        // so the key is kept and the scan goes on.
                                        continue;
                                    }
                                    //userid 不存在 过滤
                                    removeTime.add(realKey);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after a full scan and also after an early break, so keys of other users are deleted
        // even on a call that starts an upload.
        if (removeTime.size() > 0) {
            for (String s : removeTime) {
                if (s != null) {
                    // Each key gets its own edit; apply updates the in-memory preferences at once
                    // and writes to disk later.
                    ReadBookSharePreferenHelper.getInstance(context, "readtime").getSharedPreferences().edit().remove(s).apply();
                }
            }
            removeTime.clear();
        }
    }

    /**
     * Sends one stored day's reading count. time is the date part of the key, and its first three
     * underscore pieces are year, month and day as numbers; a piece that is not numeric makes
     * Integer.valueOf throw NumberFormatException out of this method.
     */
    private void uploadRealOtherDayReadTime(Context context, final String realKey, String time) {
        //开始上传阅读时长信息
        int connectread = ReadBookSharePreferenHelper.getInstance(context, "readtime").getInt(realKey);

        if (connectread > 0) {
            if (time != null && time.length() > 0) {
                String[] d = time.split("_");
                if (d != null && d.length >= 3) {
                    // The current time in milliseconds is both uniquenessTime and part of the
                    // sign, so the two must use this same string.
                    String uniquenessTime = System.currentTimeMillis() + "";
                    ReadBookTimeRequestBody mReadBookTimeRequestBody = new ReadBookTimeRequestBody(context);
                    mReadBookTimeRequestBody.setRead_time(connectread);
                    mReadBookTimeRequestBody.setUniquenessTime(uniquenessTime);
                    mReadBookTimeRequestBody.setUserid(UserInfoSetting.getSPHasData(context) + "");
                    // The sign is Md5Util.encrypt32 of the userid and uniquenessTime placed
                    // between two fixed strings; changing their order or the fixed parts gives a
                    // different sign.
                    mReadBookTimeRequestBody.setSign(Md5Util.encrypt32("huo" + mReadBookTimeRequestBody.getUserid() + uniquenessTime + "book"));

                    Calendar calendar = Calendar.getInstance();
                    // Calendar months count from zero, hence the minus one. The hour and minute
                    // become 12:00, but set leaves seconds and milliseconds at the current clock's
                    // values; pieces "Y_3_5" give month field 2 and format as "Y-03-05 12:00:ss".
                    calendar.set(Integer.valueOf(d[0]), Integer.valueOf(d[1]) - 1, Integer.valueOf(d[2]), 12, 0);
                    Date date = new Date(calendar.getTimeInMillis());
                    // The pattern is formatted in the device's default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String end = df.format(date);
                    mReadBookTimeRequestBody.setRead_time_date(end);
                    // The request runs asynchronously, and the callbacks fire after this method
                    // has returned.
                    RetrofitManager.getInstance().uploadReadTime(mReadBookTimeRequestBody, new RetrofitManager.NetWorkCallBack<VolcanonovleResponseBody<ReadBookTimeResponseBody>>() {

                        @Override
                        public void onSuccess(Response<VolcanonovleResponseBody<ReadBookTimeResponseBody>> response) {
                            //上传成功

                            //清楚掉SP缓存数据

                            ReadBookSharePreferenHelper.getInstance(BaseApplication.getInstance(), "readtime").getSharedPreferences().edit().remove(realKey).apply();
                            //继续循环 是否是上传能提交的 是否存在其他时间的数据需要提交
                            uploadOtherDayReadTime(context);
                        }

                        @Override
                        public void onError(Call<VolcanonovleResponseBody<ReadBookTimeResponseBody>> call) {
                            //上传失败
                        }
                    });
                }
            }
        }

    }


    /**
     * Sends the first book id saved under "update_id_save" as a bookrack update. For example,
     * "12_34" sends book 12 with its stored chapter index, status 1, char_index 1 and the current
     * time, and 34 is not sent. An empty string sends nothing.
     */
    public void updateBookInfo(Context context) {
        // Reuses the body sent last time, whose datas, userid and bookid are overwritten below;
        // only the first call builds a new one from the context.
        BookrackUpdateRequest2 bookrackUpdateRequestBody = bookUpdateRequestLivedata2.getValue();
        if (bookrackUpdateRequestBody == null) {
            bookrackUpdateRequestBody = new BookrackUpdateRequest2(context);
        }
        // Stored for the result handler, which clears the saved ids on success.
        mContext = context;
        String bookIds = SharePreferenceUtil.getInstance(context, "userLogin").getString("update_id_save");
        String[] ids = null;
        if (!bookIds.equals("")) {
            ids = bookIds.split("_");
        }
        if (ids != null && ids.length > 0) {
            JsonArray datas = new JsonArray();
            for (int a = 0; a < ids.length; a++) {
                if (a == 0) {
                    // When the repository has no record for the id, datas stays an empty JSON
                    // array, yet the request still goes out with that bookid.
                    BookrackInfo bookInfo = mMainRepository.getBookrackInfoById(ids[a]);
                    if (bookInfo != null) {
                        Date date = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = df.format(date);
                        JsonObject params = new JsonObject();
                        params.addProperty("bookid", ids[a]);
                        params.addProperty("status", 1);
                        params.addProperty("update_time", time);
                        params.addProperty("my_lastcid", bookInfo.getChapterindex());
                        params.addProperty("char_index", 1);
                        datas.add(params);
                    }
                }
            }
            bookrackUpdateRequestBody.setDatas(datas.toString());
            bookrackUpdateRequestBody.setUserid(UserInfoSetting.getSPHasData(mContext) + "");
            // Integer.valueOf throws NumberFormatException when the first saved id is not numeric.
            bookrackUpdateRequestBody.setBookid(Integer.valueOf(ids[0]));
            // Must run on the main thread; the mediator has been observed since construction, so
            // this reaches updateBookrack2 right away.
            bookUpdateRequestLivedata2.setValue(bookrackUpdateRequestBody);
        }
    }

    /**
     * getUserInfoRequestBody exposes the same LiveData, so a caller can also set the body there
     * with the same effect.
     */
    public void getUserInfo(UserInfoRequestBody body) {
        mUserInfoRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoResponseBody() {
        return mUserInfoResponseBody;
    }

    public MutableLiveData<UserInfoRequestBody> getUserInfoRequestBody() {
        return mUserInfoRequestBody;
    }

    public void otherLogin(OtherLoginRequestBody body) {
        // Unlike the other senders, postValue may be called from any thread. The body is delivered
        // on the main thread later, and if two bodies are posted before then, only the last one is
        // sent.
        mOtherLoginRequestBody.postValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginResponseBody() {
        return mOtherLoginResponseBody;
    }

    public MutableLiveData<OtherLoginRequestBody> getOtherLoginRequestBody() {
        return mOtherLoginRequestBody;
    }



    //转盘入口与阅读赚钱提示
    private MutableLiveData<TurnTableEntryRequestBody> turnTableEntryRequest = new MutableLiveData<>();
    /**
     * Sends each body that sendTurnTableEntry sets.
     */
    private LiveData<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> turnTableLiveData = Transformations.switchMap(turnTableEntryRequest, new Function<TurnTableEntryRequestBody, LiveData<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> apply(TurnTableEntryRequestBody input) {
            return mMainRepository.getTurnTableEntry(input);
        }
    });
    private MutableLiveData<ReadRWTipsRequestBody> readTipsRequest = new MutableLiveData<>();
    /**
     * Sends each body that sendReadTips sets.
     */
    private LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> readTipsLiveData = Transformations.switchMap(readTipsRequest, new Function<ReadRWTipsRequestBody, LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> apply(ReadRWTipsRequestBody input) {
            return mMainRepository.getReadRWTips(input);
        }
    });

    public void sendTurnTableEntry(TurnTableEntryRequestBody body) {
        turnTableEntryRequest.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> getTurnTableLiveData() {
        return turnTableLiveData;
    }

    public void sendReadTips(ReadRWTipsRequestBody body) {
        readTipsRequest.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> getReadTipsLiveData() {
        return readTipsLiveData;
    }

    /**
     * Null until setAdCache is called, and preload does nothing while it is null.
     */
    private ADDataMgr adCache;

    /** The home screen's store of ads kept for its exit dialog. */
    public void setAdCache(ADDataMgr adCache) {
        this.adCache = adCache;
    }

    /** Loads GDT native ads of the shelf-banner slot into the exit-ad store. */
    public void preload(Context context) {
        if (adCache == null) {
            return;
        }
        // The load is asynchronous, so the ads arrive in onADLoaded after this method returns.
        GDTAD.loadNativeUnifiedAD(context, AdConfig.GDT_RACK_BANNER_ID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Appends, so repeated preloads add to the ads already held; nothing in this class
                // removes them.
                adCache.getBannerAds().addAll(list);
            }

            // When no ad is available, the store is left unchanged.
            @Override
            public void onNoAD(AdError error) {
            }
        });
    }

    /** The statistics SDK sends what it has queued when the home screen starts. */
    public void initThirdParty(Context context) {
        StatisticsManager.getInstance(context).upload();
    }

    /** Logs the device facts the requests' common fields carry. */
    public void initDeviceInfo(Context context) {
        // Writes the model, OS version and network type, separated by spaces, through
        // LogUtils.debug under the tag "MainViewModel"; nothing is stored.
        LogUtils.debug("MainViewModel", DisplayUtils.getDeviceModel() + " " + DisplayUtils.getOsVersion() + " " + DisplayUtils.getNetType(context));
    }

    /** UMeng push's start report, made from the home screen. */
    public void initPush(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }
}
