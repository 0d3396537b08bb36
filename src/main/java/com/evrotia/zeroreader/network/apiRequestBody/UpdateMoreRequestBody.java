/*
 * Adds two ints, pn and ps, to the base class; both read 0 until their setters run after
 * construction.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus pn, ps.
 */
public class UpdateMoreRequestBody extends BaseRequestBody {
    private int pn;
    private int ps;

    public void setPn(int pn) {
        this.pn = pn;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public UpdateMoreRequestBody(Context context) {
        super(context);
    }
}
