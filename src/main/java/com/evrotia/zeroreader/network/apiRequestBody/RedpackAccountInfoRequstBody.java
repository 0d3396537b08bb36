package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class RedpackAccountInfoRequstBody extends BaseRequestBody {
    public RedpackAccountInfoRequstBody(Context context) {
        super(context);
    }
}
