/*
 * Adds a lable string and an is_tourist int to the base class. The constructor passes the Context
 * up and leaves these two at null and 0.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus lable, is_tourist.
 */
public class PreferencesRequestBody extends BaseRequestBody {
    private String lable;
    private int is_tourist;

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public PreferencesRequestBody(Context context) {
        super(context);
    }
}
