/*
 * Wraps the competition server calls. Each is a NetworkBoundResource whose createCall passes the
 * caller's body to the API object from ApiManager.getTestApi(), and whose result is returned with
 * asLiveData(). All six methods share one shape: a new resource per call, success and failure
 * hooks that do nothing, and results wrapped in VolcanonovleResponseBody. None of them touches
 * local storage, so callers read both data and errors only from the returned Resource.
 */
package com.evrotia.zeroreader.ui.main.competition;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionSignRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.MyCompetitionRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RankRequestBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionSignResponseBody;
import com.evrotia.zeroreader.network.responsebody.MyCompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.RankResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

import java.util.List;

/**
 * Reading competitions: one competition, the daily sign, entering one and its steps, the user's competitions and the rankings.
 */
public class CompetitionRepository extends BaseRepository {

    /**
     * Loads one competition for the given request. The body is captured final so that createCall
     * can use it.
     */
    public LiveData<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>> getCompetition(final CompetitionRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<CompetitionResponseBody>>() {
            // Empty, so this class saves the competition nowhere.
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<CompetitionResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<CompetitionResponseBody>>> createCall() {
                return ApiManager.getTestApi().getCompetition(body);
            }

            // Empty; a failed call shows up only through the returned Resource.
            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Sends the competition sign request. Each call posts a new request, so calling it twice sends
     * two sign requests.
     */
    public LiveData<Resource<VolcanonovleResponseBody<CompetitionSignResponseBody>>> signIn(final CompetitionSignRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<CompetitionSignResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<CompetitionSignResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<CompetitionSignResponseBody>>> createCall() {
                return ApiManager.getTestApi().competitionSign(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Fetches the entry details for a competition, using the same request type as getCompetition.
     */
    public LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>> getSignupInfo(final CompetitionRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<SignupResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<SignupResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<SignupResponseBody>>> createCall() {
                return ApiManager.getTestApi().getSignupInfo(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Enters the user in the competition by calling signupCompetition on the API. Like the other
     * methods, it posts a fresh request on every call, so repeated calls are not filtered here.
     */
    public LiveData<Resource<VolcanonovleResponseBody<SignupInfoResponseBody>>> signup(final CompetitionRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<SignupInfoResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<SignupInfoResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<SignupInfoResponseBody>>> createCall() {
                return ApiManager.getTestApi().signupCompetition(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Loads the competitions of the user described by the body.
     */
    public LiveData<Resource<VolcanonovleResponseBody<MyCompetitionResponseBody>>> getMyCompetition(final MyCompetitionRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<MyCompetitionResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<MyCompetitionResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<MyCompetitionResponseBody>>> createCall() {
                return ApiManager.getTestApi().getMyCompetition(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * The ranking arrives as a List of RankResponseBody inside the response wrapper, which
     * observers must unwrap.
     */
    public LiveData<Resource<VolcanonovleResponseBody<List<RankResponseBody>>>> getRank(final RankRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<List<RankResponseBody>>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<List<RankResponseBody>> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<List<RankResponseBody>>>> createCall() {
                // Like the other methods here, this uses getTestApi() rather than the book API
                // that the reader and category repositories call.
                return ApiManager.getTestApi().getRank(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }
}
