/*
 * Sends a username-change request and exposes the reply as LiveData. getUserInfo builds a one-off
 * NetworkBoundResource whose createCall passes the given body to the test API's modifyUserName
 * endpoint, and asLiveData returns the Resource stream a caller observes. The success and failure
 * hooks here do nothing, so the only result is what that stream emits.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyUserName;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.ModifyUserNameRequestBody;
import com.evrotia.zeroreader.network.responsebody.ModifyUserNameResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class ModifyUserNameRepository extends BaseRepository {
    /**
     * Each call builds a new NetworkBoundResource, so repeated calls share no state here. Despite
     * its name, the method changes the username rather than reading user info.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> getUserInfo(ModifyUserNameRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ModifyUserNameResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ModifyUserNameResponseBody> vo) {

            }

            @Override
            protected void onFetchFailed() {

            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ModifyUserNameResponseBody>>> createCall() {
                // body is captured from the enclosing method and passed on unchanged, with no null
                // check here.
                return ApiManager.getTestApi().modifyUserName(body);
            }
        }.asLiveData();
    }
}
