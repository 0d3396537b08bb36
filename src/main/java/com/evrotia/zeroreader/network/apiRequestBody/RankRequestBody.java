/*
 * Adds one int, first_type, to the base class; it reads 0 until setFirst_type assigns it.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus first_type.
 */
public class RankRequestBody extends BaseRequestBody {
    private int first_type;

    public void setFirst_type(int first_type) {
        this.first_type = first_type;
    }

    public RankRequestBody(Context context) {
        super(context);
    }
}
