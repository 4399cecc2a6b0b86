/*
 * Holds one load's options in final fields filled once from a Builder. The builder takes the
 * position id in its constructor and every other option through chained setters, and build copies
 * them into a new AdParams, so later builder changes don't reach objects already built. BaseAdWrap
 * sends the position id, source append, floor price and wxAppId with its request.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/** What a game asks of one ad load: the position and the format's options. */
public class AdParams {
    /**
     * Sent as the request's position id and reported with it; the Builder requires it but checks
     * it neither for null nor for empty.
     */
    private final String positionId;
    private final int fetchTimeout;
    private final int refreshIntervalSeconds;
    private final String wxAppId;
    /**
     * Passed to the ad request and its report as the floor price; -1 unless the builder set it.
     */
    private final int floorPrice;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final int nativeExpressHegiht;
    private final int splashOrientation;
    private final String sourceAppend;
    private final BackUrlInfo backUrlInfo;

    /**
     * Private, so an AdParams comes only from Builder.build, with each field copied from the
     * builder at that moment.
     */
    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        wxAppId = builder.wxAppId;
        floorPrice = builder.floorPrice;
        videoPolicy = builder.videoPolicy;
        nativeExpressWidth = builder.nativeExpressWidth;
        nativeExpressHegiht = builder.nativeExpressHegiht;
        splashOrientation = builder.splashOrientation;
        sourceAppend = builder.sourceAppend;
        backUrlInfo = builder.backUrlInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    public static class Builder {
        /**
         * The one option a builder can't be made without; final, so it can't change once the
         * builder exists.
         */
        private final String positionId;
        private int fetchTimeout;
        private int refreshIntervalSeconds;
        private String wxAppId;
        /**
         * -1 stands for no floor set, and BaseAdWrap passes it unchanged to the request and the
         * report.
         */
        private int floorPrice = -1;
        private int videoPolicy;
        private int nativeExpressWidth;
        private int nativeExpressHegiht;
        /**
         * Defaults to 1, while the other ints default to 0 and the strings and backUrlInfo to
         * null.
         */
        private int splashOrientation = 1;
        private String sourceAppend;
        private BackUrlInfo backUrlInfo;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHegiht) {
            this.nativeExpressHegiht = nativeExpressHegiht;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        /**
         * Each call makes a new AdParams from the builder's current values, so one builder can
         * build several, which differ if setters run between calls.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
