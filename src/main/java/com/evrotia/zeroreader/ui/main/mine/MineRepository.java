/*
 * Wraps two server calls in NetworkBoundResource and hands back its LiveData. Both the success and
 * the failure hooks are empty, so nothing is cached or stored. Each call to either method builds a
 * fresh NetworkBoundResource and returns its LiveData.
 */
package com.evrotia.zeroreader.ui.main.mine;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Requests of the Mine tab: third-party login and user info.
 */
public class MineRepository extends BaseRepository {

    /**
     * The login body is captured by createCall and posted through ApiManager.getTestApi(). Nothing
     * here inspects the result, so the caller reads msg, id and sendStatus itself.
     */
    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData(final OtherLoginRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<OtherLoginResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<OtherLoginResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<OtherLoginResponseBody>>> createCall() {
                return ApiManager.getTestApi().getOtherLoginData(body);
            }

            // Left empty, so a failure is left for the caller to read from the returned Resource.
            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Has the same shape as the login call: the body goes through getTestApi().getUserInfo, and
     * the result reaches the caller untouched.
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
