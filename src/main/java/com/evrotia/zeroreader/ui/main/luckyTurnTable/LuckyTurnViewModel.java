/*
 * Serves the turntable screen in two ways. The state and the draw go through LuckyTurnRepository;
 * each is a MutableLiveData trigger mapped by Transformations.switchMap to the repository call and
 * observed through its getter. The reward video is loaded through one of two ad SDKs and, if that
 * one fails, through the other, with at most one fallback. Ad progress reaches the screen only
 * through the ViewModelListener passed to setListener, so the screen hears nothing about an ad
 * loaded before that listener is set.
 */
package com.evrotia.zeroreader.ui.main.luckyTurnTable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evrotia.zeroreader.app.TTAdManagerHolder;
import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.GetTurnTableWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.TurnTableRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetTurnTableWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.TurnTableResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * ViewModel of the lucky turntable: its state, one draw, and the reward video that pays for a draw when the free one is used (CSJ first, GDT as backup, or the other way round).
 */
public class LuckyTurnViewModel extends BaseAndroidViewModel {
    private final LuckyTurnRepository mRepository = new LuckyTurnRepository();
    private final MutableLiveData<TurnTableRequestBody> mTurnTableRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>> mTurnTableData;
    private final MutableLiveData<GetTurnTableWelfareRequestBody> mGetTurnTableWelfareRequestBody = new MutableLiveData<>();
    private final LiveData<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> mWelfareData;

    public LuckyTurnViewModel(@NonNull Application application) {
        super(application);
        // Each new body calls getTurnTable again. The previous call's LiveData is dropped, so only
        // the latest state reply reaches observers.
        mTurnTableData = Transformations.switchMap(mTurnTableRequestBody, new Function<TurnTableRequestBody, LiveData<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>> apply(TurnTableRequestBody input) {
                return mRepository.getTurnTable(input);
            }
        });
        // Independent of the state stream: a draw result does not reload the state, which changes
        // only through loadTurnTable.
        mWelfareData = Transformations.switchMap(mGetTurnTableWelfareRequestBody, new Function<GetTurnTableWelfareRequestBody, LiveData<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>>>() {
            @Override
            public LiveData<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> apply(GetTurnTableWelfareRequestBody input) {
                return mRepository.getTurnTableWelfare(input);
            }
        });
    }

    /** Starts the request; the result arrives through getTurnTableData(). */
    public void loadTurnTable(TurnTableRequestBody body) {
        mTurnTableRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<TurnTableResponseBody>>> getTurnTableData() {
        return mTurnTableData;
    }

    /** Starts the request; the result arrives through getWelfareData(). */
    public void loadWelfare(GetTurnTableWelfareRequestBody body) {
        mGetTurnTableWelfareRequestBody.setValue(body);
    }

    public LiveData<Resource<VolcanonovleResponseBody<GetTurnTableWelfareResponseBody>>> getWelfareData() {
        return mWelfareData;
    }

    /** What the screen hears about the reward video. */
    public interface ViewModelListener {
        /** The video request ended (shown or failed), so the loading view can go. */
        void onLoadFinished();

        /** The GDT video granted its reward. */
        void onAdRewarded();

        /** The CSJ video verified its reward. */
        void onAdFinished();
    }

    /**
     * Held until replaced. Every ad callback checks it for null, so ads still load without a
     * listener but report nothing.
     */
    private ViewModelListener mListener;
    /**
     * Kept in a field because the load callback reads it back to check and show the video it
     * loaded.
     */
    private RewardVideoAD mRewardVideoAD;

    public void setListener(ViewModelListener listener) {
        mListener = listener;
    }

    /** Loads a CSJ reward video; when it fails, the GDT one with backupId. */
    public void loadJrttAd(final Context context, String codeId, final String backupId) {
        // The slot asks for a reward amount of 1 under the reward name set here, with image size
        // 1080 by 1920; codeId picks the ad slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setOrientation(1)
                .build();
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The fallback is called with a null backup, so the chain stops. For example,
                // loadJrttAd(ctx, "a", "b") failing tries loadBackupAd(ctx, "b", null); if that
                // fails too, onLoadFinished ends the wait.
                if (backupId != null) {
                    loadBackupAd(context, backupId, null);
                } else if (mListener != null) {
                    mListener.onLoadFinished();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction listener is set before showRewardVideoAd, so it is in place for
                // every event of this showing.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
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
                        // An unverified reward sends nothing; only a verified one calls
                        // onAdFinished.
                        if (rewardVerify && mListener != null) {
                            mListener.onAdFinished();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The loading view is released before the video is shown, since onLoadFinished
                // means the request is over.
                if (mListener != null) {
                    mListener.onLoadFinished();
                }
                // The context must be an Activity here; any other Context makes this cast throw.
                ad.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /** Loads a GDT reward video; when it fails, the CSJ one with backupId. */
    public void loadBackupAd(final Context context, String posId, final String backupId) {
        // A new RewardVideoAD is built on every call and stored before loadAD runs, so onADLoad
        // can read it from the field.
        mRewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_APP_ID", posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (mListener != null) {
                    mListener.onLoadFinished();
                }
                // The video is shown only if it has not been shown yet and more than a second
                // remains before it expires. With an expire timestamp of 50000 ms, it is shown at
                // elapsed time 48500 but not at 49500, and in that second case onLoadFinished has
                // still been called.
                if (!mRewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < mRewardVideoAD.getExpireTimestamp() - 1000) {
                    mRewardVideoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
                // Both SDKs end in a reward call on the listener, but under different methods:
                // onAdRewarded here, onAdFinished for the other SDK.
                if (mListener != null) {
                    mListener.onAdRewarded();
                }
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError adError) {
                // Mirrors the other fallback: the retry gets a null backup, so a failure there
                // ends in onLoadFinished instead of another switch.
                if (backupId != null) {
                    loadJrttAd(context, backupId, null);
                } else if (mListener != null) {
                    mListener.onLoadFinished();
                }
            }
        });
        mRewardVideoAD.loadAD();
    }
}
