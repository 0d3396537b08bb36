package com.evrotia.zeroreader.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Resource;

import java.lang.reflect.Method;

/**
 * One network request as a LiveData of Resource: LOADING first, then SUCCESS with the body, or
 * ERROR. A body that carries the envelope's status_code counts as a success only when it is 1;
 * otherwise the observers get ERROR with the parsed body, so they can show its message. The request
 * starts when the LiveData is first observed. There is no local cache step.
 */
public abstract class NetworkBoundResource<ResultType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource() {
        result.setValue(Resource.<ResultType>loading(null));
        final LiveData<ApiResponse<ResultType>> apiResponse = createCall();
        result.addSource(apiResponse, new Observer<ApiResponse<ResultType>>() {
            @Override
            public void onChanged(ApiResponse<ResultType> response) {
                result.removeSource(apiResponse);
                if (response.isSuccessful() && isSuccessBody(response.body)) {
                    onFetchSuccess(response.body);
                    result.setValue(Resource.success(response.body));
                } else {
                    onFetchFailed();
                    String message = response.errorMessage;
                    if (message == null && response.body != null) {
                        message = statusMessage(response.body);
                    }
                    result.setValue(Resource.error(message, response.body));
                }
            }
        });
    }

    /** True for a body without an envelope, or with status_code 1. */
    static boolean isSuccessBody(Object body) {
        if (body == null) {
            return false;
        }
        try {
            Method getter = body.getClass().getMethod("getStatus_code");
            return ((Number) getter.invoke(body)).intValue() == 1;
        } catch (NoSuchMethodException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String statusMessage(Object body) {
        try {
            Object msg = body.getClass().getMethod("getStatus_msg").invoke(body);
            return msg == null ? null : msg.toString();
        } catch (Exception e) {
            return null;
        }
    }

    protected abstract void onFetchSuccess(ResultType result);

    protected abstract LiveData<ApiResponse<ResultType>> createCall();

    protected abstract void onFetchFailed();

    public final LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
