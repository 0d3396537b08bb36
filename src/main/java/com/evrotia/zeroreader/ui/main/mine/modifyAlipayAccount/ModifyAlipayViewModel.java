/*
 * Connects the Alipay account screen to ModifyAlipayRepository. Each of two MutableLiveData
 * triggers is mapped with Transformations.switchMap to a response LiveData that calls the
 * repository for the latest request body. Observers subscribe to a response getter, then set a
 * body through modifyAlipay or initWithDraw, or directly on the exposed MutableLiveData.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyAlipayRequestBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifyAlipayResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class ModifyAlipayViewModel extends BaseAndroidViewModel {

    private MutableLiveData<ModifyAlipayRequestBody> mModifyAlipayRequestBody = new MutableLiveData<>();
    private MutableLiveData<InitWithDrawRequestBody> mInitWithDrawRequestBody = new MutableLiveData<>();
    private ModifyAlipayRepository modifyAlipayRepository;
    private LiveData<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> mModifyAlipayResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> mInitWithDrawResponseBody;

    public ModifyAlipayViewModel(@NonNull Application application) {
        super(application);
        modifyAlipayRepository = new ModifyAlipayRepository();
        // While observed, each new trigger value replaces the previous repository LiveData, so a
        // superseded request's later Resource updates are no longer delivered.
        mModifyAlipayResponseBody = Transformations.switchMap(mModifyAlipayRequestBody, new Function<ModifyAlipayRequestBody, LiveData<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> apply(ModifyAlipayRequestBody X) {
                return modifyAlipayRepository.modifyAlipay(X);
            }
        });

        mInitWithDrawResponseBody = Transformations.switchMap(mInitWithDrawRequestBody, new Function<InitWithDrawRequestBody, LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> apply(InitWithDrawRequestBody X) {
                return modifyAlipayRepository.initWithDraw(X);
            }
        });
    }

    public void modifyAlipay(ModifyAlipayRequestBody modifyAlipayRequestBody){
        // setValue requires the main thread and dispatches at once. Setting the same body again
        // still counts as a new value and makes a new repository call.
        mModifyAlipayRequestBody.setValue(modifyAlipayRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> getModifyAlipayResponseBody() {
        return mModifyAlipayResponseBody;
    }

    /**
     * Setting a value on this returned LiveData has the same effect as calling modifyAlipay.
     */
    public MutableLiveData<ModifyAlipayRequestBody> getModifyAlipayRequestBody(){
        return mModifyAlipayRequestBody;
    }

    public void initWithDraw(InitWithDrawRequestBody initWithDrawRequestBody){
        // postValue may be called from any thread. Several calls before the main thread runs
        // collapse to the last body, so only one withdrawal setup request follows.
        mInitWithDrawRequestBody.postValue(initWithDrawRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> getInitWithDrawResponseBody() {
        return mInitWithDrawResponseBody;
    }

    public MutableLiveData<InitWithDrawRequestBody> getInitWithDrawRequestBody(){
        return mInitWithDrawRequestBody;
    }

}
