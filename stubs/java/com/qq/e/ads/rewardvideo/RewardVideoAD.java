// Stand-in for the Tencent GDT rewarded video (com.qq.e.ads.rewardvideo.RewardVideoAD): loadAD
// reports load and cache (valid for VALID_MILLIS of elapsedRealtime); showAD plays nothing and
// reports show, exposure, video complete, close, and then the reward.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTPlaceholder;

public class RewardVideoAD {

    public static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError refusal = GDTPlaceholder.refusal(posId);
                if (refusal != null) {
                    listener.onError(refusal);
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Plays no video, unlike the real SDK: it fires the show, exposure, completion, close and
     * reward callbacks together on the next main-thread turn.
     */
    public void showAD() {
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onADClose();
                listener.onReward();
            }
        });
    }
}
