/*
 * Carries the settings of one native ad request. It is built through Builder and fixed once built,
 * since every field is final. The builder starts from one ad, a floor price of 0, privacy use off
 * and no WeChat app id. Only the position is required, and no value is checked here.
 */
package com.vivo.mobilead.nativead;

/** What a native ad request asks for: the position, how many ads, the floor price and the host's options. */
public class NativeAdParams {

    private final String positionId;
    private final int adCount;
    private final int floorPrice;
    private final boolean usePrivacyAndPermission;
    private final String wxAppId;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
        adCount = builder.adCount;
        floorPrice = builder.floorPrice;
        usePrivacyAndPermission = builder.usePrivacyAndPermission;
        wxAppId = builder.wxAppId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private final String positionId;
        /**
         * The default is one ad. Counts are not validated here; the GDT and Pangle wraps raise any
         * count below 1 to 1.
         */
        private int adCount = 1;
        private int floorPrice;
        private boolean usePrivacyAndPermission;
        private String wxAppId;

        /**
         * The position may be null or empty; each source wrap shown reports a load failure for an
         * empty position.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean usePrivacyAndPermission) {
            this.usePrivacyAndPermission = usePrivacyAndPermission;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
