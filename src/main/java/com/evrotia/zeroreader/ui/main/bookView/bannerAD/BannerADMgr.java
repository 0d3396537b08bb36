package com.evrotia.zeroreader.ui.main.bookView.bannerAD;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's banner ads as they arrive, from GDT or from CSJ; the newest batch of either
 * replaces the one before.
 */
public class BannerADMgr {

    private final List<NativeUnifiedADData> mGDTADDatas = new ArrayList<>();
    private final List<TTFeedAd> mCSJADDatas = new ArrayList<>();

    public void setmGDTADDatas(List<NativeUnifiedADData> datas) {
        mGDTADDatas.clear();
        mGDTADDatas.addAll(datas);
    }

    public void setmCSJADDatas(List<TTFeedAd> datas) {
        mCSJADDatas.clear();
        mCSJADDatas.addAll(datas);
    }
}
