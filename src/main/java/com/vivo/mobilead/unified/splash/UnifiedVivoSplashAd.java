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
