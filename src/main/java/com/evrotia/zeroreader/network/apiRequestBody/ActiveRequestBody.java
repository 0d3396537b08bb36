package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus oaid.
 */
public class ActiveRequestBody extends BaseRequestBody {
    private String oaid;

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public ActiveRequestBody(Context context) {
        super(context);
    }
}
