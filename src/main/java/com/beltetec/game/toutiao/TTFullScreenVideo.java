/*
 * Runs one full-screen video placement through a cycle of load, show, close and reload.
 * Construction starts the first load; a loaded ad sets isReady, showAds plays it, and closing it
 * reports the clicked flag to the listener before the next load starts. A failed load is retried
 * after 15 seconds.
 */
package com.beltetec.game.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.beltetec.game.common.AdsBase;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.ISchedulerCallback;
import com.beltetec.game.common.ROFLUtils;
import com.beltetec.game.common.Scheduler;

public class TTFullScreenVideo extends AdsBase implements
        TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    //step3:创建TTAdNative对象,用于调用广告请求接口
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;

    private AdSlot adSlot;

    TTFullScreenVideo(Activity act, AdsHelper.AdsHelperListener listener, String appid, String adid) {
        super(act, listener, appid, adid);
    }

    private void loadAD() {
        // Clears readiness so ready checks report false while the next ad loads, and resets the
        // click flag for that ad.
        isReady = false;
        isClicked = false;
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    protected void initAds() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        adSlot = new AdSlot.Builder()
                .setCodeId(mAdid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        loadAD();
    }

    @Override
    protected void showAds() {
        // Does nothing until a load has succeeded, and again after a close, since onAdClose clears
        // the ad.
        if (mttFullVideoAd != null) {
            //step6:在获取到广告后展示
            //Activity不能为空，建议为当前Activity
            mttFullVideoAd.showFullScreenVideoAd(mActivity);
        }
    }

    @Override
    protected void hideAds() {

    }

    @Override
    public void onError(int code, String message) {
        // 1000 * 15 ms is a 15-second wait before asking again; each failure schedules one more
        // retry.
        new Scheduler().schedule(1000*15, new ISchedulerCallback() {
            @Override
            public void onTimeout() {
                loadAD();
            }
        });
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ROFLUtils.debugLog("onFullScreenVideoAdLoad in TTFullScreenVideo...");
        isReady = true;
        mttFullVideoAd = ttFullScreenVideoAd;
        // Registers this object for the ad's events, so onAdVideoBarClick and onAdClose reach it.
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(this);
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        // Reported to the listener at close through formMessage.
        isClicked = true;
    }


    @Override
    public void onAdClose() {
        mttFullVideoAd = null;
        // Sent before loadAD clears the clicked flag.
        sendMessage();
        loadAD();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
