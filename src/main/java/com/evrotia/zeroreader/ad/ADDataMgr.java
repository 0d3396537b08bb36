package com.evrotia.zeroreader.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads kept for later display: the reader's (handed to ReadViewViewModel.setADDataMgr) and the
 * home screen's exit ad (banner and feed lists, one native and one express ad). refresh() makes
 * the next waiting banner ad the native ad to show.
 */
public class ADDataMgr {

    private final List<NativeUnifiedADData> bannerAds = new ArrayList<>();
    private final List<TTFeedAd> feedAds = new ArrayList<>();
    private NativeUnifiedADData nativeAd;
    private TTNativeExpressAd expressAd;

    public List<NativeUnifiedADData> getBannerAds() {
        return bannerAds;
    }

    public List<TTFeedAd> getFeedAds() {
        return feedAds;
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public void refresh() {
        nativeAd = bannerAds.isEmpty() ? null : bannerAds.remove(0);
    }
}
