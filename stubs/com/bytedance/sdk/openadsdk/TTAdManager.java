/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no runtime permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
