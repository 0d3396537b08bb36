/*
 * Wraps three login-area network calls, each in its own NetworkBoundResource whose createCall
 * sends the request through ApiManager and whose asLiveData result goes back to the caller. No
 * response is stored here, because the fetch-success and fetch-failed hooks do nothing. The
 * returned LiveData of Resource is therefore the only way results reach LoginViewModel. Each
 * method call builds a fresh, independent resource.
 */
package com.evrotia.zeroreader.ui.main.mine.login;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class LoginRepository {

    /**
     * The request body is captured as final by the anonymous resource and referenced only inside
     * createCall, so the object passed here is what gets sent.
     */
    public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> getSendPhoneCodeData(
            final SendPhoneCodeRequestBody sendPhoneCodeRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>() {

            // Nothing is done with a successful result here; callers read it from the Resource
            // emitted by the returned LiveData.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<SendPhoneCodeResponseBody> result) {}

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> createCall() {
                // The phone-code request goes through getBookApi, while the other two calls in
                // this class use getTestApi.
                return ApiManager.getBookApi().getSendPhoneCodeData(sendPhoneCodeRequestBody);
            }

            @Override
            protected void onFetchFailed() {}
        }.asLiveData();
    }

    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData(final OtherLoginRequestBody otherLoginRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<OtherLoginResponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<OtherLoginResponseBody> result) {}

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<OtherLoginResponseBody>>> createCall() {
                // Login and user-info requests both go through getTestApi.
                return ApiManager.getTestApi().getOtherLoginData(otherLoginRequestBody);
            }

            @Override
            protected void onFetchFailed() {}
        }.asLiveData();
    }

    /**
     * Same pattern as the other two methods, for the user-info request; the body is passed through
     * unchanged.
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(final UserInfoRequestBody requestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> result) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> createCall() {
                return ApiManager.getTestApi().getUserInfo(requestBody);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }
}
