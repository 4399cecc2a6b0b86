/*
 * Wraps the host's listener in SafeUnifiedVivoBannerAdListener, then picks once, at construction,
 * a bidding or a waterfall union wrap by whether the helper reports third-party SDKs; loadAd and
 * destroy go straight to that wrap.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;

/** The SDK's banner: server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoBannerAd {
    private final BaseBannerAdWrap adWrap;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        SafeUnifiedVivoBannerAdListener safe = new SafeUnifiedVivoBannerAdListener(listener);
        // The choice is fixed for this object's life, so a later SDK setup change needs a new
        // banner.
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionBannerBiddingAdWrap(activity, adParams, safe)
                : new UnionBannerAdWrap(activity, adParams, safe);
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void destroy() {
        adWrap.destroy();
    }
}
