/*
 * Holds an int money with msg and reason strings, all read through getters. When unassigned, money
 * is 0 and the strings are null.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class GetWelfareResponseBody {
    private int money;
    private String msg;
    private String reason;

    public int getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public String getReason() {
        return reason;
    }
}
