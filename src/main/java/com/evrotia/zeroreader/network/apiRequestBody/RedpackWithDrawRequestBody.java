/*
 * Adds a float money to the base class, readable through getMoney and writable through setMoney;
 * it is 0.0 until set.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus money.
 */
public class RedpackWithDrawRequestBody extends BaseRequestBody {
    private float money;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public RedpackWithDrawRequestBody(Context context) {
        super(context);
    }
}
