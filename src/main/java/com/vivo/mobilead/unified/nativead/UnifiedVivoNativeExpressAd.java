package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;

/** The SDK's native express (template) ad: server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoNativeExpressAd {
    private final BaseNativeExpressAdWrap adWrap;

    public UnifiedVivoNativeExpressAd(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        SafeUnifiedVivoNativeExpressAdListener safe = new SafeUnifiedVivoNativeExpressAdListener(listener);
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionNativeExpressBiddingAdWrap(context, adParams, safe)
                : new UnionNativeExpressAdWrap(context, adParams, safe);
    }

    public void loadAd() {
        adWrap.loadAd();
    }
}
