/*
 * Request body that adds a single int, ftype_id, to the shared fields; it holds 0 unless
 * setFtype_id changes it.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class ClassifyFilterRequestBody extends BaseRequestBody {


    public ClassifyFilterRequestBody(Context context) {
        super(context);
    }

    public int getFtype_id() {
        return ftype_id;
    }

    public void setFtype_id(int ftype_id) {
        this.ftype_id = ftype_id;
    }

    private int ftype_id;

}
