/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each request on the main looper: a slot without a code id gets onError, any other slot
 * gets its ads.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40006;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /** The stand-in answers at once, well inside the timeout, so onTimeout does not come. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(mContext)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
    }

    private void answer(AdSlot slot, ErrorListener listener, Runnable load) {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            Log.i(TTAdSdk.TAG, "load error: code id is empty");
            mMain.post(() -> listener.onError(ERROR_NO_CODE_ID, "code id is empty"));
        } else {
            Log.i(TTAdSdk.TAG, "load " + slot.codeId);
            mMain.post(load);
        }
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNativeExpressAd(mContext, slot));
        }
        return ads;
    }

    /** The plain view that stands for an ad's creative: a coloured box with a label. */
    static TextView adView(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }
}
