package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class ModifyUserNameResponseBody {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
