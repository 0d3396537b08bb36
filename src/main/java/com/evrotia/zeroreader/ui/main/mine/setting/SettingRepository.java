/*
 * Wraps three network calls, each as its own one-off NetworkBoundResource turned into a LiveData
 * of Resource: a tourist login, a check-new request and a user-info lookup. The first two go
 * through the book API and return their response type directly. The third goes through the test
 * API and returns it wrapped in VolcanonovleResponseBody. In every method the fetch hooks are
 * empty, so results are only delivered through the returned stream.
 */
package com.evrotia.zeroreader.ui.main.mine.setting;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.CheckNewRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.CheckNewResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class SettingRepository extends BaseRepository {
    /**
     * Despite its name, this performs the tourist-login call. Each invocation builds a new
     * resource, so separate calls do not share results.
     */
    public LiveData<Resource<TouristLoginResponseBody>> getBookDetailData(final TouristLoginRequestBody touristLoginRequestBody) {
        return new NetworkBoundResource<TouristLoginResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull TouristLoginResponseBody vo) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<TouristLoginResponseBody>> createCall() {
                // The final parameter is read here, when the resource starts its fetch, not when
                // getBookDetailData is called.
                return ApiManager.getBookApi().getTouristLoginData(touristLoginRequestBody);
            }
        }.asLiveData();
    }

    /**
     * Builds the check-new request the same way. The response is the plain CheckNewResponseBody,
     * not the VolcanonovleResponseBody wrapper used by getUserInfo.
     */
    public LiveData<Resource<CheckNewResponseBody>> getCheckNewData(final CheckNewRequestBody checkNewRequestBody) {
        return new NetworkBoundResource<CheckNewResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull CheckNewResponseBody vo) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<CheckNewResponseBody>> createCall() {
                // Goes through the book API, like the tourist login, rather than the test API.
                return ApiManager.getBookApi().getCheckNewData(checkNewRequestBody);
            }
        }.asLiveData();
    }

    /**
     * Unlike the other two methods, the result type is wrapped in VolcanonovleResponseBody, so
     * observers unwrap one more level to reach UserInfoResponseBody.
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(final UserInfoRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> vo) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> createCall() {
                // The only call in this class made through the test API.
                return ApiManager.getTestApi().getUserInfo(body);
            }
        }.asLiveData();
    }
}
