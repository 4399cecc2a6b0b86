/*
 * Base class for third-party splash wrappers. The constructor builds a full-size FrameLayout that
 * subclasses fill with the network's splash view. notifyExtend passes each load result to
 * extendCallback. notifyAdReady hands the container to splashAdListener and stamps showTime. Both
 * callbacks must be set before loading, because both notify methods do nothing while their
 * callback is null.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder2;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {
    public Activity activity;
    public FrameLayout splashView;
    public boolean isBidding;
    public IExtendCallback extendCallback;
    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container matches its parent in both directions, so the ad view added into it fills
        // whatever layout the app places it in.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(params);
    }

    /**
     * Subclasses turn a bid item into a load, and the result must be delivered through
     * notifyExtend.
     */
    public abstract void handleBidResponse(ADItemData data, long reqTime);

    @Override
    public void setExtendCallback(IExtendCallback listener) {
        extendCallback = listener;
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void notifyAdReady() {
        if (splashAdListener != null) {
            // showTime is stamped only when the container is delivered; a null container is
            // reported as NO_AD failure.
            if (splashView != null) {
                splashAdListener.onAdReady(splashView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 15)));
            }
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        // With no callback set, load results are dropped silently.
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }
}
