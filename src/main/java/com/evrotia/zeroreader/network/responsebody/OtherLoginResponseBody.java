/*
 * Holds a string id, a sendStatus int with its reason, and a msg. Money is an int here, while
 * PreferenceResponseBody carries money as a string.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class OtherLoginResponseBody {
    private String id;
    private int sendStatus;
    private String reason;
    private int money;
    private String msg;

    public String getId() {
        return id;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getReason() {
        return reason;
    }

    public int getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }
}
