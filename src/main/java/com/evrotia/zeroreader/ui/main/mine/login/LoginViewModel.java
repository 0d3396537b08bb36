/*
 * Turns each of three request triggers into a response LiveData with Transformations.switchMap,
 * which calls the shared LoginRepository whenever a new request body is set. A screen observes a
 * response getter, then pushes a body through the matching setter or the exposed MutableLiveData.
 * Each new value drops the previous source, so only the latest request's Resource updates reach
 * observers.
 */
package com.evrotia.zeroreader.ui.main.mine.login;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class LoginViewModel extends BaseAndroidViewModel {

    /**
     * Each value set on this trigger, even the same object again, starts a new repository call
     * through the switchMap built in the constructor.
     */
    private MutableLiveData<SendPhoneCodeRequestBody> mSendPhoneCodeRequestBody = new MutableLiveData<>();
    private MutableLiveData<OtherLoginRequestBody> mOtherLoginRequestBody = new MutableLiveData<>();
    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody = new MutableLiveData<>();
    private LoginRepository loginRepository;
    private LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> mSendPhoneCodeResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> mOtherLoginResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoResponseBody;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        loginRepository = new LoginRepository();
        // Trigger values are forwarded only while the result is observed. A body set before
        // observation is sent once an observer attaches, and only the latest pending one is used.
        mSendPhoneCodeResponseBody = Transformations.switchMap(mSendPhoneCodeRequestBody, new Function<SendPhoneCodeRequestBody, LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> apply(SendPhoneCodeRequestBody X) {
                // The trigger value passes through unchanged, so a null set on the trigger reaches
                // the repository as a null body.
                return loginRepository.getSendPhoneCodeData(X);
            }
        });

        mOtherLoginResponseBody = Transformations.switchMap(mOtherLoginRequestBody, new Function<OtherLoginRequestBody, LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> apply(OtherLoginRequestBody X) {
                return loginRepository.getOtherLoginData(X);
            }
        });

        mUserInfoResponseBody = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody X) {
                return loginRepository.getUserInfo(X);
            }
        });
    }

    public void setSendPhoneCode(SendPhoneCodeRequestBody mRequestbody) {
        // postValue allows calling off the main thread, but the value is applied later on it.
        // Several posts in between collapse to the last, so only that body is requested.
        mSendPhoneCodeRequestBody.postValue(mRequestbody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> getSendPhoneCodeData() {
        return mSendPhoneCodeResponseBody;
    }

    public MutableLiveData<SendPhoneCodeRequestBody> getSendPhoneCodeRequestBody() {
        return mSendPhoneCodeRequestBody;
    }

    public void setOtherLogin(OtherLoginRequestBody mRequestBody) {
        // setValue must run on the main thread and dispatches at once, unlike setSendPhoneCode.
        mOtherLoginRequestBody.setValue(mRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData() {
        return mOtherLoginResponseBody;
    }

    public MutableLiveData<OtherLoginRequestBody> getOtherLoginRequestBody() {
        return mOtherLoginRequestBody;
    }

    /**
     * Returns nothing: it only sets the trigger, and the user-info result arrives through
     * getUserInfoResponseBody.
     */
    public void getUserInfo(UserInfoRequestBody requestBody) {
        mUserInfoRequestBody.setValue(requestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoResponseBody() {
        return mUserInfoResponseBody;
    }

    public MutableLiveData<UserInfoRequestBody> getUserInfoRequestBody() {
        return mUserInfoRequestBody;
    }
}
