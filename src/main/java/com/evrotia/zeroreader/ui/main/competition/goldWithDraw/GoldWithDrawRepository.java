/*
 * Wraps four calls of the API from ApiManager.getTestApi(): the withdrawal page data, a
 * withdrawal, WeChat binding and user info. Each call sits in its own anonymous
 * NetworkBoundResource whose createCall sends the given body, and its asLiveData result is
 * returned. Every onFetchSuccess and onFetchFailed hook is empty, so nothing is saved or retried
 * here, and the caller reads success or failure from the Resource. Each method call builds a new
 * resource, so two calls give two separate streams, which GoldWithDrawViewModel picks up through
 * switchMap.
 */
package com.evrotia.zeroreader.ui.main.competition.goldWithDraw;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BindingWechatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitGoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingWechatResponseBody;
import com.evrotia.zeroreader.network.responsebody.InitGoldWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Competition gold withdrawal: its page data, the withdrawal, WeChat binding and user info.
 */
public class GoldWithDrawRepository extends BaseRepository {

    /**
     * The body is final because the anonymous createCall captures it. It is passed to the API
     * unchanged, with no null check here.
     */
    public LiveData<Resource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> initGoldWithDraw(final InitGoldWithDrawRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>() {
            // Left empty, so the page data reaches the screen only through the returned Resource
            // and this repository does not keep it.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<InitGoldWithDrawResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<InitGoldWithDrawResponseBody>>> createCall() {
                return ApiManager.getTestApi().initGoldWithDraw(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Every call builds a new resource for the withdrawal call, so each call gives its own request
     * stream.
     */
    public LiveData<Resource<VolcanonovleResponseBody<WithDrawResponseBody>>> goldWithDraw(final GoldWithDrawRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<WithDrawResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<WithDrawResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawResponseBody>>> createCall() {
                return ApiManager.getTestApi().goldWithDraw(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Same shape as the other methods; only the API method and the reply type differ.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BindingWechatResponseBody>>> bindingWechat(final BindingWechatRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BindingWechatResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BindingWechatResponseBody> result) {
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
     * The reply is wrapped in VolcanonovleResponseBody like the other replies, so the screen
     * unwraps it the same way.
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(final UserInfoRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> result) {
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
