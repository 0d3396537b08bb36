/*
 * Runs the read-tips request through a switchMap. loadBooks builds a body and sets it on
 * mReadRWTipsRequestBody, the switchMap function asks BookRepository for a new LiveData, and
 * getTipsLiveData exposes the LiveData that belongs to the latest body. Observers of
 * getTipsLiveData therefore stop seeing an older request's results once a newer body is set.
 */
package com.evrotia.zeroreader.ui.main.book;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * ViewModel of the "read and earn" tips shown on the home screen.
 */
public class BookViewModel extends BaseAndroidViewModel {
    private final BookRepository mRepository = new BookRepository();
    /**
     * Input of the switchMap: the repository is called when a new body is set here while
     * getTipsLiveData has an active observer.
     */
    private final MutableLiveData<ReadRWTipsRequestBody> mReadRWTipsRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> mTipsLiveData;

    public BookViewModel(@NonNull Application application) {
        super(application);
        mTipsLiveData = Transformations.switchMap(mReadRWTipsRequestBody, new Function<ReadRWTipsRequestBody, LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> apply(ReadRWTipsRequestBody input) {
                return mRepository.getReadRWTips(input);
            }
        });
    }

    public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> getTipsLiveData() {
        return mTipsLiveData;
    }

    /** Loads the tips for the signed-in user (tourist or not, from the "userLogin" preferences). */
    public void loadBooks(Context context) {
        // A fresh body each time, so every loadBooks call starts a new request even when the
        // settings are unchanged.
        ReadRWTipsRequestBody body = new ReadRWTipsRequestBody(context);
        body.setIs_tourist(SharePreferenceUtil.getInstance(context, "userLogin").getInt("isTourist"));
        // Uses setValue, so loadBooks must run on the main thread.
        mReadRWTipsRequestBody.setValue(body);
    }
}
