/*
 * Connects a preference screen to PreferenceSettingRepository. setPreferenceData places a request
 * body in a MutableLiveData. A switchMap then turns each new body into a repository call and
 * forwards that call's Resource stream through getPreferenceResponseBody. Nothing is sent until
 * the response LiveData has an active observer, because switchMap only subscribes to its source
 * while it is itself observed.
 */
package com.evrotia.zeroreader.ui.main.mine.preferenceSetting;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.PreferencesRequestBody;
import com.evrotia.zeroreader.network.responsebody.PreferenceResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class PreferenceSettingViewModel extends BaseAndroidViewModel {
    /**
     * Trigger for sending. Each value set here starts a new call, including values set through the
     * exposed getter.
     */
    private MutableLiveData<PreferencesRequestBody> mPreferencesRequestBody;
    private PreferenceSettingRepository preferenceSettingRepository;
    private LiveData<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>> mPreferenceResponseBody;

    public PreferenceSettingViewModel(@NonNull Application application) {
        super(application);
        mPreferencesRequestBody = new MutableLiveData<>();
        preferenceSettingRepository = new PreferenceSettingRepository();
        // If a new body is set while an earlier send is still running, switchMap drops the earlier
        // stream. Only the newest request's Resource values are forwarded.
        mPreferenceResponseBody = Transformations.switchMap(mPreferencesRequestBody, new Function<PreferencesRequestBody, LiveData<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>> apply(PreferencesRequestBody input) {
                return preferenceSettingRepository.getBookDetailData(input);
            }
        });
    }

    public void setPreferenceData(PreferencesRequestBody preferencesRequestBody) {
        // Uses setValue, so this must be called on the main thread or LiveData throws
        // IllegalStateException.
        mPreferencesRequestBody.setValue(preferencesRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<PreferenceResponseBody>>> getPreferenceResponseBody() {
        return mPreferenceResponseBody;
    }

    /**
     * Hands out the mutable trigger itself, letting callers start a send without calling
     * setPreferenceData.
     */
    public MutableLiveData<PreferencesRequestBody> getPreferencesRequestBody() {
        return mPreferencesRequestBody;
    }
}
