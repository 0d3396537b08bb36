/*
 * Holds the openid, code, nick_name, sex and headimg_url strings and an int type on top of the
 * base class. Each is filled through its own setter after construction.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus openid, type, code, nick_name, sex, headimg_url.
 */
public class OtherLoginRequestBody extends BaseRequestBody {
    private String openid;
    /**
     * type is an int, not a string like the other five fields, so an unset type reads as 0 while
     * unset strings read as null.
     */
    private int type;
    private String code;
    private String nick_name;
    private String sex;
    private String headimg_url;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public OtherLoginRequestBody(Context context) {
        super(context);
    }
}
