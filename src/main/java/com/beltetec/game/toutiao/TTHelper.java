/*
 * On INIT, parses the id lists through the base class and then builds each kind's placements,
 * whose constructors start their first loads. Interstitial ids become full-screen video
 * placements. Every INIT builds fresh lists from the current id arrays, which keep earlier ids for
 * any kind the new JSON leaves out.
 */
package com.beltetec.game.toutiao;

import android.app.Activity;

import com.beltetec.game.common.AdsHelper;

import java.util.ArrayList;

/**
 * Builds one ad object per configured id for each kind. A kind with no ids keeps a null list, so
 * its commands do nothing and its ready checks return false.
 */
public class TTHelper extends AdsHelper {

    @Override
    protected void initAds(String ads) {
        // Must come first, since the builders below read the id arrays it fills.
        super.initAds(ads);

        initBanner();
        initInterstitial();
        initRewardedVideo();
        initNative();
    }

    private void initBanner() {
        Activity activity = this.mActivity.get();
        if (mBannerIds == null || mBannerIds.length == 0) return;

        mBannerAds = new ArrayList<>();
        // One placement per id, in id order, so the index in a show command picks the id at that
        // position.
        for (String id : mBannerIds) {
            TTBannerView ad = new TTBannerView(activity, mListener, mAppid, id);
            mBannerAds.add(ad);
        }
    }

    private void initInterstitial() {
        Activity activity = this.mActivity.get();
        if (mInterstitialIds == null || mInterstitialIds.length == 0) return;

        mInterstitialAds = new ArrayList<>();
        for (String id : mInterstitialIds) {
            TTFullScreenVideo ad = new TTFullScreenVideo(activity, mListener, mAppid, id);
            mInterstitialAds.add(ad);
        }
    }

    private void initRewardedVideo() {
        Activity activity = this.mActivity.get();
        if (mRewardedVideoIds == null || mRewardedVideoIds.length == 0) return;

        mRewardedVideoAds = new ArrayList<>();
        for (String id : mRewardedVideoIds) {
            mRewardedVideoAds.add(new TTRewardVideo(activity, mListener, mAppid, id));
        }
    }

    private void initNative() {
        Activity activity = this.mActivity.get();
        if (mNativeIds == null || mNativeIds.length == 0) return;

        mNativeAds = new ArrayList<>();
        for (String id : mNativeIds) {
            mNativeAds.add(new TTNativeView(activity, mListener, mAppid, id));
        }
    }
}
