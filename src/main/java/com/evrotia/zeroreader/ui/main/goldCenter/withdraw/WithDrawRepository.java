/*
 * Wraps four server calls for the withdraw screen, each returned as LiveData of a Resource around
 * a VolcanonovleResponseBody. Every method builds an anonymous NetworkBoundResource whose
 * createCall forwards the request body to the matching method of ApiManager.getTestApi(), then
 * hands back asLiveData(). The success and failure hooks are empty, so this class keeps no state
 * and stores nothing; callers see results only through the returned LiveData. Each method call
 * builds a separate resource, so two calls with the same body give two independent LiveData
 * objects.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class WithDrawRepository extends BaseRepository{


    /**
     * Starts the withdraw setup request; the body is passed through unchanged to the API call.
     */
    public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> initWithDraw(InitWithDrawRequestBody
                                                                                                       body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<InitWithDrawResponseBody>>() {
            // Left empty, so a successful body is neither saved nor transformed in this class.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<InitWithDrawResponseBody> item) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<InitWithDrawResponseBody>>> createCall() {
                return ApiManager.getTestApi().initWithDraw(body);
            }

            // Also empty: a failed fetch triggers no retry or cleanup in this class.
            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    /**
     * Submits the actual withdrawal; like the other methods it only relays the request body and
     * returns the resource's LiveData.
     */
    public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> withDraw
            (WithDrawRequestBody requestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<WithDrawResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<WithDrawResponseBody> item) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawResponseBody>>> createCall() {
                return ApiManager.getTestApi().withDraw(requestBody);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    /**
     * Sends the WeChat binding request through the same relay pattern.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> bindingWechat(BindingWechatRequestBody body){
        return new NetworkBoundResource<VolcanonovleResponseBody<BindingWechatResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BindingWechatResponseBody> item) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BindingWechatResponseBody>>> createCall() {
                return ApiManager.getTestApi().bindingWechat(body);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    /**
     * The final modifier on body is what the anonymous class needs before Java 8; the other
     * methods rely on their parameters being effectively final instead.
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(final UserInfoRequestBody body){
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> item) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> createCall() {
                return ApiManager.getTestApi().getUserInfo(body);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

}
