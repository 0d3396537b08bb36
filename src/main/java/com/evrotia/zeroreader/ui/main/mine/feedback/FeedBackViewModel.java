/*
 * Holds the feedback request body in a MutableLiveData and links it through a switchMap to
 * FeedBackRepository. The Resource of the latest submission is exposed through getFeedBackData. A
 * posted body reaches the repository only while something observes getFeedBackData, since
 * switchMap reacts to its source only while active.
 */
package com.evrotia.zeroreader.ui.main.mine.feedback;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.FeedBackRequestBody;
import com.evrotia.zeroreader.network.responsebody.FeedBackResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class FeedBackViewModel extends BaseAndroidViewModel {

    private MutableLiveData<FeedBackRequestBody> mFeedBackRequestBody;

    private LiveData<Resource<FeedBackResponseBody>> mFeedBackResponseBody;

    private FeedBackRepository mFeedBackRepository;

    public FeedBackViewModel(@NonNull Application application) {
        super(application);
        mFeedBackRequestBody = new MutableLiveData();
        mFeedBackRepository = new FeedBackRepository();
        // Each new body swaps in a new source LiveData, so only the most recent submission's
        // result is delivered, even if an older one finishes later.
        mFeedBackResponseBody = Transformations.switchMap(mFeedBackRequestBody, new Function<FeedBackRequestBody, LiveData<Resource<FeedBackResponseBody>>>() {
            @Override
            public LiveData<Resource<FeedBackResponseBody>> apply(FeedBackRequestBody input) {
                return mFeedBackRepository.getBookDetailData(input);
            }

        });
    }

    public void setFeedBackData(FeedBackRequestBody feedBackRequestBody) {

        // postValue lets a background thread submit; rapid successive posts keep only the last
        // body, so only one request goes out.
        mFeedBackRequestBody.postValue(feedBackRequestBody);
    }

    public LiveData<Resource<FeedBackResponseBody>> getFeedBackData() {
        return mFeedBackResponseBody;
    }


}
