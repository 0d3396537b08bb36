/*
 * Request body carrying only the fields BaseRequestBody fills in.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class CategoryRequestBody extends BaseRequestBody {
    public CategoryRequestBody(Context context) {
        super(context);
    }

}
