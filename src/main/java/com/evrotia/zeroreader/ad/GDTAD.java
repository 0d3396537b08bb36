package com.evrotia.zeroreader.ad;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

/**
 * Loads GDT native ads.
 */
public class GDTAD {

    /** Native ads asked for in one load. */
    public static final int NATIVE_AD_COUNT = 3;

    public static void loadNativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        new NativeUnifiedAD(context, "YOUR_GDT_APP_ID", posId, listener).loadData(NATIVE_AD_COUNT);
    }
}
