/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A shown video plays through: onAdShow, then after VIDEO_MILLIS onVideoComplete and onAdClose. */
public class TTFullScreenVideoAd {
    static final int VIDEO_MILLIS = 3000;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> mListener.onAdShow());
        main.postDelayed(() -> {
            mListener.onVideoComplete();
            mListener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
