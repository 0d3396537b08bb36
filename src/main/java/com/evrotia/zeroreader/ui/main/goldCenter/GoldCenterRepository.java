/*
 * Provides the gold-center screen's two network calls, the initial page data and the welfare
 * request. Each is wrapped in a NetworkBoundResource whose LiveData is returned. Both go through
 * ApiManager.getTestApi() rather than the book API and carry their payload inside a
 * VolcanonovleResponseBody envelope. The success and failure hooks are empty, so callers get
 * results only by observing the returned streams.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldCenterRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GoldCenterReponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class GoldCenterRepository extends BaseRepository {
    /**
     * Returns a new resource on each call. The request body is captured and sent unchanged by
     * createCall.
     */
    public LiveData<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>> initGoldCenter(GoldCenterRequestBody goldCenterRequestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<GoldCenterReponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<GoldCenterReponseBody> goldCenterReponseBody) {
            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<GoldCenterReponseBody>>> createCall() {
                return ApiManager.getTestApi().goldCenterInitData(goldCenterRequestBody);
            }
        }.asLiveData();
    }

    /**
     * Same construction as initGoldCenter. The payload type inside the envelope is
     * GetWelfareResponseBody.
     */
    public LiveData<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>> getWelfare(GetWelfareRequestBody getWelfareRequestBody){
        return new NetworkBoundResource<VolcanonovleResponseBody<GetWelfareResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<GetWelfareResponseBody> goldCenterReponseBody) {
            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<GetWelfareResponseBody>>> createCall() {
                // Uses the same test API accessor as initGoldCenter.
                return ApiManager.getTestApi().getWelfare(getWelfareRequestBody);
            }
        }.asLiveData();
    }
}
