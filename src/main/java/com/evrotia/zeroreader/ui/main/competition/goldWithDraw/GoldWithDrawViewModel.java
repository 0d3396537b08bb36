/*
 * Connects the withdrawal screen to GoldWithDrawRepository through four separate request-to-result
 * pairs: page data, withdrawal, WeChat binding and user info. In each pair a MutableLiveData holds
 * the latest request body, and Transformations.switchMap turns every new body into the
 * repository's LiveData, which the screen observes through the matching getter. The pairs share
 * only the repository, so a withdrawal result updates no other stream; page data and user info
 * change only when their own requests are set again. Every request method calls setValue and so
 * must run on the main thread.
 */
package com.evrotia.zeroreader.ui.main.competition.goldWithDraw;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitGoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitGoldWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the competition gold withdrawal screen.
 */
public class GoldWithDrawViewModel extends BaseAndroidViewModel {
    private final GoldWithDrawRepository mRepository = new GoldWithDrawRepository();
    private final MutableLiveData<InitGoldWithDrawRequestBody> mInitGoldWithDrawRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> mInitLiveData;
    private final MutableLiveData<GoldWithDrawRequestBody> mGoldWithDrawRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> mWithdrawLiveData;
    private final MutableLiveData<BindingWechatRequestBody> mBindingWechatRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> mBindWechatLiveData;
    private final MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoLiveData;

    public GoldWithDrawViewModel(@NonNull Application application) {
        super(application);
        // switchMap runs only while the result has an active observer. A body set before the
        // screen observes is applied when observation starts, and only the latest such body is
        // used.
        mInitLiveData = Transformations.switchMap(mInitGoldWithDrawRequestBody, new Function<InitGoldWithDrawRequestBody, LiveData<Resource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> apply(InitGoldWithDrawRequestBody input) {
                return mRepository.initGoldWithDraw(input);
            }
        });
        // Each body set here sends one withdrawal request. Setting the same body object again
        // sends another, since LiveData does not compare values.
        mWithdrawLiveData = Transformations.switchMap(mGoldWithDrawRequestBody, new Function<GoldWithDrawRequestBody, LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> apply(GoldWithDrawRequestBody input) {
                return mRepository.goldWithDraw(input);
            }
        });
        // When a new body arrives before the previous reply, the old LiveData is dropped and its
        // reply never reaches getBindWechatLiveData observers.
        mBindWechatLiveData = Transformations.switchMap(mBindingWechatRequestBody, new Function<BindingWechatRequestBody, LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> apply(BindingWechatRequestBody input) {
                return mRepository.bindingWechat(input);
            }
        });
        // This stream is fed both by requestUserInfo and by any value set on the MutableLiveData
        // that getUserInfoRequest hands out.
        mUserInfoLiveData = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody input) {
                return mRepository.getUserInfo(input);
            }
        });
    }

    /** Starts the request; the result arrives through getInitLiveData(). */
    public void requestInitData(InitGoldWithDrawRequestBody body) {
        mInitGoldWithDrawRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> getInitLiveData() {
        return mInitLiveData;
    }

    /** Starts the request; the result arrives through getWithdrawLiveData(). */
    public void requestWithdraw(GoldWithDrawRequestBody body) {
        mGoldWithDrawRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> getWithdrawLiveData() {
        return mWithdrawLiveData;
    }

    /** Starts the request; the result arrives through getBindWechatLiveData(). */
    public void bindWechat(BindingWechatRequestBody body) {
        mBindingWechatRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> getBindWechatLiveData() {
        return mBindWechatLiveData;
    }

    /** Starts the request; the result arrives through getUserInfoLiveData(). */
    public void requestUserInfo(UserInfoRequestBody body) {
        // setValue throws when called off the main thread. postValue on the object from
        // getUserInfoRequest() can be called from any thread.
        mUserInfoRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoLiveData() {
        return mUserInfoLiveData;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<UserInfoRequestBody> getUserInfoRequest() {
        // The trigger itself is returned, not a copy, so the caller can also read the last request
        // body from it.
        return mUserInfoRequestBody;
    }
}
