package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class RedpackUserInfoRequestBody extends BaseRequestBody {
    public RedpackUserInfoRequestBody(Context context) {
        super(context);
    }
}
