/*
 * Sends a feedback request body to the server and returns the outcome as a LiveData of Resource.
 * Here the response type is used as is, without the VolcanonovleResponseBody wrapper the other
 * repositories use. The anonymous NetworkBoundResource only supplies the call; its success hook
 * and failure hook do nothing.
 */
package com.evrotia.zeroreader.ui.main.mine.feedback;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.FeedBackRequestBody;
import com.evrotia.zeroreader.network.responsebody.FeedBackResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class FeedBackRepository {
    public LiveData<Resource<FeedBackResponseBody>> getBookDetailData(FeedBackRequestBody feedBackRequestBody) {
        return new NetworkBoundResource<FeedBackResponseBody>() {

            @Override
            protected void onFetchSuccess(@NonNull FeedBackResponseBody responseBody) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<FeedBackResponseBody>> createCall() {
                // The body comes from the method argument, so each call to getBookDetailData
                // builds a separate request.
                return ApiManager.getBookApi().getFeedBackData(feedBackRequestBody);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
