/*
 * Serves the my-competitions screen with two streams built on CompetitionRepository. The first
 * carries the user's competition lists, loaded from a MyCompetitionRequestBody; the second carries
 * one competition's sign-up information, loaded from a CompetitionRequestBody built here from an
 * activity id. Each stream is a Transformations.switchMap over a MutableLiveData trigger, so the
 * repository is called again for every new request value while the result is observed. Only the
 * latest request's LiveData feeds the observers. The two streams are independent and share only
 * the repository.
 */
package com.evrotia.zeroreader.ui.main.competition.myCompetition;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.MyCompetitionRequestBody;
import com.evrotia.zeroreader.network.responsebody.MyCompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.competition.CompetitionRepository;

/**
 * ViewModel of "my competitions": the three lists, and the sign-up steps of one competition.
 */
public class MyCompetitionViewModel extends BaseAndroidViewModel {
    private final CompetitionRepository mRepository = new CompetitionRepository();
    private final MutableLiveData<MyCompetitionRequestBody> mMyCompetitionRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<MyCompetitionResponseBody>>> mMyCompetitionLiveData;
    private final MutableLiveData<CompetitionRequestBody> mCompetitionRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>> mSignupLiveData;

    public MyCompetitionViewModel(@NonNull Application application) {
        super(application);
        mMyCompetitionLiveData = Transformations.switchMap(mMyCompetitionRequestBody, new Function<MyCompetitionRequestBody, LiveData<Resource<VolcanonovleResponseBody<MyCompetitionResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<MyCompetitionResponseBody>>> apply(MyCompetitionRequestBody input) {
                return mRepository.getMyCompetition(input);
            }
        });
        // This uses the same CompetitionRequestBody type as the competition screen, but it calls
        // getSignupInfo, so its reply is a SignupResponseBody.
        mSignupLiveData = Transformations.switchMap(mCompetitionRequestBody, new Function<CompetitionRequestBody, LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>> apply(CompetitionRequestBody input) {
                return mRepository.getSignupInfo(input);
            }
        });
    }

    /** Starts the request; the result arrives through getMyCompetitionLiveData(). */
    public void requestMyCompetition(MyCompetitionRequestBody body) {
        mMyCompetitionRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<MyCompetitionResponseBody>>> getMyCompetitionLiveData() {
        return mMyCompetitionLiveData;
    }

    public LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>> getSignupLiveData() {
        return mSignupLiveData;
    }

    /** Loads the sign-up steps of one competition; they arrive through getSignupLiveData(). */
    public void requestActivityInfo(Context context, int activityId) {
        // The context goes into the body's constructor and only the activity id is set afterwards,
        // so for activityId 12 getSignupInfo receives a body whose activity id is 12.
        CompetitionRequestBody body = new CompetitionRequestBody(context);
        body.setActivityid(activityId);
        // Must run on the main thread, as setValue requires.
        mCompetitionRequestBody.setValue(body);
    }
}
