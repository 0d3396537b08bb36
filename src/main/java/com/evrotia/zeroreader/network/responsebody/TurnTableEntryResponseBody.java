/*
 * Extends BaseResponseBody with five fields: the strings imgUrl, jumpUrl and content, and the ints
 * jumpType and isshow, all stored and returned without checks.
 */
package com.evrotia.zeroreader.network.responsebody;

public class TurnTableEntryResponseBody extends BaseResponseBody {

    private String imgUrl;
    private String jumpUrl;
    private String content;
    private int jumpType;
    /**
     * Primitive int, so an absent value reads as 0, indistinguishable from an explicit 0.
     */
    private int isshow;

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsshow() {
        return isshow;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
