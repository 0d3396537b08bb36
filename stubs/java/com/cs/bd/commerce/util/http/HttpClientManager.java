// Stand-in for the commerce SDK's shared HTTP client (com.cs.bd.commerce.util.http.HttpClientManager).
// Its client tells RetryManager when a request marked with a retry key has succeeded.
package com.cs.bd.commerce.util.http;

import android.content.Context;

import com.cs.bd.commerce.util.http.task.RetryManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClientManager {

    public static final String HEADER_RETRY_KEY = "retry_after_net_ok_key";

    private static HttpClientManager sInstance;

    private final OkHttpClient client;

    private HttpClientManager(final Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        String retryKey = chain.request().header(HEADER_RETRY_KEY);
                        if (retryKey != null && response.isSuccessful()) {
                            RetryManager.getInstance(context).onSucceeded(retryKey);
                        }
                        return response;
                    }
                })
                .build();
    }

    public static synchronized HttpClientManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClientManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
