package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;

/** The SDK's interstitial (image or video): server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoInterstitialAd {
    private final BaseInterstitialAdWrap adWrap;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        SafeUnifiedVivoInterstitialAdListener safe = new SafeUnifiedVivoInterstitialAdListener(listener);
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionInterstitialBiddingAdWrap(activity, adParams, safe)
                : new UnionInterstitialAdWrap(activity, adParams, safe);
    }

    public void setMediaListener(MediaListener mediaListener) {
        MediaListenerImpl safe = new MediaListenerImpl();
        safe.mediaListener = mediaListener;
        adWrap.setMediaListener(safe);
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void loadVideoAd() {
        adWrap.loadVideoAd();
    }

    public void showAd() {
        adWrap.showAd();
    }

    public void showVideoAd(Activity activity) {
        adWrap.showVideoAd(activity);
    }

    public void destroy() {
        adWrap.destroy();
    }
}
