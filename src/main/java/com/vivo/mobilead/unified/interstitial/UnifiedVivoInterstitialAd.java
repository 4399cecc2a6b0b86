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

    /** The ad's price for the game's own bidding (-1: none for the game, -3: no ad yet) and its price level. */
    public int getPrice() {
        return adWrap.getPrice();
    }

    public String getPriceLevel() {
        return adWrap.getPriceLevel();
    }

    /** The game's bidding result: the ad won at the price, or lost to the winner's price for the reason. */
    public void sendWinNotification(int price) {
        adWrap.sendWinNotification(price);
    }

    public void sendLossNotification(int winPrice, int reason) {
        adWrap.sendLossNotification(winPrice, reason);
    }

    public void destroy() {
        adWrap.destroy();
    }
}
