/*
 * Holds the latest VIP record request and turns each new one into a repository call through
 * switchMap, so observers of getVipRecords see the result of the most recent request. Nothing
 * loads until requestVipRecords is called; until then the LiveData has no value.
 */
package com.evrotia.zeroreader.ui.main.vip.vipRecord;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.VipRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipRecordResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.vip.VipRepository;

import java.util.List;

/**
 * ViewModel of the VIP purchase records.
 */
public class VipRecordViewModel extends BaseAndroidViewModel {
    private final VipRepository mRepository = new VipRepository();
    private final MutableLiveData<VipRecordRequestBody> mVipRecordRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> mVipRecords;

    public VipRecordViewModel(@NonNull Application application) {
        super(application);
        // switchMap drops the previous request's LiveData when a new body arrives, so an older
        // response that comes late is not delivered; it also runs only while getVipRecords has an
        // active observer.
        mVipRecords = Transformations.switchMap(mVipRecordRequestBody, new Function<VipRecordRequestBody, LiveData<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> apply(VipRecordRequestBody input) {
                return mRepository.getVipRecords(input);
            }
        });
    }

    /** Starts the request; the result arrives through getVipRecords(). */
    public void requestVipRecords(VipRecordRequestBody body) {
        // Must run on the main thread; setting an equal body again still makes the repository
        // build a new LiveData for it.
        mVipRecordRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> getVipRecords() {
        return mVipRecords;
    }
}
