/*
 * Builds one HTTP request and sends it through Retrofit, optionally under retry and repeat
 * scheduling. Callers fill the public fields through chained setters, and enqueue then picks one
 * of four paths: plain enqueueCall, a RetryManager task, a RepeatManager task, or a repeat task
 * whose every run registers a retry task. createCall builds a Retrofit instance on every call,
 * adds a cache interceptor when cacheConfig is set, and picks a RequestService method from the
 * HTTP method and whether body is set. execute2 runs the request synchronously and rejects retry
 * and repeat configs. createCall replaces null maps with empty ones, and the enqueue helpers add
 * key headers, so these fields change after the first send.
 */
package com.cs.bd.commerce.util.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.RepeatStrategy;
import com.cs.bd.commerce.util.http.HttpClientManager;
import com.cs.bd.commerce.util.http.RequestService;
import com.cs.bd.commerce.util.http.task.RepeatManager;
import com.cs.bd.commerce.util.http.task.RetryManager;
import com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are read each time createCall runs, so values changed between scheduled reruns take
 * effect on the next run.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class RetrofitRequest {

    // createCall checks get, post and put explicitly; any other value, including a null method,
    // takes the delete branch.
    public enum Method {

        get,

        post,

        put,

        delete
    }

    // 默认属性
    public String url;
    public Method method;

    // 可选设置，如果method为get请求，则优先使用queryParams
    public Map<String, String> queryParams;
    // Used by post, put and delete only when body is null; get ignores it.
    public Map<String, String> formParams;
    public Map<String, String> headers;
    // When non-null it takes precedence over formParams for post, put and delete, and get never
    // sends it.
    public RequestBody body;
    // 回调方式二选一
    public Callback callback;
    // Consulted only when callback is null; if both are null, enqueueCall throws
    // IllegalArgumentException.
    public RetrofitProxy.ProxyListener proxyListener;

    public CacheConfig cacheConfig;
    public RepeatConfig repeatConfig;
    public RetryConfig retryConfig;

    // The key goes to RetryManager and is also sent as the retry_after_net_ok_key header on each
    // attempt.
    public static class RetryConfig {

        public String key;

        public int retryCount;

        public RetryConfig(String key, int retryCount) {
            this.key = key;
            this.retryCount = retryCount;
        }
    }

    // Its values go into a CustomCacheInterceptor in createCall; headers are optional and can be
    // chained on through setHeaders.
    public static class CacheConfig {

        public CustomCacheInterceptor.CacheType cacheType;
        public CacheControl cacheControl;
        public String key;
        public Headers headers;

        public CacheConfig(CustomCacheInterceptor.CacheType cacheType, CacheControl cacheControl, String key) {
            this.cacheType = cacheType;
            this.cacheControl = cacheControl;
            this.key = key;
        }

        public CacheConfig setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }
    }

    // All values go unchanged to RepeatManager.addRepeatTask; the key also identifies the task for
    // cancelRepeat and is sent as the repeat_request_key header.
    public static class RepeatConfig {

        public SharedPreferences sharedPreferences;
        public RepeatStrategy strategy;

        public int count;
        public long timeoutMillis;
        public long delayMillis;

        public String key;

        public RepeatConfig(SharedPreferences sharedPreferences, RepeatStrategy strategy, int count, long timeoutMillis, long delayMillis, String key) {
            this.sharedPreferences = sharedPreferences;
            this.strategy = strategy;
            this.count = count;
            this.timeoutMillis = timeoutMillis;
            this.delayMillis = delayMillis;
            this.key = key;
        }
    }

    public RetrofitRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    // The map is created on first use, and a repeated key replaces the earlier value.
    public RetrofitRequest addQueryParam(String key, String value) {
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.put(key, value);
        return this;
    }

    public RetrofitRequest addFormField(String key, String value) {
        if (formParams == null) {
            formParams = new HashMap<>();
        }
        formParams.put(key, value);
        return this;
    }

    public RetrofitRequest addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    // The cache interceptor is added to a client derived through newBuilder, so the shared client
    // from HttpClientManager keeps no interceptor from this request.
    public Call createCall(Context context) {

        //设置缓存
        OkHttpClient originClient = HttpClientManager.getInstance(context).getClient();
        OkHttpClient client;
        if (cacheConfig != null) {
            client = originClient.newBuilder().addInterceptor(new CustomCacheInterceptor.Builder(context, cacheConfig.cacheType)
                    .setCacheControl(cacheConfig.cacheControl).setKey(cacheConfig.key).setHeaders(cacheConfig.headers).build()).build();
        } else {
            client = originClient;
        }

        // 以url最后一个"/"及之前的部分作为baseUrl
        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl(url.substring(0, url.lastIndexOf("/")+1)).build();
        // The service methods receive this map, so it must not be null; the empty map stays on
        // this object afterwards.
        if (headers == null) {
            headers = new HashMap<>();
        }

        if (method == Method.get) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            RequestService proxy = retrofit.create(RequestService.class);
            return proxy.get(url, headers, queryParams);
        } else if (method == Method.post) {
            // Body and form are exclusive per send: a set body makes any formParams be ignored.
            if (body != null) {
                RequestService proxy = retrofit.create(RequestService.class);
                return proxy.postBody(url, headers, body);
            }
            if(formParams == null) {
                formParams = new HashMap<>();
            }
            RequestService proxy = retrofit.create(RequestService.class);
            return proxy.postForm(url, headers, formParams);
        } else if (method == Method.put) {
            if (body != null) {
                RequestService proxy = retrofit.create(RequestService.class);
                return proxy.putBody(url, headers, body);
            }
            if(formParams == null) {
                formParams = new HashMap<>();
            }
            RequestService proxy = retrofit.create(RequestService.class);
            return proxy.putForm(url, headers, formParams);
        } else {
            if (body != null) {
                RequestService proxy = retrofit.create(RequestService.class);
                return proxy.deleteBody(url, headers, body);
            }
            if(formParams == null) {
                formParams = new HashMap<>();
            }
            RequestService proxy = retrofit.create(RequestService.class);
            return proxy.deleteForm(url, headers, formParams);
        }
    }

    // Does nothing without a repeatConfig; retry tasks are not affected.
    public void cancelRepeat() {
        if (repeatConfig != null) {
            RepeatManager.getInstance().cancel(repeatConfig.key);
        }
    }


    public RetrofitRequest setProxyListener(RetrofitProxy.ProxyListener<ResponseBody> proxyListener) {
        this.proxyListener = proxyListener;
        return this;
    }

    public RetrofitRequest setCallback(Callback<ResponseBody> callback) {
        this.callback = callback;
        return this;
    }

    // Replaces any map built by addFormField, and later addFormField calls write into the map
    // passed in here; setHeaders and setQueryParams behave the same way.
    public RetrofitRequest setFormParams(Map<String, String> formParams) {
        this.formParams = formParams;
        return this;
    }

    public RetrofitRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RetrofitRequest setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public RetrofitRequest setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public RetrofitRequest setCacheConfig(CacheConfig config) {
        this.cacheConfig = config;
        return this;
    }

    public RetrofitRequest setRepeatConfig(RepeatConfig config) {
        this.repeatConfig = config;
        return this;
    }

    public RetrofitRequest setRetryConfig(RetryConfig retryConfig) {
        this.retryConfig = retryConfig;
        return this;
    }

    // When both configs are set, each repeat run calls enqueueRetry, so each run registers its own
    // retry task instead of sending directly.
    public void enqueue(final Context context) {
        if(repeatConfig == null && retryConfig == null) {
            enqueueCall(context);
        } else if(repeatConfig == null && retryConfig != null) {
            enqueueRetry(context);
        } else if(repeatConfig != null && retryConfig == null) {
            enqueueRepeat(context, new Runnable() {
                @Override
                public void run() {
                    enqueueCall(context);
                }
            });
        } else {
            enqueueRepeat(context, new Runnable() {
                @Override
                public void run() {
                    enqueueRetry(context);
                }
            });
        }
    }

    // A new Call is built on each invocation, so reruns from retry or repeat tasks never reuse a
    // Call that has already run; callback wins over proxyListener.
    public void enqueueCall(final Context context) {
        Call call = createCall(context);
        if (callback != null) {
            call.enqueue(callback);
        } else if (proxyListener != null){
            call.enqueue(new RetrofitProxy.ProxyCallback(proxyListener));
        } else {
            throw new IllegalArgumentException("执行enqueue方法，callback不能为空！");
        }
    }

    // Requires retryConfig to be non-null. The header is added before the task is registered so
    // every attempt carries the key, and calling this again only overwrites that header.
    public void enqueueRetry(final Context context) {
        RetryConfig config = retryConfig;
        String key = config.key;
        int retryCount = config.retryCount;
        addHeader("retry_after_net_ok_key", key);
        RetryManager.getInstance(context).addRetryTask(key, retryCount, new Runnable() {
            @Override
            public void run() {
                enqueueCall(context);
            }
        });
    }

    // Requires repeatConfig to be non-null; runnable is what RepeatManager runs for each
    // repetition, either a plain send or a retry registration.
    public void enqueueRepeat(final Context context, final Runnable runnable) {
        RepeatConfig config = repeatConfig;
        SharedPreferences sharedPreferences = config.sharedPreferences;
        RepeatStrategy strategy = config.strategy;
        int count = config.count;
        long timeoutMillis = config.timeoutMillis;
        long delayMillis = config.delayMillis;
        String key = config.key;
        addHeader("repeat_request_key", key);
        RepeatManager.getInstance().addRepeatTask(sharedPreferences, strategy, count, timeoutMillis, delayMillis, key, runnable);
    }

    // Blocks the calling thread until the response arrives. Retry and repeat configs are rejected
    // with IllegalArgumentException, callback and proxyListener are ignored, and I/O errors
    // propagate as IOException.
    public Response execute2(final Context context) throws IOException {
        if(retryConfig != null) {
            throw new IllegalArgumentException("execute方法不支持RequestFailRetry");
        } else if(repeatConfig != null) {
            throw new IllegalArgumentException("execute方法不支持RequestRepeat");
        } else {
            return createCall(context).execute();
        }
    }


}
