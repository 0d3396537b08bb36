/*
 * Request body with no fields beyond those BaseRequestBody fills.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class CheckNewRequestBody extends BaseRequestBody {

    public CheckNewRequestBody(Context context) {
        super(context);
    }

}
