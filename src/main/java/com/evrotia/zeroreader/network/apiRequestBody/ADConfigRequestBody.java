/*
 * Request body carrying only the shared fields from BaseRequestBody.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class ADConfigRequestBody extends BaseRequestBody {

    public ADConfigRequestBody(Context context) {
        super(context);
    }

}
