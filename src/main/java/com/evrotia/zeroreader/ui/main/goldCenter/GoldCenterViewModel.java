/*
 * Backs the gold-center screen with two request-driven data pipelines and two rewarded-video ad
 * loaders. Request bodies set on the MutableLiveData fields are switchMapped into
 * GoldCenterRepository calls that the UI observes. loadCSJRWVideo and loadGDTRWVideo each load an
 * ad from a different SDK and show it as soon as it arrives. Both then report completion through
 * the one shared RewardVedioFinishCallBack, which must be set before a video ends for the host to
 * hear of it. The two SDKs report at different moments: the CSJ path on a verified reward, the GDT
 * path on video completion.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import android.app.Activity;
import android.app.Application;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evrotia.zeroreader.ad.AdConfig;
import com.evrotia.zeroreader.ad.CSJAD;
import com.evrotia.zeroreader.app.TTAdManagerHolder;
import com.evrotia.zeroreader.base.BaseAndroidViewModel;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldCenterRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GoldCenterReponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GoldCenterViewModel extends BaseAndroidViewModel {
    private MutableLiveData<GoldCenterRequestBody> mGoldCenterRequestBody = new MutableLiveData<>();
    private MutableLiveData<GetWelfareRequestBody> mGetWelfareRequestBody = new MutableLiveData<>();
    private CSJAD csjad = new CSJAD();
    private GoldCenterRepository goldCenterRepository = new GoldCenterRepository();
    /**
     * Holds the most recently loaded CSJ ad, and each successful load replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * A new request body swaps in a fresh initGoldCenter stream and detaches the old one, so only
     * the latest request's result reaches observers.
     */
    private LiveData<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>> mGoldCenterReponseBody = Transformations.switchMap(mGoldCenterRequestBody, new Function<GoldCenterRequestBody, LiveData<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>> apply(GoldCenterRequestBody input) {
            return goldCenterRepository.initGoldCenter(input);
        }
    });
    /**
     * Same switchMap pattern for welfare requests. mGetWelfareResponseBody must be observed for
     * getWelfare calls to reach the repository.
     */
    private LiveData<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>> mGetWelfareResponseBody = Transformations.switchMap(mGetWelfareRequestBody, new Function<GetWelfareRequestBody, LiveData<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>>>() {
        @Override
        public LiveData<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>> apply(GetWelfareRequestBody input) {
            return goldCenterRepository.getWelfare(input);
        }
    });

    private RewardVideoAD rewardVideoAD;

    public GoldCenterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Uses setValue, so this must run on the main thread, and the new body is applied immediately.
     * The classify screen uses postValue instead.
     */
    public void initGoldCenter(GoldCenterRequestBody goldCenterRequestBody) {
        this.mGoldCenterRequestBody.setValue(goldCenterRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<GoldCenterReponseBody>>> getGoldCenterLiveData() {
        return mGoldCenterReponseBody;
    }

    /**
     * Setting a value on the returned source directly also triggers an initGoldCenter request.
     */
    public MutableLiveData<GoldCenterRequestBody> getGoldCenterRequestBody() {
        return mGoldCenterRequestBody;
    }

    public void getWelfare(GetWelfareRequestBody getWelfareRequestBody){
        // Like initGoldCenter, this uses setValue and must be called on the main thread.
        this.mGetWelfareRequestBody.setValue(getWelfareRequestBody);
    }

    public LiveData<Resource<VolcanonovleResponseBody<GetWelfareResponseBody>>> getGetWelfareResponseBody() {
        return mGetWelfareResponseBody;
    }

    public MutableLiveData<GetWelfareRequestBody> getGetWelfareRequestBody() {
        return mGetWelfareRequestBody;
    }

    //视频播放完毕后的动作
    private RewardVedioFinishCallBack vedioFinishCallBack;
    /**
     * May be null. Both ad paths check it before calling, so completions that arrive while it is
     * null are dropped.
     */
    public void setVedioFinishCallBack(RewardVedioFinishCallBack vedioFinishCallBack) {
        this.vedioFinishCallBack = vedioFinishCallBack;
    }

    //请求穿山甲的广告
    public void loadCSJRWVideo(Context context) {
        // The reward name and amount of 3 are sent with the ad request. The reward the SDK
        // verifies comes back through onRewardVerify's arguments.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.CSJ_GOLDCENTER_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //给激励视频设置名称
                .setRewardName("金币")
                //给激励视频设置奖励数量
                .setRewardAmount(3)
                //用来标识不同用户
                .setUserID("user123")
                //附加参数
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        // Loading is asynchronous. On a load error nothing is shown and the finish callback is
        // never invoked, so the host gets no signal for that case.
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Listeners are attached before showRewardVideoAd so that no show, reward or close
                // event is missed.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    // The finish callback fires only when the reward is verified.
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
                        // vedioFinishCallBack is read when the event arrives, so a callback set
                        // after loading began is still used.
                        if (rewardVerify && vedioFinishCallBack!=null){
                            vedioFinishCallBack.csjRewardVedioComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // All download progress and install events are ignored.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                if (mttRewardVideoAd != null) {
                    // The cast requires context to be an Activity. Passing an application or
                    // service context throws ClassCastException here, inside the SDK callback.
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    //请求广点通广告
    public void loadGDTRWVideo(Context context) {
        // The listener reads the rewardVideoAD field rather than a local, so it acts on whichever
        // ad object the field holds when each event arrives.
        rewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_APP_ID", AdConfig.GDT_GOLDCENTER_VIDEO_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Example: if getExpireTimestamp() is 50,000 ms, the ad is shown only while
                // elapsedRealtime is below 49,000, which keeps a one-second margin. At 49,200
                // nothing is shown, and the finish callback never fires.
                if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    //表示广告资源有效，且未曝光过
                    //播放广告
                    rewardVideoAD.showAD();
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

            }

            @Override
            public void onADClick() {

            }

            // Completion is reported here without waiting for onReward. The CSJ path instead waits
            // for verification.
            @Override
            public void onVideoComplete() {
                if (vedioFinishCallBack!=null){
                    vedioFinishCallBack.gdtRewardVedioComplete();
                }
            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {

            }
        });
        // Only starts loading. Showing happens later in onADLoad, and a load error ends in the
        // empty onError with no callback.
        rewardVideoAD.loadAD();
    }

    /**
     * Implemented by the host to react to a finished rewarded video. The method that fires tells
     * which SDK served the ad.
     */
    public interface RewardVedioFinishCallBack{
        void csjRewardVedioComplete();
        void gdtRewardVedioComplete();
    }
}
