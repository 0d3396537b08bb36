// Stand-in for the WeChat open SDK's payment result (com.tencent.mm.opensdk.modelpay.PayResp).
// Nothing on this host pays: a paid result (errCode 0) exists only when a test makes one.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** Not paid until told otherwise. */
    public static final int ERR_NOT_PAID = -2;

    public PayResp() {
        errCode = ERR_NOT_PAID;
    }

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
