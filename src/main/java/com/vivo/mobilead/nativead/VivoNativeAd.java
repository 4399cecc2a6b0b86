package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.SafeNativeAdListener;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;

/**
 * The game's entry to the old native ad API, chosen as the unified facades choose: before the ads SDK's start an
 * ad that fails, server bidding when the host set up third-party SDKs, else the waterfall. A listener that throws
 * is contained.
 */
public class VivoNativeAd {
    private BaseNativeAdWrap mWrap;
    private UnionNativeBiddingAdImpl mBiddingAd;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        SafeNativeAdListener safe = new SafeNativeAdListener(adListener);
        if (!VivoAdHelper.from().isInit()) {
            mWrap = new EmptyNativeAd(activity, adParams, safe, "ads SDK not started", ClientAdErrorCode.SDK_NOT_INIT);
        } else if (VivoAdHelper.from().getThirdSdk().isThird()) {
            mBiddingAd = new UnionNativeBiddingAdImpl(activity, adParams, safe);
        } else {
            mWrap = new UnionNativeAdWrap(activity, adParams, safe);
        }
    }

    public void loadAd() {
        if (mBiddingAd != null) {
            mBiddingAd.loadAd();
        } else {
            mWrap.loadAd();
        }
    }
}
