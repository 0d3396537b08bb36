/*
 * Carries four strings, alipay_account, real_name, sign and tel_number, on top of the base class.
 * Each is set through its own setter after construction with a Context.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus alipay_account, real_name, sign, tel_number.
 */
public class ModifyAlipayRequestBody extends BaseRequestBody {
    /**
     * Each of these fields stays null until its setter runs. The class itself never reads them
     * back, since it has no getters.
     */
    private String alipay_account;
    private String real_name;
    private String sign;
    private String tel_number;

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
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

    public ModifyAlipayRequestBody(Context context) {
        super(context);
    }
}
