/*
 * Carries a phone number and a code on top of the base fields. Both stay null until their setters
 * run, and the Context goes only to the base constructor.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus phone, code.
 */
public class BindingPhoneRequestBody extends BaseRequestBody {
    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BindingPhoneRequestBody(Context context) {
        super(context);
    }
}
