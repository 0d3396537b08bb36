package com.evrotia.zeroreader.network.responsebody;

/**
 * Fields shared by payloads that carry their own result code and message (504 asks the client to
 * confirm with force=1).
 */
public class BaseResponseBody {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
