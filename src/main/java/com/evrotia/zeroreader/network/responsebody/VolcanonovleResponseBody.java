package com.evrotia.zeroreader.network.responsebody;

/**
 * The API's envelope: status_code (1 = success), status_msg and the payload in data.
 */
public class VolcanonovleResponseBody<T> {
    private int status_code;
    private String status_msg;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public T getData() {
        return data;
    }
}
