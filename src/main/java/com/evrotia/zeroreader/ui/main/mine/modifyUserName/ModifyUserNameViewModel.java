/*
 * Turns username-change requests from a screen into a stream of results. modifyUserName stores a
 * request body in a MutableLiveData. A switchMap maps each new body to a fresh repository call and
 * forwards that call's Resource stream through the response LiveData. switchMap only runs while
 * the response LiveData has an active observer, so a screen must observe
 * getModifyUserNameResponseBody before or after setting a body for the request to be sent.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyUserName;

import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyUserNameRequestBody;
import com.evrotia.zeroreader.network.responsebody.ModifyUserNameResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;

public class ModifyUserNameViewModel extends BaseAndroidViewModel {

    /**
     * Acts as the trigger: every value set here, whether by modifyUserName or through the exposed
     * getter, starts a new repository call.
     */
    private MutableLiveData<ModifyUserNameRequestBody> mModifyUserNameRequestBody;
    private ModifyUserNameRepository modifyUserNameRepository;
    private LiveData<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> mModifyUserNameResponseBody;

    public ModifyUserNameViewModel(@NonNull Application application) {
        super(application);
        mModifyUserNameRequestBody = new MutableLiveData<>();
        modifyUserNameRepository = new ModifyUserNameRepository();
        // When a second body arrives before the first call finishes, switchMap stops listening to
        // the first call's LiveData, so only the latest request's results reach observers.
        mModifyUserNameResponseBody = Transformations.switchMap(mModifyUserNameRequestBody, new Function<ModifyUserNameRequestBody, LiveData<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> apply(ModifyUserNameRequestBody input) {
                return modifyUserNameRepository.getUserInfo(input);
            }
        });
    }

    public void modifyUserName(ModifyUserNameRequestBody body) {
        // setValue must run on the main thread; LiveData throws IllegalStateException otherwise.
        mModifyUserNameRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> getModifyUserNameResponseBody() {
        return mModifyUserNameResponseBody;
    }

    /**
     * Exposes the mutable source, so a caller can set a body directly and trigger a request
     * without going through modifyUserName.
     */
    public MutableLiveData<ModifyUserNameRequestBody> getModifyUserNameRequestBody() {
        return mModifyUserNameRequestBody;
    }

}
