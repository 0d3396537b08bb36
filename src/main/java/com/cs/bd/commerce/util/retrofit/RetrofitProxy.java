/*
 * Turns Retrofit's success and failure callbacks into a two-method listener that always receives
 * an error category on failure. ProxyCallback wraps a ProxyListener: responses with a 2xx status
 * go to onSuccess, and a null or non-2xx response becomes onFailure with a new IOException and
 * RemoteError. Transport failures are classified by the throwable type and by whether the call was
 * canceled.
 */
package com.cs.bd.commerce.util.retrofit;

import android.util.Log;

import com.cs.bd.commerce.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * <br>Class name：RetrofitProxy
 * <br>Class Description: Retrofit代理类
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RetrofitProxy {

    private static final String TAG = "chttp";

    public enum HttpErrorCode {
        /**
         * 网络错误
         */
        NetFail,
        /**
         * 服务器错误
         */
        RemoteError,

        /**
         * 解析错误
         */
        ParseFail,

        /**
         * 取消错误
         */
        Canceled
    }

    public interface ProxyListener<T> {

        /**
         * <br>功能简述: 请求成功回调
         */
        void onSuccess(Call<T> call, Response<T> response);

        /**
         * <br>功能简述: 请求失败回调
         */
        void onFailure(Call<T> call, Response<T> response, Throwable t, HttpErrorCode errorCode);
    }

    // The listener is held as given, so a null listener fails at the first callback and not when
    // the object is built.
    public static class ProxyCallback<T> implements Callback<T> {

        private ProxyListener<T> listener;

        public ProxyCallback(ProxyListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            LogUtils.log(TAG, "RetrofitCallback#onResponse() url = " + call.request().url());
            // A 404 or 500 response still arrives through onResponse, so it is reported here as
            // RemoteError together with the response for inspection.
            if (response != null && response.isSuccessful()) {
                listener.onSuccess(call, response);
            } else {
                listener.onFailure(call, response, new IOException("服务器错误"), HttpErrorCode.RemoteError);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.w(TAG, "[RetrofitProxy#onFailure] ", t);
            // An IOException means no usable HTTP response: it maps to Canceled if the call was
            // canceled and to NetFail otherwise; any other throwable maps to ParseFail. The
            // response is always passed as null here.
            if (t instanceof IOException) {
                listener.onFailure(call, null, t, call.isCanceled() ? HttpErrorCode.Canceled : HttpErrorCode.NetFail);
            } else {
                listener.onFailure(call, null, t, HttpErrorCode.ParseFail);
            }
        }
    }


}
