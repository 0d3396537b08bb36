// Stand-in for the Tencent GDT splash ad (com.qq.e.ads.splash.SplashAD): fetchAndShowIn puts a
// placeholder in the container, reports load, present and exposure, ticks each second for
// DISPLAY_MILLIS and then dismisses; a tap on the placeholder or on the skip view reports a click
// or dismisses at once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTPlaceholder;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {

    public static final long DISPLAY_MILLIS = 5000;

    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> ext = new HashMap<>();
    private long remaining;
    private boolean dismissed;

    /**
     * Ignores appId and fetchDelay, unlike the real SDK, which uses fetchDelay as the longest wait
     * for an ad.
     */
    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Requests no ad over the network: after the init and position checks it shows a local
     * placeholder and counts down DISPLAY_MILLIS itself.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError refusal = GDTPlaceholder.refusal(posId);
                if (refusal != null) {
                    listener.onNoAD(refusal);
                    return;
                }
                View view = GDTPlaceholder.view(activity, posId);
                ext.put("clickUrl", "placeholder://" + posId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                container.removeAllViews();
                container.addView(view);
                listener.onADLoaded(SystemClock.elapsedRealtime() + DISPLAY_MILLIS);
                listener.onADPresent();
                listener.onADExposure();
                remaining = DISPLAY_MILLIS;
                tick();
            }
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (remaining <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(remaining);
        remaining -= 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
