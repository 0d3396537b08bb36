/*
 * Backs a settings screen with three independent request/response pairs: tourist login, check-new
 * and user info. Each pair has a MutableLiveData holding the latest request body and a switchMap
 * that turns each new body into the matching SettingRepository call, exposing its Resource stream.
 * A request is only sent while its response LiveData has an active observer, so a screen must
 * observe the getter for each flow it uses. The three triggers differ in threading: tourist login
 * uses setValue and needs the main thread, while check-new and user info use postValue and can be
 * called from any thread.
 */
package com.evrotia.zeroreader.ui.main.mine.setting;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.CheckNewRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.CheckNewResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class SettingViewModel extends BaseAndroidViewModel {

    /**
     * The three request triggers are separate, so starting one flow never re-runs another.
     */
    private MutableLiveData<TouristLoginRequestBody> mTouristLoginRequestBody;
    private MutableLiveData<CheckNewRequestBody> mCheckNewRequestBody;
    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody;
    /**
     * The response streams are derived once in the constructor and returned by the getters.
     * Observers should keep using these instances, not expect new ones per request.
     */
    private LiveData<Resource<TouristLoginResponseBody>> mTouristLoginResponseBody;
    private LiveData<Resource<CheckNewResponseBody>> mCheckNewResponseBody;
    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoResponseBody;
    private SettingRepository settingRepository;


    public SettingViewModel(@NonNull Application application) {
        super(application);
        mTouristLoginRequestBody = new MutableLiveData<>();
        mCheckNewRequestBody = new MutableLiveData<>();
        mUserInfoRequestBody = new MutableLiveData<>();
        settingRepository = new SettingRepository();
        // On each new tourist-login body, switchMap detaches from the previous call's stream, so a
        // slow earlier login cannot overwrite a later one's result.
        mTouristLoginResponseBody = Transformations.switchMap(mTouristLoginRequestBody, new Function<TouristLoginRequestBody, LiveData<Resource<TouristLoginResponseBody>>>() {
            @Override
            public LiveData<Resource<TouristLoginResponseBody>> apply(TouristLoginRequestBody input) {
                return settingRepository.getBookDetailData(input);
            }
        });
        // Same pattern for check-new. Only the latest posted body's call is followed.
        mCheckNewResponseBody = Transformations.switchMap(mCheckNewRequestBody, new Function<CheckNewRequestBody, LiveData<Resource<CheckNewResponseBody>>>() {
            @Override
            public LiveData<Resource<CheckNewResponseBody>> apply(CheckNewRequestBody input) {
                return settingRepository.getCheckNewData(input);
            }
        });
        // The lambda parameter is named body here but plays the same role as input in the other
        // two mappings.
        mUserInfoResponseBody = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody body) {
                return settingRepository.getUserInfo(body);
            }
        });
    }


    public void setTouristLoginData(TouristLoginRequestBody touristLoginRequestBody) {
        // setValue dispatches immediately but throws IllegalStateException if called off the main
        // thread.
        mTouristLoginRequestBody.setValue(touristLoginRequestBody);
    }

    public LiveData<Resource<TouristLoginResponseBody>> getTouristLoginLiveData() {
        return mTouristLoginResponseBody;
    }

    /**
     * Exposes the mutable trigger, so callers can set a body directly and skip
     * setTouristLoginData.
     */
    public MutableLiveData<TouristLoginRequestBody> getmTouristLoginRequestBody() {
        return mTouristLoginRequestBody;
    }

    public void setCheckNewData(CheckNewRequestBody checkNewRequestBody) {
        // postValue may be called from any thread and is delivered later on the main thread. If it
        // is called twice before that happens, only the second body is delivered, so only one
        // check-new call is made.
        mCheckNewRequestBody.postValue(checkNewRequestBody);
    }

    public LiveData<Resource<CheckNewResponseBody>> getCheckNewLiveData() {
        return mCheckNewResponseBody;
    }

    public MutableLiveData<CheckNewRequestBody> getmCheckNewRequestBody() {
        return mCheckNewRequestBody;
    }

    public void getUserInfo(UserInfoRequestBody userInfoRequestBody) {
        // Despite the getter-like name, this returns nothing. It posts the body to start a lookup,
        // and the result arrives through getUserInfoResponseBody. As with postValue above, rapid
        // repeat calls can collapse into one request.
        mUserInfoRequestBody.postValue(userInfoRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoResponseBody() {
        // Emits the Resource stream of whichever user-info request was posted most recently.
        return mUserInfoResponseBody;
    }

    /**
     * Returns the mutable trigger, which lets callers start a lookup directly without calling
     * getUserInfo.
     */
    public MutableLiveData<UserInfoRequestBody> getUserInfoRequestBody() {
        return mUserInfoRequestBody;
    }
}
