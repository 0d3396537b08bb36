/*
 * Builds the ad requests of one activity, held for the loader's life. A native express ad reaches
 * its callback and is then rendered. A reward video is shown as soon as it loads: the callback
 * hears showAD when it appears and onRewarded only on a verified reward. An interstitial starts
 * loading when it is created, and the caller keeps and drives it.
 */
package com.evrotia.zeroreader.redpackui.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import java.util.List;

/**
 * Loads the ads of a red-packet screen: a ByteDance native express ad, handed over rendered, a
 * ByteDance reward video, shown at once, that calls back when its reward is verified, and a GDT
 * interstitial, loading from its creation.
 */
public class AdLoader {

    public interface NativeAdCallback {
        void onAdLoaded(TTNativeExpressAd ad);
    }

    public interface RewardAdCallback {
        void onRewarded();

        void showAD();
    }

    private final Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeExpressAd(final NativeAdCallback callback) {
        // Asks for a single ad with a 640 by 320 image size, under the native code id from AdIds.
        AdSlot slot = new AdSlot.Builder().setCodeId(AdIds.getNativeAdId(activity)).setSupportDeepLink(true)
                .setAdCount(1).setImageAcceptedSize(640, 320).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            // A load error is dropped, so the callback hears nothing.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load silently, with no call to the callback.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad is used, and the callback receives it before render() is
                // called on it.
                callback.onAdLoaded(ads.get(0));
                ads.get(0).render();
            }
        });
    }

    public void showRewardAd(String adId, final RewardAdCallback callback) {
        // Portrait 1080 by 1920 size, with a reward of amount 1 under the given name; the code id
        // comes from the caller, not from AdIds.
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setRewardName("金币").setRewardAmount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            // On an error neither callback method runs, so a caller waiting for onRewarded waits
            // for good.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.showAD();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // An unverified reward is ignored, so onRewarded runs only for a verified
                        // reward and runs at most once per verification.
                        if (rewardVerify) {
                            callback.onRewarded();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shows at once from the load callback rather than waiting for
                // onRewardVideoCached.
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Loading starts here, and the caller owns the returned ad and learns through its listener how
     * the load went.
     */
    public UnifiedInterstitialAD createInterstitial(String posId, UnifiedInterstitialADListener listener) {
        UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, posId, listener);
        ad.loadAD();
        return ad;
    }
}
