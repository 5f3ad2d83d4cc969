/*
 * Stand-in for the TouTiao ad SDK's ad request. Only the code id and the ad count matter to the
 * stand-in; the other settings are accepted and not used.
 */
package com.bdtt.sdk.wmsdk;

public class AdSlot {
    final String codeId;
    final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public static class Builder {
        private String codeId;
        private int adCount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
