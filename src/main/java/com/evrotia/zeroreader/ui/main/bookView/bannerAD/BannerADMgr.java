package com.evrotia.zeroreader.ui.main.bookView.bannerAD;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evrotia.zeroreader.ui.main.bookView.ReadViewViewModel;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's banner ads as they arrive, from GDT or from CSJ; the newest batch of either
 * replaces the one before and is handed, on the main thread, to the callback of its network.
 */
public class BannerADMgr {

    private final List<NativeUnifiedADData> mGDTADDatas = new ArrayList<>();
    private final List<TTFeedAd> mCSJADDatas = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ReadViewViewModel.GDTADLoadCallBack mGDTCallBack;
    private final ReadViewViewModel.CSJADLoadCallBack mCSJCallBack;

    public BannerADMgr(ReadViewViewModel.GDTADLoadCallBack gdtCallBack, ReadViewViewModel.CSJADLoadCallBack csjCallBack) {
        mGDTCallBack = gdtCallBack;
        mCSJCallBack = csjCallBack;
    }

    public void setmGDTADDatas(final List<NativeUnifiedADData> datas) {
        mGDTADDatas.clear();
        mGDTADDatas.addAll(datas);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGDTCallBack.onSuccess(datas);
            }
        });
    }

    public void setmCSJADDatas(final List<TTFeedAd> datas) {
        mCSJADDatas.clear();
        mCSJADDatas.addAll(datas);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCSJCallBack.onSuccess(datas);
            }
        });
    }
}
