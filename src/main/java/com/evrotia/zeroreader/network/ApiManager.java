/*
 * Keeps one lazily built Retrofit client and its ApiService, and rebuilds both whenever the base
 * URL read from the system property differs from the one they were built with. Both public getters
 * go through the same synchronized service(), so at a given URL they return the same instance.
 * Call callbacks are posted to the main looper, and Gson JSON conversion plus a LiveData call
 * adapter are installed.
 */
package com.evrotia.zeroreader.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's API. The server address is the system property
 * "zeroreader.api" (see the README); callbacks run on the main thread.
 */
public class ApiManager {
    /** Setting that names the API server, e.g. http://127.0.0.1:8808/ */
    public static final String API_PROPERTY = "zeroreader.api";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8808/";

    private static String sBaseUrl;
    private static Retrofit sRetrofit;
    private static ApiService sService;

    public static ApiService getBookApi() {
        return service();
    }

    public static ApiService getTestApi() {
        return service();
    }

    static synchronized Retrofit retrofit() {
        String baseUrl = System.getProperty(API_PROPERTY, DEFAULT_BASE_URL);
        // Retrofit rejects a base URL whose path does not end in '/', so one is appended; a value
        // given with or without the slash then maps to the same cached client.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // The comparison uses the normalised URL, so only a real change of address rebuilds the
        // client. Services already handed out keep using the old client and address.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .build();
            sService = sRetrofit.create(ApiService.class);
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }

    private static synchronized ApiService service() {
        retrofit();
        return sService;
    }
}
