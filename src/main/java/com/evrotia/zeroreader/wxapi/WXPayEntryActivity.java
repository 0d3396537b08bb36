/*
 * Receives the WeChat SDK's result after a payment. onCreate passes the launching intent to the
 * SDK, which calls back onResp on this handler. A payment response with error code 0 posts a
 * WX_PAY_SUCCESS event through EventCenter, and every payment response then closes the activity
 * without a transition animation. Responses of other types leave the activity open.
 */
package com.evrotia.zeroreader.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evrotia.zeroreader.config.AppKeys;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventType;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppKeys.WEIXIN_APP_ID);
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {//微信发来的请求

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){//微信支付数据返回

            // Any non-zero code posts no event, so listeners hear only of successful payments.
            if (baseResp.errCode == 0){//0代表支付成功
                EventCenter.sendEvent(EventType.WX_PAY_SUCCESS,null);
            }

            overridePendingTransition(0,0);

            finish();
        }
    }
}
