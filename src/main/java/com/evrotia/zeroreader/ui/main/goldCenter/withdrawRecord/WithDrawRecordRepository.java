/*
 * Provides the withdrawal-record request as an observable stream. getWithDrawRecord wraps the call
 * in a new NetworkBoundResource. Its createCall sends the given request body through
 * ApiManager.getTestApi(), and asLiveData hands the result back wrapped in Resource. The failure
 * and success hooks are empty, so nothing is stored here.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord;

import androidx.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

public class WithDrawRecordRepository extends BaseRepository {
    public WithDrawRecordRepository() {
    }

    /**
     * Each call builds its own NetworkBoundResource and returns its LiveData. The request body is
     * captured by the anonymous class and used only when createCall runs.
     */
    public LiveData<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> getWithDrawRecord(WithDrawRecordRequestBody withDrawRecordRequestBody) {
        return new NetworkBoundResource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<WithDrawRecordResponseBody>>> createCall() {
                return ApiManager.getTestApi().getWithDrawRecord(withDrawRecordRequestBody);
            }

            @Override
            protected void onFetchFailed() {

            }

            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<WithDrawRecordResponseBody> body) {
            }
        }.asLiveData();
    }
}
