/*
 * Turns each VipInitRequestBody passed to requestVipInit into a VipRepository.getVipInit call
 * through Transformations.switchMap, and exposes the newest call's Resource through
 * getVipInitData. The call runs only while getVipInitData has an active observer.
 */
package com.evrotia.zeroreader.ui.main.vip;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.VipInitRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the VIP screen.
 */
public class VipViewModel extends BaseAndroidViewModel {
    private final VipRepository mRepository = new VipRepository();
    private final MutableLiveData<VipInitRequestBody> mVipInitRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<VipInitResponseBody>>> mVipInitData;

    public VipViewModel(@NonNull Application application) {
        super(application);
        // Assigned in the constructor because the function uses mRepository, which is initialised
        // before the constructor body runs.
        mVipInitData = Transformations.switchMap(mVipInitRequestBody, new Function<VipInitRequestBody, LiveData<Resource<VolcanonovleResponseBody<VipInitResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<VipInitResponseBody>>> apply(VipInitRequestBody input) {
                return mRepository.getVipInit(input);
            }
        });
    }

    /** Starts the request; the result arrives through getVipInitData(). */
    public void requestVipInit(VipInitRequestBody body) {
        // Must be called on the main thread. Setting an equal body again still triggers a new
        // call.
        mVipInitRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<VipInitResponseBody>>> getVipInitData() {
        return mVipInitData;
    }
}
