/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Reports onAdShow once on screen, onAdSkip when tapped and onAdTimeOver after SHOW_MILLIS. */
public class TTSplashAd {
    static final int SHOW_MILLIS = 5000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final View mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mView = TTAdNative.adView(context, "Splash ad (tap to skip)", Color.rgb(30, 58, 138));
        final Runnable timeOver = () -> mListener.onAdTimeOver();
        mView.setOnClickListener(v -> {
            v.removeCallbacks(timeOver);
            mListener.onAdSkip();
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted: the caller sets its listener after adding the view.
                v.post(() -> mListener.onAdShow(v, 1));
                v.postDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
