/*
 * Adds one new_verson string to the base class. The constructor forwards the Context, and
 * setNew_verson fills the field, which is null until then.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus new_verson.
 */
public class forceUpdateUploadRequestBody extends BaseRequestBody {
    private String new_verson;

    public void setNew_verson(String new_verson) {
        this.new_verson = new_verson;
    }

    public forceUpdateUploadRequestBody(Context context) {
        super(context);
    }
}
