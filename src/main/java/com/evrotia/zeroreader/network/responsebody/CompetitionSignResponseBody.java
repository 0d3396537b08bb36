package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class CompetitionSignResponseBody {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
