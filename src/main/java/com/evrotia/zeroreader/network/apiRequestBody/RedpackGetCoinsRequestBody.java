/*
 * Adds two ints, type and isRepeat, to the base class; both read 0 until their setters assign them
 * after construction.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus type, isRepeat.
 */
public class RedpackGetCoinsRequestBody extends BaseRequestBody {
    private int type;
    private int isRepeat;

    public void setType(int type) {
        this.type = type;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public RedpackGetCoinsRequestBody(Context context) {
        super(context);
    }
}
