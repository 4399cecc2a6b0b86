/*
 * Base class for third-party banner wraps. It keeps the activity, a FrameLayout container created
 * at construction, the bidding flag and the ready timestamp that subclasses share. Subclasses
 * report each load result through notifyExtend to the callback given by setExtendCallback, and
 * notifyAdReady hands the container to the banner listener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder2;

public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {
    public Activity activity;
    public IExtendCallback extendCallback;
    public FrameLayout bannerView;
    public boolean isBidding = false;
    public long adReadyTime;

    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container exists from construction, so subclasses can add rendered views without a
        // null check.
        bannerView = new FrameLayout(activity);
    }

    public void notifyAdReady() {
        // Stamped before the listener check, so subclasses can measure show latency from it.
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if(bannerView != null) {
                bannerAdListener.onAdReady(bannerView);
            }else {
                bannerAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 236)));
            }
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        // If no extend callback has been set, load results are dropped.
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback iExtendCallback) {
        this.extendCallback = iExtendCallback;
    }

    public abstract void handleBidResponse(ADItemData adItemData, long adDataCreateTime);
}
