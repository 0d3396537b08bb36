/*
 * Keeps the latest withdrawal-record request and turns it into a response stream for observers.
 * getWithDrawRecord puts a request body into mWithDrawRecordRequestBody. The switchMap then passes
 * each new body to the repository, whose Resource LiveData becomes the source behind
 * getWithDrawRecordResponseBody. Because the request is set with setValue, getWithDrawRecord has
 * to be called on the main thread.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class WithDrawRecordViewModel extends BaseAndroidViewModel {
    private MutableLiveData<WithDrawRecordRequestBody> mWithDrawRecordRequestBody = new MutableLiveData<>();
    private WithDrawRecordRepository withDrawRecordRepository = new WithDrawRecordRepository();
    /**
     * switchMap runs apply only while this LiveData has an active observer. When a new request
     * body arrives, it drops the previous repository LiveData. So after request A and then request
     * B, only B's Resource reaches observers, even if A finishes later.
     */
    private LiveData<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> mWithDrawRecordResponseBody = Transformations.switchMap(mWithDrawRecordRequestBody,
            new Function<WithDrawRecordRequestBody, LiveData<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>>>() {
                @Override
                public LiveData<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> apply(WithDrawRecordRequestBody input) {
                    return withDrawRecordRepository.getWithDrawRecord(input);
                }
            });

    public WithDrawRecordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every setValue counts as a change, so passing the same body again still builds a new
     * repository call and so a new source.
     */
    public void getWithDrawRecord(WithDrawRecordRequestBody withDrawRecordRequestBody) {
        mWithDrawRecordRequestBody.setValue(withDrawRecordRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> getWithDrawRecordResponseBody() {
        return mWithDrawRecordResponseBody;
    }

    /**
     * Setting a value on this holder directly has the same effect as calling getWithDrawRecord.
     */
    public MutableLiveData<WithDrawRecordRequestBody> getWithDrawRecordRequestBody() {
        return mWithDrawRecordRequestBody;
    }
}
