/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
}
