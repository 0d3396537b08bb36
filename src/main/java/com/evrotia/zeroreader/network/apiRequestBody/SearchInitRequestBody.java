package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class SearchInitRequestBody extends BaseRequestBody {
    public SearchInitRequestBody(Context context) {
        super(context);
    }
}
