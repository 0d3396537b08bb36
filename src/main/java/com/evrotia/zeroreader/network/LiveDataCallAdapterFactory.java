/*
 * Decides for each service method whether the LiveData adapter applies. Return types other than
 * LiveData get null, so Retrofit tries its other factories. LiveData must wrap a parameterized
 * ApiResponse, and that ApiResponse's type argument becomes the adapter's body type.
 */
package com.evrotia.zeroreader.network;

import androidx.lifecycle.LiveData;

import com.evrotia.zeroreader.network.vo.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets service methods return LiveData&lt;ApiResponse&lt;T&gt;&gt;; other return types (Call) are
 * left to Retrofit's own adapter.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // For LiveData<ApiResponse<Book>>, observableType is ApiResponse<Book>.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
        }
        // Continuing the example, bodyType is Book, the type Retrofit converts the response into.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new LiveDataCallAdapter<>(bodyType);
    }
}
