package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;

/** The SDK's reward video: server bidding when the host set up third-party SDKs, else the waterfall. */
public class UnifiedVivoRewardVideoAd {
    private final BaseRewardVideoAdWrap adWrap;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        SafeUnifiedVivoRewardVideoAdListener safe = new SafeUnifiedVivoRewardVideoAdListener(listener);
        adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                ? new UnionRewardVideoBiddingAdWrap(context, adParams, safe)
                : new UnionRewardVideoAdWrap(context, adParams, safe);
    }

    public void setMediaListener(MediaListener mediaListener) {
        MediaListenerImpl safe = new MediaListenerImpl();
        safe.mediaListener = mediaListener;
        adWrap.setMediaListener(safe);
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        adWrap.showAd(activity);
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
