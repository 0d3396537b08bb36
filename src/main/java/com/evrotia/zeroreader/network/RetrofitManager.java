/*
 * Exposes API calls through one shared instance. Each public method builds its Call from api() and
 * passes it to one of two enqueue overloads. These forward Retrofit's onResponse to onSuccess, and
 * onFailure to onError or onFailure, dropping the Throwable. The two callback interfaces differ
 * only in the name of their failure method. The callback type each public method takes picks the
 * overload at compile time.
 */
package com.evrotia.zeroreader.network;

import com.evrotia.zeroreader.network.apiRequestBody.BookRecordUploadRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.NoticeClickRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackADCountRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackAccountInfoRequstBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackBindWetchatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackUserInfoRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackWithDrawRequestBody;
import com.evrotia.zeroreader.network.responsebody.BookRecordUploadResponse;
import com.evrotia.zeroreader.network.responsebody.NoticeClickResponseBody;
import com.evrotia.zeroreader.network.responsebody.ReadBookTimeResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackADCountResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackAccountInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackBindWetchatResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackGetCoinsResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackUserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.RedpackWithDrawResponeBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback-style client of the API, for calls made outside a ViewModel's LiveData. Callbacks run
 * on the main thread; onSuccess gets every HTTP answer (callers check code() and the body),
 * onError / onFailure a call that got no answer.
 */
public class RetrofitManager {

    /**
     * Used by the two upload methods. onError receives the failed Call but not the cause of the
     * failure.
     */
    public interface NetWorkCallBack<T> {
        void onSuccess(Response<T> response);

        void onError(Call<T> call);
    }

    /**
     * Same contract as NetWorkCallBack under another failure-method name. The notice, download and
     * redpack methods use it.
     */
    public interface ApiCallback<T> {
        void onSuccess(Response<T> response);

        void onFailure(Call<T> call);
    }

    /**
     * Created eagerly at class load. It holds no state of its own, so sharing it adds none.
     */
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every request rather than stored, so each call uses whatever
     * ApiManager.getBookApi returns at that moment.
     */
    private ApiService api() {
        return ApiManager.getBookApi();
    }

    /**
     * Enqueues at once and returns nothing to cancel with. The result comes only through callBack.
     */
    public void uploadReadTime(ReadBookTimeRequestBody body, NetWorkCallBack<VolcanonovleResponseBody<ReadBookTimeResponseBody>> callBack) {
        enqueue(api().uploadReadTime(body), callBack);
    }

    public void uploadReadRecord(BookRecordUploadRequestBody body, NetWorkCallBack<VolcanonovleResponseBody<BookRecordUploadResponse>> callBack) {
        enqueue(api().uploadReadRecord(body), callBack);
    }

    public void reportNoticeClick(NoticeClickRequestBody body, ApiCallback<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> callback) {
        enqueue(api().reportNoticeClick(body), callback);
    }

    /**
     * The url goes to ApiService.download unchanged. The callback gets a raw ResponseBody, which
     * it should read and close.
     */
    public void download(String url, ApiCallback<ResponseBody> callback) {
        enqueue(api().download(url), callback);
    }

    public void getRedpackAccountInfo(RedpackAccountInfoRequstBody body, ApiCallback<VolcanonovleResponseBody<RedpackAccountInfoResponseBody>> callback) {
        enqueue(api().getRedpackAccountInfo(body), callback);
    }

    public void getRedpackUserInfo(RedpackUserInfoRequestBody body, ApiCallback<VolcanonovleResponseBody<RedpackUserInfoResponseBody>> callback) {
        enqueue(api().getRedpackUserInfo(body), callback);
    }

    public void getRedpackCoins(RedpackGetCoinsRequestBody body, ApiCallback<VolcanonovleResponseBody<RedpackGetCoinsResponseBody>> callback) {
        enqueue(api().getRedpackCoins(body), callback);
    }

    public void reportRedpackAdCount(RedpackADCountRequestBody body, ApiCallback<VolcanonovleResponseBody<RedpackADCountResponseBody>> callback) {
        enqueue(api().reportRedpackAdCount(body), callback);
    }

    public void bindWechat(RedpackBindWetchatRequestBody body, ApiCallback<VolcanonovleResponseBody<RedpackBindWetchatResponseBody>> callback) {
        enqueue(api().bindWechat(body), callback);
    }

    public void withdraw(RedpackWithDrawRequestBody body, ApiCallback<VolcanonovleResponseBody<RedpackWithDrawResponeBody>> callback) {
        enqueue(api().withdraw(body), callback);
    }

    /**
     * Non-2xx HTTP answers also reach onSuccess, because Retrofit reports them through onResponse.
     * Only network or conversion failures reach onError.
     */
    private static <T> void enqueue(Call<T> call, final NetWorkCallBack<T> callBack) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callBack.onError(call);
            }
        });
    }

    /**
     * Mirrors the overload above for ApiCallback. t is discarded, so the failure cause is neither
     * logged nor passed on.
     */
    private static <T> void enqueue(Call<T> call, final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call);
            }
        });
    }
}
