package com.beltetec.game.toutiao;

import android.app.Activity;

import com.beltetec.game.common.AdsHelper;

import java.util.ArrayList;

/**
 * Only banner and interstitial lists are built. Rewarded and native lists stay null, so those
 * commands do nothing and their ready checks return false.
 */
public class TTHelper extends AdsHelper {

    @Override
    protected void initAds(String ads) {
        // Parses the IDs first, because each init method builds ads from those arrays.
        super.initAds(ads);

        initBanner();
        initInterstitial();
        initRewardedVideo();
        initNative();
    }

    private void initBanner() {
        Activity activity = this.mActivity.get();
        if (mBannerIds == null || mBannerIds.length == 0) return;

        // Each INIT replaces the list with new ad objects. Each object starts its own load in its
        // constructor.
        mBannerAds = new ArrayList<>();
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

    }

    private void initNative() {

    }
}
