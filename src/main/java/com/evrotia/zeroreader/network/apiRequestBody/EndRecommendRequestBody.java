/*
 * Request body carrying only the shared fields that BaseRequestBody's constructor fills.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class EndRecommendRequestBody extends BaseRequestBody{


    public EndRecommendRequestBody(Context context) {
        super(context);
    }
}
