/*
 * Turns four kinds of request into server calls for the withdraw screen and exposes their results
 * as LiveData. Each request lives in a MutableLiveData trigger; a Transformations.switchMap on it
 * calls the shared repository whenever a new value arrives and forwards that call's LiveData as
 * the response. switchMap only subscribes while its result has active observers, so the screen
 * must observe the response getter for a request to be sent; a value set earlier is held and sent
 * once observation starts. A newer request on the same trigger drops the older call's source, so
 * only the latest result is emitted.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class WithDrawViewModel extends BaseAndroidViewModel {

    /**
     * Trigger for the setup call; it starts with no value, so no call is made until a body is set.
     */
    private MutableLiveData<InitWithDrawRequestBody> mInitWithDrawRequestBody = new MutableLiveData<>();

    private MutableLiveData<WithDrawRequestBody> mWithDrawRequestBody = new MutableLiveData<>();

    private MutableLiveData<BindingWechatRequestBody> mBindingWechatRequestBody=new MutableLiveData<BindingWechatRequestBody>();

    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody=new MutableLiveData<UserInfoRequestBody>();

    /**
     * One repository instance serves all four pipelines below.
     */
    private WithDrawRepository withDrawRepository = new WithDrawRepository();

    /**
     * Each new request value runs initWithDraw on the repository; because the repository returns a
     * new LiveData every time, setting the same body again still starts a fresh call.
     */
    private LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> mInitWithDrawResponseBody = Transformations
            .switchMap(mInitWithDrawRequestBody, new Function<InitWithDrawRequestBody, LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>>>() {
                @Override
                public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> apply(InitWithDrawRequestBody input) {
                    return withDrawRepository.initWithDraw(input);
                }
            });

    /**
     * Example: withDraw(a) then withDraw(b) while observed makes switchMap stop listening to a's
     * LiveData, so only b's result reaches observers.
     */
    private LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> mWithDrawResponseBody = Transformations
            .switchMap(mWithDrawRequestBody, new Function<WithDrawRequestBody, LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>>>() {
                @Override
                public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> apply(WithDrawRequestBody input) {
                    return withDrawRepository.withDraw(input);
                }
            });

    private LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> mBindingWechatResponseBody = Transformations
            .switchMap(mBindingWechatRequestBody, new Function<BindingWechatRequestBody, LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>>() {
                @Override
                public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> apply(BindingWechatRequestBody input) {
                    return withDrawRepository.bindingWechat(input);
                }
            });


    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> mUserInfoResponseBody = Transformations
            .switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
                @Override
                public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody input) {
                    return withDrawRepository.getUserInfo(input);
                }
            });


    public WithDrawViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Uses postValue, so it may be called from any thread; the value is applied later on the main
     * thread, and several posts before that happens collapse into the last one, sending a single
     * request.
     */
    public void initWithDraw(InitWithDrawRequestBody body) {
        mInitWithDrawRequestBody.postValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> getInitWithDrawResponseBody() {
        return mInitWithDrawResponseBody;
    }

    /**
     * Exposes the trigger itself, so outside code can set or observe the request directly without
     * going through initWithDraw.
     */
    public MutableLiveData<InitWithDrawRequestBody> getInitWithDrawRequestBody() {
        return mInitWithDrawRequestBody;
    }

    /**
     * setValue dispatches at once and must be called on the main thread, unlike initWithDraw.
     */
    public void withDraw(WithDrawRequestBody body) {
        mWithDrawRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> getWithDrawResponseBody() {
        return mWithDrawResponseBody;
    }

    public MutableLiveData<WithDrawRequestBody> getWithDrawRequestBody() {
        return mWithDrawRequestBody;
    }

    public void bindingWechat(BindingWechatRequestBody body){
        mBindingWechatRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> getBindingWechatResponseBody() {
        return mBindingWechatResponseBody;
    }

    public MutableLiveData<BindingWechatRequestBody> getBindingWechatRequestBody() {
        return mBindingWechatRequestBody;
    }

    public void getUserInfo(UserInfoRequestBody body) {
        mUserInfoRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfoResponseBody() {
        return mUserInfoResponseBody;
    }

    public MutableLiveData<UserInfoRequestBody> getUserInfoRequestBody() {
        return mUserInfoRequestBody;
    }
}
