package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;

/** The SDK's splash: server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoSplashAd {
    private final BaseSplashAdWrap adWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionSplashBiddingAdWrap(activity, adParams, listener)
                : new UnionSplashAdWrap(activity, adParams, listener);
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void destroy() {
        adWrap.destroy();
    }
}
