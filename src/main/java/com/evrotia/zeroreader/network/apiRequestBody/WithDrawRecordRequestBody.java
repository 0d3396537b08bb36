/*
 * Adds is_tourist to the base class as a String, not an int, so it stays null until setIs_tourist
 * is called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus is_tourist.
 */
public class WithDrawRecordRequestBody extends BaseRequestBody {
    private String is_tourist;

    public void setIs_tourist(String is_tourist) {
        this.is_tourist = is_tourist;
    }

    public WithDrawRecordRequestBody(Context context) {
        super(context);
    }
}
