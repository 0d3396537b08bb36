/*
 * Holds two ints, level and sendCoin; either reads 0 when nothing set it.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class ReadRWTipsResponseBody {
    private int level;
    private int sendCoin;

    public int getLevel() {
        return level;
    }

    public int getSendCoin() {
        return sendCoin;
    }
}
