package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class RedpackADCountRequestBody extends BaseRequestBody {
    public RedpackADCountRequestBody(Context context) {
        super(context);
    }
}
