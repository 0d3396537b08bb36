/*
 * Fetches the store's category list from the server. getCategory builds a NetworkBoundResource
 * whose createCall sends the given body to the book API, and returns its LiveData. The success and
 * failure hooks do nothing, so callers get both results and errors only from the returned
 * Resource.
 */
package com.evrotia.zeroreader.ui.main.category;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.CategoryRequestBody;
import com.evrotia.zeroreader.network.responsebody.CategoryResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Boy and girl categories of the store.
 */
public class CategoryRepository extends BaseRepository {

    /**
     * Each call starts a new request. The body is captured final so that createCall can use it.
     */
    public LiveData<Resource<CategoryResponseBody>> getCategory(final CategoryRequestBody body) {
        return new NetworkBoundResource<CategoryResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull CategoryResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<CategoryResponseBody>> createCall() {
                return ApiManager.getBookApi().getCategory(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
