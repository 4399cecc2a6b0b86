package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.SafeNativeAdListener;

/** The game's entry to the old native ad API: loads the position's vivo native ads; a listener that throws is contained. */
public class VivoNativeAd {
    private final BaseNativeAdWrap mWrap;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        mWrap = new VivoNativeAdWrap(activity, adParams, new SafeNativeAdListener(adListener));
    }

    public void loadAd() {
        mWrap.loadAd();
    }
}
