/*
 * Request body that adds an int is_tourist to the shared fields; it holds 0 until setIs_tourist
 * assigns another value.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class BookrackGoldCountDownRequestBody extends BaseRequestBody {

    private int is_tourist;

    public BookrackGoldCountDownRequestBody(Context context) {
        super(context);
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }
}
