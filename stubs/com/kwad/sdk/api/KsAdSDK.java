// Stand-in for the Kuaishou ad SDK's entry (ad service, not rebuilt): a version no vivo check accepts, and a loader that has no ad.
package com.kwad.sdk.api;

public class KsAdSDK {
    /**
     * Each load fails at once with error 40020 and the bid token is null; the Kuaishou SDK
     * requests ads instead.
     */
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            listener.onError(40020, "no ad");
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            listener.onError(40020, "no ad");
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            listener.onError(40020, "no ad");
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            listener.onError(40020, "no ad");
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            listener.onError(40020, "no ad");
        }

        @Override
        public String getBidRequestTokenV2(KsScene scene) {
            return null;
        }
    };

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
