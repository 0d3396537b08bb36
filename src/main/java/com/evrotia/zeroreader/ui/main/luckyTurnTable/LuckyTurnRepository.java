/*
 * Wraps the API's two turntable calls from ApiManager.getTestApi(): the state query and the draw.
 * Each call sits in a new anonymous NetworkBoundResource whose createCall sends the given body,
 * and its asLiveData result is returned. Both success and failure hooks are empty, so nothing is
 * kept or retried here, and LuckyTurnViewModel passes the Resource to the screen as it is.
 */
package com.evrotia.zeroreader.ui.main.luckyTurnTable;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.GetTurnTableWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetTurnTableWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * The lucky turntable: its state for the user, and one draw.
 */
public class LuckyTurnRepository extends BaseRepository {

    /**
     * Each call builds a new resource, so every load of the turntable state is a separate request
     * stream.
     */
    public LiveData<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>> getTurnTable(final TurnTableRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<TurnTableResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<TurnTableResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<TurnTableResponseBody>>> createCall() {
                return ApiManager.getTestApi().getTurnTable(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Each call sends one draw request with the captured body, and the draw result comes back
     * inside the Resource.
     */
    public LiveData<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> getTurnTableWelfare(final GetTurnTableWelfareRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<GetTurnTableWelfareResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> createCall() {
                return ApiManager.getTestApi().getTurnTableWelfare(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
