package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus pn, the page of the wallet's records (from 1).
 */
public class WalletRequestBody extends BaseRequestBody {
    private int pn;

    public WalletRequestBody(Context context) {
        super(context);
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }
}
