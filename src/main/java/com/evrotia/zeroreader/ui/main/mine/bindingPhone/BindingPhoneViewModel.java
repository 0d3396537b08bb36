/*
 * Drives two requests: sending a phone code and binding a phone. Callers post a request body, and
 * a switchMap built in the constructor hands each new body to BindingPhoneRepository. The returned
 * Resource LiveData is exposed through the response getters. The two chains share only the
 * repository instance, so a code request and a binding request can be pending together. Each chain
 * runs only while its response LiveData is observed.
 */
package com.evrotia.zeroreader.ui.main.mine.bindingPhone;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.BindingPhoneRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingPhoneReponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class BindingPhoneViewModel extends BaseAndroidViewModel {

    private MutableLiveData<SendPhoneCodeRequestBody> mSendPhoneCodeRequestBody;
    private MutableLiveData<BindingPhoneRequestBody> mBindingRequestBody;

    private BindingPhoneRepository bindingPhoneRepository;

    private LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> mSendPhoneCodeResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>> mBindingReponseBody;

    public BindingPhoneViewModel(@NonNull Application application) {
        super(application);
        mSendPhoneCodeRequestBody = new MutableLiveData();
        mBindingRequestBody = new MutableLiveData();
        bindingPhoneRepository = new BindingPhoneRepository();
        // Each new body replaces the previous source LiveData, so results of an earlier code
        // request stop reaching observers once a newer body arrives.
        mSendPhoneCodeResponseBody = Transformations.switchMap(mSendPhoneCodeRequestBody, new Function<SendPhoneCodeRequestBody, LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> apply(SendPhoneCodeRequestBody input) {
                return bindingPhoneRepository.getSendPhoneCodeData(input);
            }

        });


        mBindingReponseBody = Transformations.switchMap(mBindingRequestBody, new Function<BindingPhoneRequestBody, LiveData<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>> apply(BindingPhoneRequestBody input) {
                return bindingPhoneRepository.getBindingPhoneData(input);
            }

        });
    }

    public void setSendPhoneCode(SendPhoneCodeRequestBody sendPhoneCodeRequestBody) {

        // postValue is safe to call off the main thread but coalesces: two bodies posted before
        // the main thread runs produce one request, carrying the second body.
        mSendPhoneCodeRequestBody.postValue(sendPhoneCodeRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> getSendPhoneCodeData() {
        return mSendPhoneCodeResponseBody;
    }

    /**
     * Writing to the returned LiveData directly also triggers a code request, because the
     * switchMap observes this instance.
     */
    public MutableLiveData<SendPhoneCodeRequestBody> getSendPhoneCodeRequestBody() {
        return mSendPhoneCodeRequestBody;
    }


    public void setOtherLogin(BindingPhoneRequestBody bindingRequestBody) {

        // Posts to the binding request stream, which starts getBindingPhoneData through the second
        // switchMap.
        mBindingRequestBody.postValue(bindingRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>> getBindingReponseBody() {
        return mBindingReponseBody;
    }

    /**
     * Values written here start a binding request just as setOtherLogin does.
     */
    public MutableLiveData<BindingPhoneRequestBody> getBindingRequestBody() {
        return mBindingRequestBody;
    }
}
