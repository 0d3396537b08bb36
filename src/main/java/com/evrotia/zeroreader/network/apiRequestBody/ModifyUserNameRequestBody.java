/*
 * Adds one string, name, to the base class's state; it stays null until setName is called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus name.
 */
public class ModifyUserNameRequestBody extends BaseRequestBody {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public ModifyUserNameRequestBody(Context context) {
        super(context);
    }
}
