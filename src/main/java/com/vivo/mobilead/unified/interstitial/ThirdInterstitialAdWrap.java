package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** One source of the interstitial race: reports its load to the union wrap, and is shown only when it wins. */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {
    public boolean isBidding;
    public long adReadyTime;
    public IExtendCallback extendCallback;
    private boolean isReady;
    private boolean isCached;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    public abstract void handleBidResponse(int materialType, ADItemData adItemData, long deltaTime);

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /** This source won: the host hears it is ready, and cached if its video already is. */
    public void notifyAdReady() {
        adReadyTime = System.currentTimeMillis();
        setAdReadyTime(adReadyTime);
        isReady = true;
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
        if (isCached) {
            notifyCahce();
        }
    }

    /** The source's video is cached: told to the host once this source has won. */
    public void dealCache() {
        isCached = true;
        if (isReady) {
            notifyCahce();
        }
    }

    public void notifyCahce() {
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }
}
