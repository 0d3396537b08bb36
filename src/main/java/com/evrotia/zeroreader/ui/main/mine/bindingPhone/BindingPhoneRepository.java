/*
 * Wraps two network calls, one that sends a phone code and one that binds a phone. Each is an
 * anonymous NetworkBoundResource whose createCall supplies the API LiveData, and whose asLiveData
 * result is handed back to the caller. Both the success hook and the failure hook are empty, so
 * this class stores nothing and reacts to nothing; callers see only the Resource stream.
 */
package com.evrotia.zeroreader.ui.main.mine.bindingPhone;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BindingPhoneRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SendPhoneCodeRequestBody;
import com.evrotia.zeroreader.network.responsebody.BindingPhoneReponseBody;
import com.evrotia.zeroreader.network.responsebody.SendPhoneCodeResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class BindingPhoneRepository  extends BaseRepository {

    /**
     * A new NetworkBoundResource is built on every call, so each request body gets its own
     * LiveData. The body is captured by the anonymous class and read when createCall runs.
     */
    public LiveData<Resource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> getSendPhoneCodeData(SendPhoneCodeRequestBody sendPhoneCodeRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<SendPhoneCodeResponseBody> responseBody) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<SendPhoneCodeResponseBody>>> createCall() {
                return ApiManager.getBookApi().getSendPhoneCodeData(sendPhoneCodeRequestBody);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }


    public LiveData<Resource<VolcanonovleResponseBody<BindingPhoneReponseBody>>> getBindingPhoneData(BindingPhoneRequestBody bindingRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BindingPhoneReponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BindingPhoneReponseBody> responseBody) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BindingPhoneReponseBody>>> createCall() {
                // This call goes through getTestApi, while the code request above goes through
                // getBookApi.
                return ApiManager.getTestApi().bindingPhone(bindingRequestBody);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
