// Stand-in for the Tencent GDT interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD):
// loadAD makes it valid and reports it received and rendered; show() opens a placeholder dialog
// (reporting open and exposure) whose dismissal reports close and uses the ad up.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTPlaceholder;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError refusal = GDTPlaceholder.refusal(posId);
                if (refusal != null) {
                    listener.onNoAD(refusal);
                    return;
                }
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Opens a plain Dialog holding a placeholder instead of the real SDK's full-screen ad, and
     * never reports clicks.
     */
    public void show() {
        if (!valid) {
            return;
        }
        valid = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(GDTPlaceholder.view(activity, posId));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
