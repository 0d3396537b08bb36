/*
 * Adds a single is_tourist int to the base class. The constructor forwards the Context and leaves
 * is_tourist at 0.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus is_tourist.
 */
public class ReadRWTipsRequestBody extends BaseRequestBody {
    private int is_tourist;

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public ReadRWTipsRequestBody(Context context) {
        super(context);
    }
}
