package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus nothing of its own.
 */
public class UpdateRecommendRequestBody extends BaseRequestBody {
    public UpdateRecommendRequestBody(Context context) {
        super(context);
    }
}
