/*
 * Holds the four int codes of a bookshelf timed-reward reply, each with a plain getter and setter
 * and no checks.
 */
package com.evrotia.zeroreader.network.responsebody;

//领取书架金币返回信息
public class BookrackGoldTimeResponseBody {

    /**
     * isLogin : 1
     * needTime : 10064
     * prizeType : 2
     * type : 2
     */

    private int isLogin;//用户是否登录情况（1未登录，2已登录）
    /**
     * The sample's needTime of 10064 seconds is 2 h 47 min 44 s (7200 + 2820 + 44).
     */
    private int needTime;//还需多少秒即可领取
    private int prizeType;//奖励类型（1书币，2金币，3红包）
    private int type;//领取时间类型
                     // （1倒计时，先倒计时再领取，2直接领取）

    public int getIsLogin() {
        return isLogin;
    }

    public int getNeedTime() {
        return needTime;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public int getType() {
        return type;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setNeedTime(int needTime) {
        this.needTime = needTime;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
