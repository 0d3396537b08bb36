/*
 * Four search calls to the book API, each wrapped in a NetworkBoundResource and handed back as the
 * LiveData its asLiveData() gives. Every method follows the same pattern: createCall sends the
 * given request body through ApiManager.getBookApi(), and the success and failure hooks are left
 * empty. So nothing is stored or cached here, and callers see results only through the returned
 * Resource stream. SearchViewModel calls these methods from its switchMap functions, once for each
 * request body it is given.
 */
package com.evrotia.zeroreader.ui.main.search;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.FindBookRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchHintRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchResultRequestBody;
import com.evrotia.zeroreader.network.responsebody.FindBookResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchHintResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Search: hot books, type-ahead hints, results, and "find this book for me" requests.
 */
public class SearchRepository extends BaseRepository {

    /**
     * Each call builds a new resource, so every request body gives its own independent stream;
     * nothing is shared between calls.
     */
    public LiveData<Resource<SearchInitResponseBody>> getSearchInit(final SearchInitRequestBody body) {
        return new NetworkBoundResource<SearchInitResponseBody>() {
            // Left empty: the result reaches the caller only through the Resource data, not
            // through any side effect here.
            @Override
            protected void onFetchSuccess(@NonNull SearchInitResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchInitResponseBody>> createCall() {
                // The body is captured as final by the anonymous class, so later changes to the
                // same object are still visible if the call is created after this method returns.
                return ApiManager.getBookApi().getSearchInit(body);
            }

            // Empty as well, so a failure shows up only as the Resource's status.
            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Type-ahead hints: called once for each hint request the view model receives, so each
     * keystroke that sets a body makes a new call.
     */
    public LiveData<Resource<SearchHintResponseBody>> getSearchHint(final SearchHintRequestBody body) {
        return new NetworkBoundResource<SearchHintResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull SearchHintResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchHintResponseBody>> createCall() {
                return ApiManager.getBookApi().getSearchHint(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Full search results for a request body; same shape as the calls above.
     */
    public LiveData<Resource<SearchResultResponseBody>> getSearchResult(final SearchResultRequestBody body) {
        return new NetworkBoundResource<SearchResultResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull SearchResultResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchResultResponseBody>> createCall() {
                return ApiManager.getBookApi().getSearchResult(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Sends a "find this book" request; whatever the server answers comes back unchanged in the
     * Resource.
     */
    public LiveData<Resource<FindBookResponseBody>> findBook(final FindBookRequestBody body) {
        return new NetworkBoundResource<FindBookResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull FindBookResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<FindBookResponseBody>> createCall() {
                return ApiManager.getBookApi().findBook(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
