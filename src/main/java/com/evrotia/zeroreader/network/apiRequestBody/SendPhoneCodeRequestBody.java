/*
 * Adds openid and sign strings to the base class. Each is set through its setter after the
 * Context-taking constructor and stays null otherwise.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus openid, sign.
 */
public class SendPhoneCodeRequestBody extends BaseRequestBody {
    private String openid;
    private String sign;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public SendPhoneCodeRequestBody(Context context) {
        super(context);
    }
}
