/*
 * Two VIP requests, each a NetworkBoundResource whose createCall goes to the API returned by
 * ApiManager.getTestApi(). The returned LiveData carries the response inside
 * VolcanonovleResponseBody, and each call makes its own resource.
 */
package com.evrotia.zeroreader.ui.main.vip;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.VipInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.VipRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.VipRecordResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

import java.util.List;

/**
 * VIP page data and the user's VIP purchases.
 */
public class VipRepository extends BaseRepository {

    /**
     * VipViewModel calls this through its switchMap once for each body passed to requestVipInit.
     */
    public LiveData<Resource<VolcanonovleResponseBody<VipInitResponseBody>>> getVipInit(final VipInitRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<VipInitResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<VipInitResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<VipInitResponseBody>>> createCall() {
                // The hooks around this call are empty, so the outcome reaches the caller only
                // through the Resource.
                return ApiManager.getTestApi().getVipInit(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * The records arrive as one List inside the response wrapper, and each call is a separate
     * request with its own LiveData.
     */
    public LiveData<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> getVipRecords(final VipRecordRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<List<VipRecordResponseBody>> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<List<VipRecordResponseBody>>>> createCall() {
                // The body is captured by the anonymous class and sent as passed.
                return ApiManager.getTestApi().getVipRecords(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
