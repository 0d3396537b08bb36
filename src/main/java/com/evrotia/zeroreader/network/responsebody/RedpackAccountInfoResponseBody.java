/*
 * Holds the wallet's coins as an int and money as a string; RedPackSync.refreshWallet copies both
 * into RedpackAccount.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class RedpackAccountInfoResponseBody {
    private int coins;
    private String money;

    public int getCoins() {
        return coins;
    }

    public String getMoney() {
        return money;
    }
}
