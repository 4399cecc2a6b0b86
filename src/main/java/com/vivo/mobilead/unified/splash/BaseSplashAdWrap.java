package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.SplashAdView;

import java.util.HashMap;
import java.util.List;

/** The vivo source of a splash: one splash ad of the position, rendered into a SplashAdView. */
public abstract class BaseSplashAdWrap extends BaseAdWrap {
    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    public SplashAdView splashAdView;
    public long showTime;
    public String vivoPosID;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.vivoPosID = adParams.getPositionId();
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public String getReportAdType() {
        return "2";
    }

    @Override
    public void loadAd() {
        loadAd(1, 1, -1, true, null);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean appSupportApi, HashMap<String, String> sdkTokens) {
        super.loadAd(materialType, renderType, renderStyle, appSupportApi, sdkTokens);
    }

    @Override
    public long getFetchAdTimeout() {
        return adParams.getFetchTimeout() > 0 ? adParams.getFetchTimeout() : super.getFetchAdTimeout();
    }

    @Override
    public boolean materialLoad(long remainTime) {
        enableTime = remainTime;
        splashAdView = new SplashAdView(activity, adParams);
        splashAdView.render(adItemData, adParams.getSourceAppend());
        thirdReport();
        notifySuccess();
        return true;
    }

    /** The splash view is ready; the union wrap hands it to the host when this source wins. */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
    }

    @Override
    public void onSuccess(List<ADItemData> list, long remainTime) {
        super.onSuccess(list, remainTime);
    }

    @Override
    public void onFailed(AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void destroy() {
        super.destroy();
        splashAdView = null;
    }
}
