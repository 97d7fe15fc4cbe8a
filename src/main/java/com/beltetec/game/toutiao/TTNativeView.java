package com.beltetec.game.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.beltetec.game.common.AdsHelper;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Express native ad, shown and hidden like the banner. Only the load call differs.
 */
public class TTNativeView extends TTBannerView {
    TTNativeView(Activity act, AdsHelper.AdsHelperListener listener, String appid, String adid) {
        super(act, listener, appid, adid);
    }

    @Override
    protected void loadExpressAd(TTAdNative adNative, AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadNativeExpressAd(adSlot, listener);
    }
}
