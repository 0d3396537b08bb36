/*
 * Sends the ranking request for a sex (channel) and rank type. The result comes back as a LiveData
 * of Resource through NetworkBoundResource.
 */
package com.evrotia.zeroreader.ui.home.rank;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.BookRankRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRankResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * The book ranking screen's model, shared by its boy and girl lists: loads the ranking of one
 * channel (1 boy, 2 girl) and filter.
 */
public class BookRankPresenter extends BaseAndroidViewModel {

    public BookRankPresenter(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BookRankResponseBody>> loadRank(int sex, int filter) {
        // A new body for each call, so two lists loading at once do not share parameters.
        final BookRankRequestBody body = new BookRankRequestBody(getApplication());
        body.setSex(sex);
        body.setRankType(filter);
        // Each call makes a new request and a new LiveData; nothing is cached between calls.
        return new NetworkBoundResource<BookRankResponseBody>() {
            // Both hooks are empty, so the outcome reaches callers only through the statuses on
            // the returned LiveData.
            @Override
            protected void onFetchSuccess(@NonNull BookRankResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<BookRankResponseBody>> createCall() {
                return ApiManager.getBookApi().getBookRank(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
