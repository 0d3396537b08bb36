package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class forceUpdateRequestBody extends BaseRequestBody {
    public forceUpdateRequestBody(Context context) {
        super(context);
    }
}
