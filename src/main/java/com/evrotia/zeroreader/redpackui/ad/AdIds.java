package com.evrotia.zeroreader.redpackui.ad;

import android.content.Context;

/** The ad code ids of the red-packet screens. */
public class AdIds {
    /** The reward video's code id (the one ad.AdConfig names CSJ_REWARD_VEDIO_ID). */
    private static final String REWARD_AD_ID = "930360623";
    /** The native express ad's code id (ad.AdConfig's CSJ_BOOK_BANNER_ID). */
    private static final String NATIVE_AD_ID = "930360263";

    public static String getRewardAdId(Context context) {
        return REWARD_AD_ID;
    }

    static String getNativeAdId(Context context) {
        return NATIVE_AD_ID;
    }
}
