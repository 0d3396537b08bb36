/*
 * Plain holder for nine turntable values, added to what BaseResponseBody carries: six ints and
 * three Strings. Each getter returns its field unchanged and each setter overwrites it, with no
 * checks or conversion. Unset ints read 0 and unset strings read null.
 */
package com.evrotia.zeroreader.network.responsebody;

public class TurnTableResponseBody extends BaseResponseBody {

    private int haveNumber;
    /**
     * isLogin, like isFree and isFull below, is an int rather than a boolean, so callers test it
     * against a number. Nothing here limits its range.
     */
    private int isLogin;
    private int totalNumber;
    private int angle;
    private String imgUrl;
    private String title;
    private String content;
    private int isFree;
    private int isFull;

    public int getAngle() {
        return angle;
    }

    public String getContent() {
        return content;
    }

    public int getHaveNumber() {
        return haveNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsFull() {
        return isFull;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHaveNumber(int haveNumber) {
        this.haveNumber = haveNumber;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

}
