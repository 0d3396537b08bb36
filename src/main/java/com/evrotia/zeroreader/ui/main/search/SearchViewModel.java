/*
 * Turns request bodies into live search results for the search screen. For each of the four calls
 * there is a MutableLiveData holding the request and a LiveData built with
 * Transformations.switchMap that calls the matching SearchRepository method whenever a new request
 * arrives. Because switchMap drops the previous inner LiveData, only the latest request's Resource
 * reaches observers. Requests can be started through the request… methods or by setting values on
 * the MutableLiveData that the get…Request methods return; both go through the same path.
 */
package com.evrotia.zeroreader.ui.main.search;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.FindBookRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchHintRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchInitRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.SearchResultRequestBody;
import com.evrotia.zeroreader.network.responsebody.FindBookResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchHintResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchInitResponseBody;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the search screen: hot books, hints, results and find-book requests, each started by its request LiveData.
 */
public class SearchViewModel extends BaseAndroidViewModel {
    /**
     * One repository for the whole view model; it keeps no state, so sharing it across the four
     * calls is harmless.
     */
    private final SearchRepository mRepository = new SearchRepository();
    /**
     * The trigger for hot-book loading; it starts with no value, so nothing is fetched until a
     * body is set.
     */
    private final MutableLiveData<SearchInitRequestBody> mSearchInitRequestBody = new MutableLiveData<>();
    /**
     * Emits only while something observes it, because switchMap is lazy: setting a request with no
     * observer does not fetch until observation begins.
     */
    private final LiveData<Resource<SearchInitResponseBody>> mSearchInit;
    private final MutableLiveData<SearchHintRequestBody> mSearchHintRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<SearchHintResponseBody>> mSearchHint;
    private final MutableLiveData<SearchResultRequestBody> mSearchResultRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<SearchResultResponseBody>> mSearchResult;
    private final MutableLiveData<FindBookRequestBody> mFindBookRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<FindBookResponseBody>> mFindBook;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        // switchMap runs apply on every new request value, including the same body set twice, so
        // each set makes a new network call.
        mSearchInit = Transformations.switchMap(mSearchInitRequestBody, new Function<SearchInitRequestBody, LiveData<Resource<SearchInitResponseBody>>>() {
            @Override
            public LiveData<Resource<SearchInitResponseBody>> apply(SearchInitRequestBody input) {
                // The input is whatever was last set; a null body is passed straight to the
                // repository without any check.
                return mRepository.getSearchInit(input);
            }
        });
        // Hints change with every keystroke; switchMap makes sure that an older hint call
        // finishing late cannot overwrite the newest one for observers.
        mSearchHint = Transformations.switchMap(mSearchHintRequestBody, new Function<SearchHintRequestBody, LiveData<Resource<SearchHintResponseBody>>>() {
            @Override
            public LiveData<Resource<SearchHintResponseBody>> apply(SearchHintRequestBody input) {
                return mRepository.getSearchHint(input);
            }
        });
        // Same pattern for full search results, keyed by the result request body.
        mSearchResult = Transformations.switchMap(mSearchResultRequestBody, new Function<SearchResultRequestBody, LiveData<Resource<SearchResultResponseBody>>>() {
            @Override
            public LiveData<Resource<SearchResultResponseBody>> apply(SearchResultRequestBody input) {
                return mRepository.getSearchResult(input);
            }
        });
        // Same pattern for find-book requests; each new body replaces the previous request's
        // stream.
        mFindBook = Transformations.switchMap(mFindBookRequestBody, new Function<FindBookRequestBody, LiveData<Resource<FindBookResponseBody>>>() {
            @Override
            public LiveData<Resource<FindBookResponseBody>> apply(FindBookRequestBody input) {
                return mRepository.findBook(input);
            }
        });
    }

    /** Starts the request; the result arrives through getSearchInit(). */
    public void requestSearchInit(SearchInitRequestBody body) {
        // setValue must be called on the main thread, as LiveData requires; a background caller
        // would need postValue.
        mSearchInitRequestBody.setValue(body);
    }

    public LiveData<Resource<SearchInitResponseBody>> getSearchInit() {
        // Returns the same instance every time, so the screen can observe it once and receive
        // every later result.
        return mSearchInit;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<SearchInitRequestBody> getInitRequest() {
        // Exposes the trigger itself, so a caller can both observe the last request and set a new
        // one.
        return mSearchInitRequestBody;
    }

    /** Starts the request; the result arrives through getSearchHint(). */
    public void requestSearchHint(SearchHintRequestBody body) {
        // Setting a new hint body drops the previous hint stream as the source of getSearchHint().
        mSearchHintRequestBody.setValue(body);
    }

    public LiveData<Resource<SearchHintResponseBody>> getSearchHint() {
        return mSearchHint;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<SearchHintRequestBody> getHintRequest() {
        return mSearchHintRequestBody;
    }

    /** Starts the request; the result arrives through getSearchResult(). */
    public void requestSearchResult(SearchResultRequestBody body) {
        // Each call, even with an equal body, makes a fresh search request.
        mSearchResultRequestBody.setValue(body);
    }

    public LiveData<Resource<SearchResultResponseBody>> getSearchResult() {
        return mSearchResult;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<SearchResultRequestBody> getResultRequest() {
        return mSearchResultRequestBody;
    }

    /** Starts the request; the result arrives through getFindBook(). */
    public void requestFindBook(FindBookRequestBody body) {
        // Same trigger rule applies to find-book requests.
        mFindBookRequestBody.setValue(body);
    }

    public LiveData<Resource<FindBookResponseBody>> getFindBook() {
        return mFindBook;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<FindBookRequestBody> getFindBookRequest() {
        return mFindBookRequestBody;
    }
}
