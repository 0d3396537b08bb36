/*
 * Adds device_token and msg_id strings to the base class. The Context goes to the base
 * constructor, and both strings stay null until their setters run.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus device_token, msg_id.
 */
public class NoticeClickRequestBody extends BaseRequestBody {
    private String device_token;
    private String msg_id;

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public NoticeClickRequestBody(Context context) {
        super(context);
    }
}
