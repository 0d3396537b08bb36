/*
 * Holds one ranked user: userId and totalNumber as ints, and rewards, nickName and headimgUrl as
 * strings. All are returned as sent, and unset ones read null or 0.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class RankResponseBody {
    private String headimgUrl;
    private String nickName;
    private String rewards;
    private int totalNumber;
    private int userId;

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRewards() {
        return rewards;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getUserId() {
        return userId;
    }
}
