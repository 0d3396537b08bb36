package com.evrotia.zeroreader.util;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.evrotia.zeroreader.config.AppKeys;
import com.evrotia.zeroreader.listener.ActionListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays for a VIP product through WeChat or Alipay. A WeChat payment's result comes back through
 * wxapi.WXPayEntryActivity (EventType.WX_PAY_SUCCESS); an Alipay payment answers here, and only a
 * paid answer ("9000") tells onPaid.
 */
public class PayUtils {

    public interface PayCallback {
        void onPayStarted();

        void onPayFinished();
    }

    public static void payByWechat(Context context, int productId, PayCallback callback) {
        callback.onPayStarted();
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppKeys.WEIXIN_APP_ID);
        PayReq req = new PayReq();
        req.appId = AppKeys.WEIXIN_APP_ID;
        req.extData = String.valueOf(productId);
        api.sendReq(req);
        callback.onPayFinished();
    }

    public static void payByAlipay(Context context, int productId, ActionListener onPaid, PayCallback callback) {
        callback.onPayStarted();
        String status = new PayTask((Activity) context).payV2("product_id=" + productId, true).get("resultStatus");
        callback.onPayFinished();
        if ("9000".equals(status)) {
            onPaid.onAction();
        }
    }
}
