/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    final String appId;
    final String appName;
    final boolean debug;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        debug = b.debug;
    }

    /** Only the app id, name and debug flag matter to this stand-in; the display options are accepted. */
    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String id) { appId = id; return this; }
        public Builder appName(String name) { appName = name; return this; }
        public Builder debug(boolean on) { debug = on; return this; }
        public Builder useTextureView(boolean on) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean on) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean on) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean on) { return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
