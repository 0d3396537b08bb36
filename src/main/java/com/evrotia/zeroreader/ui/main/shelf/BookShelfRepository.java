/*
 * Sends a book to the signed-in user's shelf on the server. addToShelf wraps the book API's
 * addToBookrack call in a NetworkBoundResource and hands the caller the LiveData of Resource that
 * asLiveData() builds from it.
 */
package com.evrotia.zeroreader.ui.main.shelf;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateRequest2;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Adding books to the shelf of the signed-in user on the server.
 */
public class BookShelfRepository extends BaseRepository {

    /**
     * Each call builds a new resource, so the returned LiveData reports only this one request.
     * Both hooks are left empty, so the caller learns the outcome only from the Resource values.
     */
    public LiveData<Resource<VolcanonovleResponseBody<BookrackUpdateResponseBody>>> addToShelf(final BookrackUpdateRequest2 body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<BookrackUpdateResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<BookrackUpdateResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<BookrackUpdateResponseBody>>> createCall() {
                // body is captured by the anonymous class and sent exactly as the caller passed
                // it.
                return ApiManager.getBookApi().addToBookrack(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
