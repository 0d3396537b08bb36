package com.evrotia.zeroreader.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A CSJ feed ad is asked for with CSJFactory's slot, and the loaded ads reach the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class CSJFactoryTest {

    @Test
    public void feed_ads_built_from_the_slot_reach_the_listener() {
        Context context = RuntimeEnvironment.getApplication();
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").appName("app").build());
        final List<TTFeedAd> loaded = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        new CSJAD().loadFeedAd(context, "930360448", 76, 50, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loaded.addAll(ads);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(errors.isEmpty());
        // the slot asks for CSJAD's ad count, for the code id given, at the caller's image size
        assertEquals(CSJAD.FEED_AD_COUNT, loaded.size());
        assertTrue(loaded.get(0).getTitle().contains("930360448"));
        assertTrue(loaded.get(0).getImageList().get(0).getImageUrl().endsWith("/76x50"));
    }
}
