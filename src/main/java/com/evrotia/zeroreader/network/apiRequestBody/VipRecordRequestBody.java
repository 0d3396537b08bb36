package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class VipRecordRequestBody extends BaseRequestBody {
    public VipRecordRequestBody(Context context) {
        super(context);
    }
}
