/*
 * Holds two ints, angle and money, read through getters; each is 0 when never assigned.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class GetTurnTableWelfareResponseBody {
    private int angle;
    private int money;

    public int getAngle() {
        return angle;
    }

    public int getMoney() {
        return money;
    }
}
