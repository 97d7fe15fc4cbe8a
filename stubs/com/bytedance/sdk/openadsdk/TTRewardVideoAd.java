/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Plays through like TTFullScreenVideoAd and verifies the reward before onAdClose. */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean rewardVerify);
    }

    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> mListener.onAdShow());
        main.postDelayed(() -> {
            mListener.onVideoComplete();
            mListener.onRewardVerify(true);
            mListener.onAdClose();
        }, TTFullScreenVideoAd.VIDEO_MILLIS);
    }
}
