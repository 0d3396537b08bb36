/*
 * Drives the user-info screen by turning request bodies into server calls. Each of three request
 * MutableLiveData feeds a Transformations.switchMap that calls the matching UserInfoRepository
 * method and exposes its Resource LiveData. A caller submits a request through bindingWechat,
 * modifySex or getUserInfo, or sets the exposed request LiveData directly, and observes the
 * matching response getter. Because switchMap swaps to the newest repository LiveData, only the
 * latest request's result reaches observers. No repository call runs until the response LiveData
 * is observed.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifySexRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifySexResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class UserInfoViewModel extends BaseAndroidViewModel {
    /**
     *  bindingWechat mMutableLiveData
     */
    private MutableLiveData<BindingWechatRequestBody> mBindingWechatRequestBody = new MutableLiveData<>();


    /**
     *  ModifySex mMutableLiveData
     */
    private MutableLiveData<ModifySexRequestBody> mModifySexRequestBody = new MutableLiveData<>();

    /**
     *  UserInfo mMutableLiveData
     */
    private MutableLiveData<UserInfoRequestBody> mUserInfoRequestBody = new MutableLiveData<>();

    /**
     * Shared by all three switchMap functions. It is only used when a request value arrives, which
     * is after construction.
     */
    private UserInfoRepository userInfoRepository = new UserInfoRepository();

    /**
     * Each new ModifySexRequestBody is mapped to a new repository LiveData and the previous one is
     * dropped as the source, so a late result of an older request is ignored.
     */
    private LiveData<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>
            mModifySexResponseBody = Transformations.switchMap(mModifySexRequestBody, new Function<ModifySexRequestBody, LiveData<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>> apply(ModifySexRequestBody firstChapterInfo) {
            return userInfoRepository.modifySex(firstChapterInfo);
        }
    });

    private LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>
            mBindingWechatResponseBody = Transformations.switchMap(mBindingWechatRequestBody,
            new Function<BindingWechatRequestBody,
                    LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>
        apply(BindingWechatRequestBody input) {
            return userInfoRepository.bindingWechat(input);
        }
    });

    /**
     * Same switchMap pattern for the profile request: a new request body replaces the previous
     * source.
     */
    private LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>
            mUserInfoResponseBody = Transformations.switchMap(mUserInfoRequestBody, new Function<UserInfoRequestBody, LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> apply(UserInfoRequestBody firstChapterInfo) {
            return userInfoRepository.getUserInfo(firstChapterInfo);
        }
    });


    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     *  发送请求
     * @param bindingWechatRequestBody
     */
    public void bindingWechat(BindingWechatRequestBody bindingWechatRequestBody){
        // setValue must run on the main thread and dispatches at once, unlike modifySex and
        // getUserInfo, which use postValue.
        mBindingWechatRequestBody.setValue(bindingWechatRequestBody);
    }

    /**
     *  返回结果
     */
    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>
    getBindingWechatResponseBody(){
        return mBindingWechatResponseBody;
    }

    /**
     *  获取BindingWechat请求参数mMutableLiveData
     */
    public MutableLiveData<BindingWechatRequestBody> getBindingWechatRequestBody(){
        // Exposes the writable request LiveData; setting it directly has the same effect as
        // calling bindingWechat.
        return mBindingWechatRequestBody;
    }

    /**
     * ModifySex发送请求
     * @param modifySexRequestBody
     */
    public void modifySex(ModifySexRequestBody modifySexRequestBody){
        // postValue may be called from any thread and applies the value later on the main thread.
        // If several values are posted before then, only the last is applied, so only one sex
        // change is sent.
        mModifySexRequestBody.postValue(modifySexRequestBody);
    }

    /**
     *  返回结果
     */
    public LiveData<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>
    getModifySexResponseBody(){
        return mModifySexResponseBody;
    }

    /**
     * ModifySex请求参数mMutableLiveData
     */
    public MutableLiveData<ModifySexRequestBody> getModifySexRequestBody(){
        return mModifySexRequestBody;
    }

    /**
     * 获取用户个人信息详情
     * @param userInfoRequestBody
     */
    public void getUserInfo(UserInfoRequestBody userInfoRequestBody){
        // Same postValue behaviour as modifySex: repeated calls in quick succession can collapse
        // into one profile request.
        mUserInfoRequestBody.postValue(userInfoRequestBody);
    }

    /**
     *  返回结果
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>
    getUserInfoResponseBody(){
        return mUserInfoResponseBody;
    }


    /**
     * UserInfo请求参数mMutableLiveData
     */
    public MutableLiveData<UserInfoRequestBody> getUserInfoRequestBody(){
        return mUserInfoRequestBody;
    }




}
