/* Stand-in for the Toutiao ad SDK (no registry serves it; an ad service is not rebuilt). */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int adCount;
    final float expressWidthDp;
    final float expressHeightDp;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidthDp;
        private float expressHeightDp;

        public Builder setCodeId(String id) { codeId = id; return this; }
        public Builder setAdCount(int count) { adCount = count; return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidthDp = widthDp;
            expressHeightDp = heightDp;
            return this;
        }
        /**
         * This stub drops the deep-link, image-size and orientation settings, while the SDK's
         * builder carries them into the request.
         */
        public Builder setSupportDeepLink(boolean on) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
