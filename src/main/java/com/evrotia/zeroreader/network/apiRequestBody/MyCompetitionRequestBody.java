package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class MyCompetitionRequestBody extends BaseRequestBody {
    public MyCompetitionRequestBody(Context context) {
        super(context);
    }
}
