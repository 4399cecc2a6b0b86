package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;

import java.util.List;

/**
 * Fetches the next exit box's ads after one is closed, until the server says it has none for this app
 * (AdItemDataParser: setHasAd(false)).
 */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean hasAd = true;
    private volatile List<ADItemData> cachedAds;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    /** Asks the server for the next exit box (ad type 5, render style 43, as BaseExitFloatAdWrap does). */
    public void loadAd() {
        if (!hasAd || !VivoAdHelper.from().isInit()) {
            return;
        }
        RequestTask.build().setPosId("").setAdType(5).setMaterialType(1).setRenderType(4).setRenderStyle(43)
                .setPkgName(VivoAdHelper.from().getContext().getPackageName()).setRequestTimeout(5000)
                .setUiThreadCallback(false)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDatas, long remainTime) {
                        cachedAds = adItemDatas;
                    }

                    @Override
                    public void onFailed(AdError error) {
                        cachedAds = null;
                    }
                }).run();
    }
}
