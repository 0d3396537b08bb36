/*
 * Adds four strings, openid, nickName, sex and headimgUrl, to the base class. Each is assigned by
 * its own setter after the Context-taking constructor runs.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus openid, nickName, sex, headimgUrl.
 */
public class RedpackBindWetchatRequestBody extends BaseRequestBody {
    private String openid;
    private String nickName;
    /**
     * sex is a String here, and setSex stores whatever it is given with no check.
     */
    private String sex;
    private String headimgUrl;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public RedpackBindWetchatRequestBody(Context context) {
        super(context);
    }
}
