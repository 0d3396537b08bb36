package com.evrotia.zeroreader.network.vo;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of one Retrofit call as the LiveData call adapter delivers it: the HTTP code, the
 * parsed body (null when there was none) and an error message when the call failed.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        body = response.body();
        String message = null;
        if (!response.isSuccessful()) {
            try {
                message = response.errorBody() != null ? response.errorBody().string() : null;
            } catch (IOException ignored) {
            }
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }
        }
        errorMessage = message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
