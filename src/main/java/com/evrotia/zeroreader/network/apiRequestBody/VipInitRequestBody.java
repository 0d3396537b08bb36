package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class VipInitRequestBody extends BaseRequestBody {
    public VipInitRequestBody(Context context) {
        super(context);
    }
}
