/*
 * Sends a user's reading preferences and exposes the reply as LiveData. The one method builds a
 * one-off NetworkBoundResource whose createCall hands the body to the test API's
 * sendPreferenceData endpoint, and asLiveData returns the Resource stream. The success and failure
 * hooks are empty, so nothing is stored when the call ends.
 */
package com.evrotia.zeroreader.ui.main.mine.preferenceSetting;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.PreferencesRequestBody;
import com.evrotia.zeroreader.network.responsebody.PreferenceResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class PreferenceSettingRepository extends BaseRepository {
    /**
     * Despite its name, this posts preference data rather than loading book details. The parameter
     * is final so the anonymous class can read it when createCall runs.
     */
    public LiveData<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>> getBookDetailData(final PreferencesRequestBody preferencesRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<PreferenceResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<PreferenceResponseBody> vo) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<PreferenceResponseBody>>> createCall() {
                return ApiManager.getTestApi().sendPreferenceData(preferencesRequestBody);
            }
        }.asLiveData();
    }
}
