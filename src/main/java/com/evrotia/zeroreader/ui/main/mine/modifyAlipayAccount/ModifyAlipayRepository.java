/*
 * Builds the network-backed LiveData for changing the Alipay account and for the withdrawal setup
 * request. Each is a fresh NetworkBoundResource whose createCall sends the captured body through
 * getTestApi. The success and failure hooks do nothing, so results reach ModifyAlipayViewModel
 * only through the Resource values of the returned LiveData.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.InitWithDrawRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyAlipayRequestBody;
import com.evrotia.zeroreader.network.responsebody.InitWithDrawResponseBody;
import com.evrotia.zeroreader.network.responsebody.ModifyAlipayResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class ModifyAlipayRepository extends BaseRepository{

    /**
     * The body is captured as final for use inside createCall. A new resource is built on every
     * call, so nothing is shared between requests.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> modifyAlipay(final ModifyAlipayRequestBody modifyAlipayRequestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<ModifyAlipayResponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ModifyAlipayResponseBody> result) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ModifyAlipayResponseBody>>> createCall() {
                return ApiManager.getTestApi().modifyAlipay(modifyAlipayRequestBody);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }

    /**
     * Same shape as modifyAlipay, for the withdrawal setup call; only the inner response body type
     * differs.
     */
    public LiveData<Resource<VolcanonovleResponseBody<InitWithDrawResponseBody>>> initWithDraw(final InitWithDrawRequestBody initWithDrawRequestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<InitWithDrawResponseBody>>() {

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<InitWithDrawResponseBody> result) {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<InitWithDrawResponseBody>>> createCall() {
                return ApiManager.getTestApi().initWithDraw(initWithDrawRequestBody);
            }

            @Override
            protected void onFetchFailed() {

            }
        }.asLiveData();
    }
}
