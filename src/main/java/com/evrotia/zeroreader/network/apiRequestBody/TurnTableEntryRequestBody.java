package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class TurnTableEntryRequestBody extends BaseRequestBody {
    public TurnTableEntryRequestBody(Context context) {
        super(context);
    }
}
