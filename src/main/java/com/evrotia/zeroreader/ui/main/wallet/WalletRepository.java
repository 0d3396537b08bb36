/*
 * For each wallet request, builds a NetworkBoundResource whose call goes to the API's getWallet
 * with the given body, and returns its LiveData of Resource states. The success and failure hooks
 * do no work here, so callers learn the outcome only from that LiveData.
 */
package com.evrotia.zeroreader.ui.main.wallet;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.WalletRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * The wallet: coins, money and one page of the coin changes.
 */
public class WalletRepository extends BaseRepository {

    public LiveData<Resource<VolcanonovleResponseBody<WalletResponseBody>>> getWallet(final WalletRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<WalletResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<WalletResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<WalletResponseBody>>> createCall() {
                // body is captured from getWallet's parameter, so each getWallet call builds its
                // own resource around its own body.
                return ApiManager.getTestApi().getWallet(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
