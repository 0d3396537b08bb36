/*
 * Holds the values of a withdrawal request. The constructor hands the Context to BaseRequestBody,
 * and callers then fill the fields declared here through setters and read them back through
 * getters. Nothing in the class checks or converts a value.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class WithDrawRequestBody extends BaseRequestBody {
    private String alipay_account;
    private int is_tourist;

    /**
     * Only passes the Context up. Until a setter runs, the String fields here are null and money,
     * pay_type and is_tourist are 0.
     */
    public WithDrawRequestBody(Context context) {
        super(context);
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public float getMoney() {
        return money;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSign() {
        return sign;
    }

    public String getTel_number() {
        return tel_number;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    /**
     * money is a float, so an amount such as 0.1 is stored as the nearest binary value rather than
     * exactly.
     */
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

    private float money;//提现金额
    private int pay_type;//提现方式
    private String real_name;//提现账户真实姓名
    private String sign;
    private String tel_number;//微信绑定手机号码

}
