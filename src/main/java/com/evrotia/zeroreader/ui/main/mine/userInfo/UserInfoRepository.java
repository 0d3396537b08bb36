/*
 * Wraps four user-account server calls, each built as a NetworkBoundResource whose LiveData of
 * Resource the caller observes: third-party login, changing the sex field, binding WeChat, and
 * fetching the user's profile details. Every method builds a fresh anonymous resource per call, so
 * each request gets its own LiveData. The third-party login goes through ApiManager.getBookApi(),
 * while the other three use ApiManager.getTestApi(). None of the success or failure hooks does
 * anything, so this repository writes no local state.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifySexRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifySexResponseBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class UserInfoRepository extends BaseRepository {

    /** 有三方登录返回数据 */
    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>>
    getOtherLoginData(OtherLoginRequestBody requestBody){
        // Each call creates a new resource. Calling twice yields two independent LiveData objects,
        // and observers of the first do not see the second result.
        return new NetworkBoundResource<VolcanonovleResponseBody<OtherLoginResponseBody>>() {

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<OtherLoginResponseBody>>> createCall() {
                // The request body is captured by the anonymous class and passed unchanged to the
                // book API.
                return ApiManager.getBookApi().getOtherLoginData(requestBody);
            }

            // Left empty, so the parsed body is not stored or cached by this repository.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<OtherLoginResponseBody> body) {

            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    public LiveData<Resource<VolcanonovleResponseBody<ModifySexResponseBody>>>
    modifySex(ModifySexRequestBody modifySexRequestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<ModifySexResponseBody>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ModifySexResponseBody>>> createCall() {
                // Unlike the login call, this request goes through the test API.
                return ApiManager.getTestApi().modifySex(modifySexRequestBody);
            }

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ModifySexResponseBody> body) {

            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    /**
     * 绑定微信
     */
    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>>
    bindingWechat(BindingWechatRequestBody bindingWechatRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BindingWechatResponseBody>>() {

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BindingWechatResponseBody>>> createCall() {
                // The binding request body is handed to the test API as given.
                return ApiManager.getTestApi().bindingWechat(bindingWechatRequestBody);
            }

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BindingWechatResponseBody> body) {

            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }


    /**
     * 获取用户个人信息详情
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>
    getUserInfo(UserInfoRequestBody body) {
        // The parameter named body is shadowed inside onFetchSuccess by the response body. Only
        // createCall sees the request.
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> createCall() {
                return ApiManager.getTestApi().getUserInfo(body);
            }

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> body) {

            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }
}
