/*
 * Turns each of two classification requests into an observable network result. The caller's
 * request body is captured by an anonymous NetworkBoundResource, whose createCall issues the
 * matching book-API call, and its asLiveData stream is handed back. The success and failure hooks
 * are left empty, so the returned LiveData is the only way a result reaches the caller.
 */
package com.evrotia.zeroreader.ui.main.classify;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.CLassifyRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ClassifyFilterRequestBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyFilterResponseBody;
import com.evrotia.zeroreader.network.responsebody.ClassifyResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class ClassifyRepository extends BaseRepository {

    /**
     * Each call builds a separate NetworkBoundResource around the given body, and nothing is
     * shared or reused between calls.
     */
    public LiveData<Resource<ClassifyResponseBody>> getClassifyData(CLassifyRequestBody cLassifyRequestBody){
        return new NetworkBoundResource<ClassifyResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull ClassifyResponseBody classifyResponseBody) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<ClassifyResponseBody>> createCall() {
                // The body captured from the enclosing method is sent unchanged.
                return ApiManager.getBookApi().getClassifyData(cLassifyRequestBody);
            }
        }.asLiveData();
    }

    /**
     * Mirrors getClassifyData for the filter endpoint and returns ClassifyFilterResponseBody
     * instead.
     */
    public LiveData<Resource<ClassifyFilterResponseBody>> getClassifyFilterData(ClassifyFilterRequestBody classifyFilterRequestBody){
        return new NetworkBoundResource<ClassifyFilterResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull ClassifyFilterResponseBody classifyFilterResponseBody) {
            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<ClassifyFilterResponseBody>> createCall() {
                return ApiManager.getBookApi().getClassifyFilterData(classifyFilterRequestBody);
            }
        }.asLiveData();

    }
}
