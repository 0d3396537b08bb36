package com.evrotia.zeroreader.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.evrotia.zeroreader.app.TTAdManagerHolder;

/**
 * Loads CSJ (TT) feed ads.
 */
public class CSJAD {

    /** Feed ads asked for in one load. */
    public static final int FEED_AD_COUNT = 3;

    private final CSJFactory factory = new CSJFactory();

    public void loadFeedAd(Context context, String codeId, int width, int height, TTAdNative.FeedAdListener listener) {
        TTAdManagerHolder.get().createAdNative(context)
                .loadFeedAd(factory.createADSlot(codeId, width, height, FEED_AD_COUNT), listener);
    }
}
