/*
 * Builds ad request slots with the imported AdSlot builder, with deep links enabled and the given
 * image size and ad count.
 */
package com.evrotia.zeroreader.ad;

import com.bytedance.sdk.openadsdk.AdSlot;

public class CSJFactory {

    public AdSlot createADSlot(String codeId, int width, int height, int acceptedSize) {
        return new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(width,height).setAdCount(acceptedSize).build();
    }
}
