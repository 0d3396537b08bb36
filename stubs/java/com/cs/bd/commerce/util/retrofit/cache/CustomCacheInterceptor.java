// Stand-in for the commerce SDK's response cache (com.cs.bd.commerce.util.retrofit.cache.CustomCacheInterceptor).
// Successful bodies are kept in a file per key (the url when no key is set). NETWORK_ELSE_CACHE
// asks the network and answers from the file when the network fails; CACHE_ELSE_NETWORK answers
// from the file while it is younger than the cache control's max-age (any age when it has none).
// A cached answer carries the configured headers.
package com.cs.bd.commerce.util.retrofit.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;
import okio.Okio;

public class CustomCacheInterceptor implements Interceptor {

    public enum CacheType {
        NETWORK_ELSE_CACHE,
        CACHE_ELSE_NETWORK
    }

    private final File dir;
    private final CacheType type;
    private final CacheControl cacheControl;
    private final String key;
    private final Headers headers;

    private CustomCacheInterceptor(Builder builder) {
        dir = new File(builder.context.getCacheDir(), "commerce_cache");
        type = builder.type;
        cacheControl = builder.cacheControl;
        key = builder.key;
        headers = builder.headers;
    }

    private File file(Request request) {
        String name = key != null ? key : request.url().toString();
        return new File(dir, ByteString.encodeUtf8(name).md5().hex());
    }

    private boolean fresh(File file) {
        if (!file.exists()) {
            return false;
        }
        if (cacheControl == null || cacheControl.maxAgeSeconds() < 0) {
            return true;
        }
        return System.currentTimeMillis() - file.lastModified() < TimeUnit.SECONDS.toMillis(cacheControl.maxAgeSeconds());
    }

    private Response cached(Request request, File file) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(file)) {
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        }
        Response.Builder builder = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK (cache)").body(ResponseBody.create((MediaType) null, bytes));
        if (headers != null) {
            builder.headers(headers);
        }
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        File file = file(request);
        if (type == CacheType.CACHE_ELSE_NETWORK && fresh(file)) {
            return cached(request, file);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (type == CacheType.NETWORK_ELSE_CACHE && file.exists()) {
                return cached(request, file);
            }
            throw e;
        }
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        MediaType contentType = body.contentType();
        byte[] bytes = body.bytes();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
    }

    public static class Builder {
        private final Context context;
        private final CacheType type;
        private CacheControl cacheControl;
        private String key;
        private Headers headers;

        public Builder(Context context, CacheType type) {
            this.context = context;
            this.type = type;
        }

        public Builder setCacheControl(CacheControl cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Interceptor build() {
            return new CustomCacheInterceptor(this);
        }
    }
}
