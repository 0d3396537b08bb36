// Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk.openapi.IWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands a response carried by the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to the WeChat app; false when none takes it (there is none on this host). */
    boolean sendReq(BaseReq req);
}
