// Stand-in for the GDT ad SDK's interstitial (ad service, not rebuilt): every load answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra, String token) {
        this.listener = listener;
    }

    /**
     * Answers onNoAD at once, on the calling thread; the GDT SDK fetches an ad over the network
     * and answers later.
     */
    public void loadAD() {
        listener.onNoAD(new AdError());
    }

    public void loadFullScreenAD() {
        listener.onNoAD(new AdError());
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }
}
