package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus sex.
 */
public class ModifySexRequestBody extends BaseRequestBody {
    private String sex;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public ModifySexRequestBody(Context context) {
        super(context);
    }
}
