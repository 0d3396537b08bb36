// Stand-in for the ByteDance/Pangle feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): title,
// description and one image named after the slot.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class TTFeedAd {

    /** Image mode of an ad with one large image. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;

    private final AdSlot slot;
    private final int index;

    TTFeedAd(AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("placeholder://" + slot.getCodeId() + "/"
                + slot.getImgAcceptedWidth() + "x" + slot.getImgAcceptedHeight()));
    }

    public String getTitle() {
        return "AD " + slot.getCodeId() + " #" + (index + 1);
    }

    public String getDescription() {
        return "Placeholder ad " + (index + 1) + " of " + slot.getAdCount();
    }
}
