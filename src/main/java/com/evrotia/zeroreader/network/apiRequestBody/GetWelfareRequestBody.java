/*
 * Adds three write-only int fields, type, day and is_tourist, to the base fields. Each holds 0
 * until its setter runs, so an unset is_tourist reads as 0.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus type, day, is_tourist.
 */
public class GetWelfareRequestBody extends BaseRequestBody {
    private int type;
    private int day;
    private int is_tourist;

    public void setType(int type) {
        this.type = type;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public GetWelfareRequestBody(Context context) {
        super(context);
    }
}
