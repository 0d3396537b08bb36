/*
 * Four store queries, all wrapped the same way: a NetworkBoundResource whose createCall sends the
 * given body to one book-API endpoint, with the caller observing the asLiveData result. The
 * recommend pair and the more pair each split updating books from finished ones. Here the response
 * bodies are the Resource data directly, with no VolcanonovleResponseBody wrapper. Every call
 * creates a new resource, so each request has its own LiveData.
 */
package com.evrotia.zeroreader.ui.main.updateAndEnd;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.EndMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.EndRecommendRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateRecommendRequestBody;
import com.evrotia.zeroreader.network.responsebody.EndMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndRecommendResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateRecommendResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Store lists of updating and of finished books: recommendations and paged "more".
 */
public class UpdateAndEndRepository extends BaseRepository {

    /**
     * UpdateAndEndViewModel's switchMap calls this each time a new body is set on the
     * update-recommend request.
     */
    public LiveData<Resource<UpdateRecommendResponseBody>> getUpdateRecommend(final UpdateRecommendRequestBody body) {
        return new NetworkBoundResource<UpdateRecommendResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull UpdateRecommendResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UpdateRecommendResponseBody>> createCall() {
                // Both hooks around this call are empty, so nothing is stored locally and the
                // outcome reaches callers only through the Resource.
                return ApiManager.getBookApi().getUpdateRecommend(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Through the view model, setting a body equal to the previous one still makes a new call,
     * because switchMap runs its function on every setValue.
     */
    public LiveData<Resource<UpdateMoreResponseBody>> getUpdateMore(final UpdateMoreRequestBody body) {
        return new NetworkBoundResource<UpdateMoreResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull UpdateMoreResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UpdateMoreResponseBody>> createCall() {
                // Sends the update "more" body to its own endpoint; the response type differs from
                // the recommend one.
                return ApiManager.getBookApi().getUpdateMore(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * The finished-book counterpart of getUpdateRecommend, built the same way.
     */
    public LiveData<Resource<EndRecommendResponseBody>> getEndRecommend(final EndRecommendRequestBody body) {
        return new NetworkBoundResource<EndRecommendResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull EndRecommendResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<EndRecommendResponseBody>> createCall() {
                // The request goes to the endpoint for recommended finished books.
                return ApiManager.getBookApi().getEndRecommend(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * The finished-book counterpart of getUpdateMore, and each call is also a separate request.
     */
    public LiveData<Resource<EndMoreResponseBody>> getEndMore(final EndMoreRequestBody body) {
        return new NetworkBoundResource<EndMoreResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull EndMoreResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<EndMoreResponseBody>> createCall() {
                // The request goes to the endpoint for more finished books.
                return ApiManager.getBookApi().getEndMore(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
