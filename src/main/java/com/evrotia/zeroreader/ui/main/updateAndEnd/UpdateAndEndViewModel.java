/*
 * Keeps one request and response pair per list: a MutableLiveData of request bodies, plus a
 * LiveData from Transformations.switchMap that calls the matching UpdateAndEndRepository method
 * for each body set. The switchMap runs only while its response LiveData has an active observer,
 * so a screen has to observe the response as well as set the request. A new body moves the
 * response onto the new call's LiveData. For example, if body A and then body B are set before A
 * returns, observers see only B's results. The four pairs share nothing but the repository.
 */
package com.evrotia.zeroreader.ui.main.updateAndEnd;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.EndMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.EndRecommendRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateMoreRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UpdateRecommendRequestBody;
import com.evrotia.zeroreader.network.responsebody.EndMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndRecommendResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateRecommendResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of the updating / finished lists; setting a request LiveData starts its load.
 */
public class UpdateAndEndViewModel extends BaseAndroidViewModel {
    /**
     * One repository serves all four switchMaps.
     */
    private final UpdateAndEndRepository mRepository = new UpdateAndEndRepository();
    private final MutableLiveData<UpdateRecommendRequestBody> mUpdateRecommendRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<UpdateRecommendResponseBody>> mUpdateRecommendResponse;
    private final MutableLiveData<UpdateMoreRequestBody> mUpdateMoreRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<UpdateMoreResponseBody>> mUpdateMoreResponse;
    private final MutableLiveData<EndRecommendRequestBody> mEndRecommendRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<EndRecommendResponseBody>> mEndRecommendResponse;
    private final MutableLiveData<EndMoreRequestBody> mEndMoreRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<EndMoreResponseBody>> mEndMoreResponse;

    public UpdateAndEndViewModel(@NonNull Application application) {
        super(application);
        // Built in the constructor because the function reads mRepository, and field initialisers
        // have already run by the time the constructor body starts.
        mUpdateRecommendResponse = Transformations.switchMap(mUpdateRecommendRequestBody, new Function<UpdateRecommendRequestBody, LiveData<Resource<UpdateRecommendResponseBody>>>() {
            @Override
            public LiveData<Resource<UpdateRecommendResponseBody>> apply(UpdateRecommendRequestBody input) {
                // Every body set, even one equal to the last, gets a new LiveData from a new call,
                // and the previous call's LiveData stops being a source.
                return mRepository.getUpdateRecommend(input);
            }
        });
        mUpdateMoreResponse = Transformations.switchMap(mUpdateMoreRequestBody, new Function<UpdateMoreRequestBody, LiveData<Resource<UpdateMoreResponseBody>>>() {
            @Override
            public LiveData<Resource<UpdateMoreResponseBody>> apply(UpdateMoreRequestBody input) {
                return mRepository.getUpdateMore(input);
            }
        });
        mEndRecommendResponse = Transformations.switchMap(mEndRecommendRequestBody, new Function<EndRecommendRequestBody, LiveData<Resource<EndRecommendResponseBody>>>() {
            @Override
            public LiveData<Resource<EndRecommendResponseBody>> apply(EndRecommendRequestBody input) {
                return mRepository.getEndRecommend(input);
            }
        });
        mEndMoreResponse = Transformations.switchMap(mEndMoreRequestBody, new Function<EndMoreRequestBody, LiveData<Resource<EndMoreResponseBody>>>() {
            @Override
            public LiveData<Resource<EndMoreResponseBody>> apply(EndMoreRequestBody input) {
                return mRepository.getEndMore(input);
            }
        });
    }

    /**
     * Observers receive the Resource values of whichever update-recommend body was set last.
     */
    public LiveData<Resource<UpdateRecommendResponseBody>> getUpdateRecommendResponse() {
        return mUpdateRecommendResponse;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<UpdateRecommendRequestBody> getUpdateRecommendRequest() {
        // setValue must run on the main thread. postValue works from other threads, but several
        // quick posts can merge, so only the last body is sent.
        return mUpdateRecommendRequestBody;
    }

    public LiveData<Resource<UpdateMoreResponseBody>> getUpdateMoreResponse() {
        // Follows the latest body set on getUpdateMoreRequest; earlier pages' results stop
        // arriving once a new body is set.
        return mUpdateMoreResponse;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<UpdateMoreRequestBody> getUpdateMoreRequest() {
        // The same threading rules apply as for getUpdateRecommendRequest.
        return mUpdateMoreRequestBody;
    }

    public LiveData<Resource<EndRecommendResponseBody>> getEndRecommendResponse() {
        // Carries the finished-book recommendations for the last body set.
        return mEndRecommendResponse;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<EndRecommendRequestBody> getEndRecommendRequest() {
        // Nothing is fetched until getEndRecommendResponse is observed, even if a body is already
        // set.
        return mEndRecommendRequestBody;
    }

    public LiveData<Resource<EndMoreResponseBody>> getEndMoreResponse() {
        // Carries the finished-book "more" results for the last body set.
        return mEndMoreResponse;
    }

    /** Setting a value here starts the request too. */
    public MutableLiveData<EndMoreRequestBody> getEndMoreRequest() {
        // The same rules apply as for the other request setters: set on the main thread, and
        // observe the matching response.
        return mEndMoreRequestBody;
    }
}
