/*
 * Request body that adds one string, lable, to the shared fields; it stays null until setLable
 * assigns it.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class FemaleRequestBody extends BaseRequestBody {

    private String lable;

    public FemaleRequestBody(Context context) {
        super(context);
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }
}
