/*
 * Holds a sign string and an is_tourist int beside the base class's state. Build it with a
 * Context, then set both; until then they stay null and 0.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus sign, is_tourist.
 */
public class InitGoldWithDrawRequestBody extends BaseRequestBody {
    private String sign;
    private int is_tourist;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public InitGoldWithDrawRequestBody(Context context) {
        super(context);
    }
}
