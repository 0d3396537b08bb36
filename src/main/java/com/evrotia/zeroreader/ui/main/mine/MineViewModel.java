/*
 * Turns request bodies into server responses for two independent calls, the other-login request
 * and the user-info request. Each request body sits in a MutableLiveData, and a switchMap built in
 * the constructor maps every new value to a fresh LiveData from MineRepository. Observers of the
 * response getters therefore see the Resource of the most recent call. A request runs only after a
 * body is set or posted and only while the matching response LiveData has an active observer; a
 * body set earlier is picked up when observation starts.
 */
package com.evrotia.zeroreader.ui.main.mine;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class MineViewModel extends BaseAndroidViewModel {

    private MutableLiveData<OtherLoginRequestBody> mOtherLoginRequestBody;
    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody;


    private MineRepository mineRepository;

    private LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> mOtherLoginResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoResponseBody;

    public MineViewModel(@NonNull Application application) {
        super(application);
        mOtherLoginRequestBody = new MutableLiveData();
        mUserInfoRequestBody = new MutableLiveData();
        mineRepository = new MineRepository();
        // switchMap detaches the previous repository LiveData when a new body arrives, so a late
        // result from an older login request is no longer delivered.
        mOtherLoginResponseBody = Transformations.switchMap(mOtherLoginRequestBody, new Function<OtherLoginRequestBody, LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> apply(OtherLoginRequestBody input) {
                return mineRepository.getOtherLoginData(input);
            }

        });

        mUserInfoResponseBody = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody input) {
                return mineRepository.getUserInfo(input);
            }

        });
    }

    public void setOtherLogin(OtherLoginRequestBody otherLoginRequestBody) {

        // setValue must be called on the main thread and dispatches at once; background callers
        // need postValue, as getUserInfo uses.
        mOtherLoginRequestBody.setValue(otherLoginRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData() {
        return mOtherLoginResponseBody;
    }

    /**
     * Setting a value on the returned object starts the login request exactly as setOtherLogin
     * does, because the switchMap watches this same instance.
     */
    public MutableLiveData<OtherLoginRequestBody> getOtherLoginRequestBody() {
        return mOtherLoginRequestBody;
    }



    public void getUserInfo(UserInfoRequestBody userInfoRequestBody) {
        // postValue may be called from any thread, but if two bodies are posted before the main
        // thread runs, only the second one reaches the repository.
        mUserInfoRequestBody.postValue(userInfoRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoResponseBody() {
        return mUserInfoResponseBody;
    }

    public MutableLiveData<UserInfoRequestBody>  getUserInfoRequestBody() {
        return mUserInfoRequestBody;
    }

}
