/*
 * Each public request method builds an anonymous NetworkBoundResource whose createCall hands the
 * request body, unchanged, to one endpoint on ApiManager's book client or test client, then
 * returns that resource's asLiveData() for the caller to observe. The hooks onFetchSuccess and
 * onFetchFailed are empty in every method, so the repository keeps no state and a result exists
 * only in the returned LiveData. Every test-client reply comes wrapped in
 * VolcanonovleResponseBody, while the book client mixes wrapped and bare types. The one database
 * method is synchronous and returns the row itself, not a LiveData.
 */
package com.evrotia.zeroreader.ui.main;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.base.BaseRepository;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.ADConfigRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ActiveRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.OtherLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadRWTipsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableEntryRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.forceUpdateUploadRequestBody;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.ActiveResponseBody;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateRequest2;
import com.evrotia.zeroreader.network.responsebody.BookrackUpdateResponseBody;
import com.evrotia.zeroreader.network.responsebody.ForceUpdateVersionResponseBody;
import com.evrotia.zeroreader.network.responsebody.OtherLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadRWTipsResponseBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableEntryResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.forceUpdateUploadResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

/**
 * Requests of the home screen: tourist login, user info, ad configuration, app update, activation, shelf sync, turntable entry and read tips, and the shelf row lookup that the sync needs. Each call builds a new resource.
 */
public class MainRepository extends BaseRepository {

    /**
     * Sends the tourist login body to the book client's getTouristLoginData. The reply is a bare
     * TouristLoginResponseBody, so callers read its fields directly, not through getData().
     */
    public LiveData<Resource<TouristLoginResponseBody>> getBookDetailData(final TouristLoginRequestBody body) {
        return new NetworkBoundResource<TouristLoginResponseBody>() {
            // Empty hook: the login result is not stored here, so anything that must persist it
            // has to observe the returned LiveData.
            @Override
            protected void onFetchSuccess(@NonNull TouristLoginResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<TouristLoginResponseBody>> createCall() {
                // The anonymous class captures the body reference, so the request sent is the
                // caller's object as it stands when createCall runs.
                return ApiManager.getBookApi().getTouristLoginData(body);
            }

            // Empty as well: a failed fetch is neither retried nor logged here.
            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * User info comes through the test client; the payload sits inside VolcanonovleResponseBody
     * and is read with getData().
     */
    public LiveData<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>> getUserInfo(final UserInfoRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<UserInfoResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<UserInfoResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<UserInfoResponseBody>>> createCall() {
                return ApiManager.getTestApi().getUserInfo(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Same shape as getUserInfo, with OtherLoginRequestBody and the test client's
     * getOtherLoginData endpoint; nothing about the login is saved on success.
     */
    public LiveData<Resource<VolcanonovleResponseBody<OtherLoginResponseBody>>> getOtherLoginData(final OtherLoginRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<OtherLoginResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<OtherLoginResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<OtherLoginResponseBody>>> createCall() {
                return ApiManager.getTestApi().getOtherLoginData(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Fetches the ad configuration from the book client, wrapped in VolcanonovleResponseBody.
     * Since onFetchSuccess is empty, a caller that needs the settings later must keep them from
     * the LiveData.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ADConfigResponseBody>>> getADConfig(final ADConfigRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ADConfigResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ADConfigResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ADConfigResponseBody>>> createCall() {
                return ApiManager.getBookApi().getADConfig(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Update check on the book client; it takes a forceUpdateRequestBody and returns a bare
     * ForceUpdateVersionResponseBody.
     */
    public LiveData<Resource<ForceUpdateVersionResponseBody>> foreceUpdateVersion(final forceUpdateRequestBody body) {
        return new NetworkBoundResource<ForceUpdateVersionResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull ForceUpdateVersionResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<ForceUpdateVersionResponseBody>> createCall() {
                return ApiManager.getBookApi().foreceUpdateVersion(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Companion upload call on the book client with forceUpdateUploadRequestBody; its reply is
     * bare, not wrapped in VolcanonovleResponseBody.
     */
    public LiveData<Resource<forceUpdateUploadResponseBody>> foreceUpdateUpload(final forceUpdateUploadRequestBody body) {
        return new NetworkBoundResource<forceUpdateUploadResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull forceUpdateUploadResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<forceUpdateUploadResponseBody>> createCall() {
                return ApiManager.getBookApi().foreceUpdateUpload(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Posts the ActiveRequestBody to the book client's activeData endpoint; the reply is wrapped
     * in VolcanonovleResponseBody.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ActiveResponseBody>>> activeData(final ActiveRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ActiveResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ActiveResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ActiveResponseBody>>> createCall() {
                return ApiManager.getBookApi().activeData(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Shelf sync on the book client. Its request type, BookrackUpdateRequest2, comes from the
     * responsebody package, unlike the other request bodies, and the reply is bare.
     */
    public LiveData<Resource<BookrackUpdateResponseBody>> updateBookrack2(final BookrackUpdateRequest2 body) {
        return new NetworkBoundResource<BookrackUpdateResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull BookrackUpdateResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<BookrackUpdateResponseBody>> createCall() {
                return ApiManager.getBookApi().updateBookrack2(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Turntable entry through the test client, with a wrapped reply; nothing is done here on
     * success or failure.
     */
    public LiveData<Resource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> getTurnTableEntry(final TurnTableEntryRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<TurnTableEntryResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<TurnTableEntryResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<TurnTableEntryResponseBody>>> createCall() {
                return ApiManager.getTestApi().getTurnTableEntry(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Identical to BookRepository.getReadRWTips: the test client's getReadRWTips with the caller's
     * body.
     */
    public LiveData<Resource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> getReadRWTips(final ReadRWTipsRequestBody body) {
        return new NetworkBoundResource<VolcanonovleResponseBody<ReadRWTipsResponseBody>>() {
            @Override
            protected void onFetchSuccess(@NonNull VolcanonovleResponseBody<ReadRWTipsResponseBody> result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<VolcanonovleResponseBody<ReadRWTipsResponseBody>>> createCall() {
                return ApiManager.getTestApi().getReadRWTips(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData();
    }

    /**
     * Not a network call: returns the row for this id straight from the DAO's findById on the
     * calling thread, with no LiveData, so a main-thread caller waits for the query.
     */
    public BookrackInfo getBookrackInfoById(String id) {
        return AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().findById(id);
    }
}
