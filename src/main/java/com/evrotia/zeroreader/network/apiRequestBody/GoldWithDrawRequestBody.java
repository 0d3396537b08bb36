/*
 * Withdrawal request with seven write-only fields that the caller sets one by one: money as a
 * float, is_tourist and pay_type as ints, and the account, name, phone and sign as strings.
 * Nothing here checks or computes any value, so unset strings stay null and unset numbers stay 0.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus alipay_account, is_tourist, money, pay_type, real_name, sign, tel_number.
 */
public class GoldWithDrawRequestBody extends BaseRequestBody {
    private String alipay_account;
    private int is_tourist;
    /**
     * A float holds an amount such as 0.1 only approximately.
     */
    private float money;
    private int pay_type;
    private String real_name;
    private String sign;
    private String tel_number;

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTel_number(String tel_number) {
        this.tel_number = tel_number;
    }

    public GoldWithDrawRequestBody(Context context) {
        super(context);
    }
}
