/*
 * Loads rewarded videos one at a time and reports each viewing to the game. initAds builds the
 * slot once and starts the first load. onRewardVideoAdLoad stores the ad, marks it ready and
 * registers this object for its play events, and showAds plays the stored ad. Clicks and reward
 * verification set the inherited isClicked and isRewarded flags, and onAdClose sends them with
 * sendMessage before starting the next load. A failed load is tried again on a timer thread.
 */
package com.beltetec.game.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.beltetec.game.common.AdsBase;
import com.beltetec.game.common.AdsHelper;
import com.beltetec.game.common.ISchedulerCallback;
import com.beltetec.game.common.ROFLUtils;
import com.beltetec.game.common.Scheduler;

/**
 * Keeps one preloaded rewarded video, like TTFullScreenVideo. isRewarded comes from the SDK's
 * reward verification.
 */
public class TTRewardVideo extends AdsBase implements
        TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private TTAdNative mTTAdNative;
    /**
     * Null before the first load answers and again after each close; showAds does nothing while it
     * is null.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Built once in initAds and reused by every reload.
     */
    private AdSlot adSlot;

    TTRewardVideo(Activity act, AdsHelper.AdsHelperListener listener, String appid, String adid) {
        super(act, listener, appid, adid);
    }

    /**
     * Each load clears the ready, clicked and rewarded flags for the next ad.
     */
    private void loadAD() {
        isReady = false;
        isClicked = false;
        isRewarded = false;
        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    protected void initAds() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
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
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(mActivity);
        }
    }

    @Override
    protected void hideAds() {

    }

    @Override
    public void onError(int code, String message) {
        // Retries after 15 s, as TTFullScreenVideo does.
        new Scheduler().schedule(1000*15, new ISchedulerCallback() {
            @Override
            public void onTimeout() {
                loadAD();
            }
        });
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        ROFLUtils.debugLog("onRewardVideoAdLoad in TTRewardVideo...");
        isReady = true;
        mttRewardVideoAd = ttRewardVideoAd;
        // Registering this object is what routes the bar click, reward verification and close
        // callbacks below into the flags and the reload.
        mttRewardVideoAd.setRewardAdInteractionListener(this);
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        isClicked = true;
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // A failed verification sets the flag false, so the close report says no reward.
        isRewarded = rewardVerify;
    }

    @Override
    public void onAdClose() {
        // Dropping the shown ad keeps showAds from replaying it until the next load answers.
        mttRewardVideoAd = null;
        // Sent before loadAD clears the flags.
        sendMessage();
        loadAD();
    }
}
