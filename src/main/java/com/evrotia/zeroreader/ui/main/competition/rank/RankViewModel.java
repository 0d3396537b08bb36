/*
 * Loads the ranking list. requestRank stores a RankRequestBody, and Transformations.switchMap
 * passes each new one to CompetitionRepository.getRank, whose LiveData becomes the source of
 * getRankResult while it is observed. The reply's payload is a list of RankResponseBody rows.
 */
package com.evrotia.zeroreader.ui.main.competition.rank;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.RankRequestBody;
import com.evrotia.zeroreader.network.responsebody.RankResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.competition.CompetitionRepository;

import java.util.List;

/**
 * ViewModel of the competition rankings (first_type 1 gold, 2 red packet).
 */
public class RankViewModel extends BaseAndroidViewModel {
    private final CompetitionRepository mRepository = new CompetitionRepository();
    private final MutableLiveData<RankRequestBody> mRankRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>> mRankResult;

    public RankViewModel(@NonNull Application application) {
        super(application);
        // Switching between the two ranking types sends a new body. The earlier request's LiveData
        // is dropped, so a late reply of the other type cannot overwrite the list now shown.
        mRankResult = Transformations.switchMap(mRankRequestBody, new Function<RankRequestBody, LiveData<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>> apply(RankRequestBody input) {
                return mRepository.getRank(input);
            }
        });
    }

    /** Starts the request; the result arrives through getRankResult(). */
    public void requestRank(RankRequestBody body) {
        // Main thread only, since it uses setValue.
        mRankRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>> getRankResult() {
        return mRankResult;
    }
}
