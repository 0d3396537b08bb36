// Stand-in for the Tencent GDT native ad loader (com.qq.e.ads.nativ.NativeUnifiedAD): loadData
// answers on the main thread with that many placeholder ads, or onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers with exactly count placeholders and no network request, unlike the real loader,
     * which fetches ads from the GDT service.
     */
    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError refusal = GDTPlaceholder.refusal(posId);
                if (refusal != null) {
                    listener.onNoAD(refusal);
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeUnifiedADData("AD " + posId + " #" + (i + 1)));
                }
                listener.onADLoaded(list);
            }
        });
    }
}
