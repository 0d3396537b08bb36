/*
 * Holds sendStatus with its reason, an errorMsg, and money as a string, which must be parsed
 * before any sum, unlike OtherLoginResponseBody's int money.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class PreferenceResponseBody {
    private String errorMsg;
    private String money;
    private String reason;
    private int sendStatus;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMoney() {
        return money;
    }

    public String getReason() {
        return reason;
    }

    public int getSendStatus() {
        return sendStatus;
    }
}
