// Stand-in for the Pangle ad SDK's entry (ad service, not rebuilt): a version no vivo check accepts, and loaders that have no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }

        @Override
        public String getBiddingToken(AdSlot adSlot) {
            return null;
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Answers every load with an error: the stand-in has no ads. */
    static class NoAdNative implements TTAdNative {
        private static final int NO_AD = 20001;

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }
    }
}
