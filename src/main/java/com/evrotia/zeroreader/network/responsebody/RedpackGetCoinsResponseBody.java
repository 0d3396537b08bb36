/*
 * Holds coins and redEnvelopeCoins as two separate ints beside money as a string, and neither coin
 * count is derived from the other here.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class RedpackGetCoinsResponseBody {
    private int coins;
    private String money;
    private int redEnvelopeCoins;

    public int getCoins() {
        return coins;
    }

    public String getMoney() {
        return money;
    }

    public int getRedEnvelopeCoins() {
        return redEnvelopeCoins;
    }
}
