/*
 * Adds a single sign string to the base class; it stays null until setSign assigns it.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus sign.
 */
public class TouristLoginRequestBody extends BaseRequestBody {
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public TouristLoginRequestBody(Context context) {
        super(context);
    }
}
