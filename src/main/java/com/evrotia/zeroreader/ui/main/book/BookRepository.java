/*
 * Wraps the one read-tips request in an anonymous NetworkBoundResource: createCall sends the
 * caller's body to the test client's getReadRWTips, and asLiveData() hands back a LiveData of
 * Resource states. The success and failure hooks are empty, so nothing is stored and each call
 * starts its own request.
 */
package com.evrotia.zeroreader.ui.main.book;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * The "read and earn" tips: the next reading level and its coins.
 */
public class BookRepository extends BaseRepository {

    /**
     * Same endpoint and reply type as MainRepository.getReadRWTips; BookViewModel calls it once
     * for each request body it is given.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> getReadRWTips(final ReadRWTipsRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ReadRWTipsResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> createCall() {
                return ApiManager.getTestApi().getReadRWTips(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
