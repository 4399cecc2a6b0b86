package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** One source of the reward video race: reports its load to the union wrap, and is shown only when it wins. */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public boolean isBidding;
    public long adReadyTime;
    public IExtendCallback extendCallback;
    private boolean isReady;
    private boolean isCached;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    public abstract void handleBidResponse(ADItemData adItemData, long time);

    /** The vivo source asks the server; the other sources override this with their own SDK's load. */
    @Override
    public void loadAd() {
        super.loadAd(2, 1, -1, false, null);
    }

    @Override
    public void loadAd(int materialType, int renderType, int renderStyle, boolean appSupportApi) {
        loadAd();
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /** This source won: the host hears it is ready. */
    public void notifyAdReady() {
        adReadyTime = System.currentTimeMillis();
        isReady = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
    }

    /** The source's video is cached: told to the host once this source has won. */
    public void dealCache() {
        isCached = true;
        if (isReady && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    /** The winner's video, if already cached, is told to the host. */
    public void notifyCahce() {
        if (isCached && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }
}
