// Stand-in for the WeChat open SDK's response (com.tencent.mm.opensdk.modelbase.BaseResp). A
// response travels in the Intent that starts the app's callback screen: toBundle writes it there
// and IWXAPI.handleIntent reads it back.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static final String KEY_COMMAND = "wxapi_command_type";
    public static final String KEY_ERR_CODE = "wxapi_err_code";
    public static final String KEY_ERR_STR = "wxapi_err_str";

    /** 0 means success. */
    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }
}
