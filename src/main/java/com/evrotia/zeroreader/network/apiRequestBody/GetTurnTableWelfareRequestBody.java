/*
 * Carries a sign string and an int uniquenessTime alongside the base fields. The caller supplies
 * both values; nothing here computes them. uniquenessTime stays 0 if unset.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus sign, uniquenessTime.
 */
public class GetTurnTableWelfareRequestBody extends BaseRequestBody {
    private String sign;
    private int uniquenessTime;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUniquenessTime(int uniquenessTime) {
        this.uniquenessTime = uniquenessTime;
    }

    public GetTurnTableWelfareRequestBody(Context context) {
        super(context);
    }
}
