/*
 * Turns the competition screen's requests into results it can observe. Each request body set on a
 * MutableLiveData trigger goes through Transformations.switchMap to CompetitionRepository, and the
 * LiveData that call returns becomes the current source of the matching result stream. The screen
 * calls loadCompetition or signIn and observes getCompetitionData or getSignData, and both streams
 * share one repository instance. setValue must run on the main thread, and switchMap only calls
 * the repository while its result has an active observer.
 */
package com.evrotia.zeroreader.ui.main.competition;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionSignRequestBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionSignResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * ViewModel of one competition: its state and the daily sign.
 */
public class CompetitionViewModel extends BaseAndroidViewModel {
    private final CompetitionRepository mRepository = new CompetitionRepository();
    private final MutableLiveData<CompetitionRequestBody> mCompetitionRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>> mCompetitionData;
    private final MutableLiveData<CompetitionSignRequestBody> mCompetitionSignRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>> mSignData;

    public CompetitionViewModel(@NonNull Application application) {
        super(application);
        // Each new body calls getCompetition again, even the same body object set a second time.
        // The previous call's LiveData is dropped, so a late reply from it no longer reaches
        // observers.
        mCompetitionData = Transformations.switchMap(mCompetitionRequestBody, new Function<CompetitionRequestBody, LiveData<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>> apply(CompetitionRequestBody input) {
                return mRepository.getCompetition(input);
            }
        });
        // This stream is kept apart from the competition stream. A sign result does not update
        // getCompetitionData, which changes only when loadCompetition sets a new body.
        mSignData = Transformations.switchMap(mCompetitionSignRequestBody, new Function<CompetitionSignRequestBody, LiveData<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>> apply(CompetitionSignRequestBody input) {
                return mRepository.signIn(input);
            }
        });
    }

    /** Starts the request; the result arrives through getCompetitionData(). */
    public void loadCompetition(CompetitionRequestBody body) {
        mCompetitionRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>> getCompetitionData() {
        return mCompetitionData;
    }

    /** Starts the request; the result arrives through getSignData(). */
    public void signIn(CompetitionSignRequestBody body) {
        mCompetitionSignRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>> getSignData() {
        return mSignData;
    }
}
