/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static TTAdManager sManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
        sManager = new TTAdManager();
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
