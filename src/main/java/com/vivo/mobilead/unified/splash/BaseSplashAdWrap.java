package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;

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
        splashAdView.setSplashClickListener(splashClickListener);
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
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    /** What the splash view tells: shows and clicks are reported and, with skip, time-over and failure, go to the game. */
    private final SplashClickListener splashClickListener = new SplashClickListener() {
        @Override
        public void onAdShow() {
            ReportUtil.reportAdShow(adItemData, splashAdView.getWidth(), splashAdView.getHeight(), 0, 0, getReportAdType(), adParams.getSourceAppend(), 1);
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void btnClick(ADItemData adItemData, Analysis analysis) {
            click(adItemData, analysis, false);
        }

        @Override
        public void fiveClick(ADItemData adItemData, Analysis analysis, boolean isFiveElement) {
            click(adItemData, analysis, isFiveElement);
        }

        @Override
        public void onWipeClick(ADItemData adItemData, Analysis analysis) {
            click(adItemData, analysis, false);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            click(adItemData, analysis, false);
        }

        @Override
        public void onShake(Analysis analysis) {
            click(adItemData, analysis, false);
        }

        @Override
        public void skipAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void timeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(error.getCode(), error.getMsg()));
            }
        }

        private void click(ADItemData ad, Analysis analysis, boolean fiveElement) {
            analysis.setSourceAppend(adParams.getSourceAppend()).setAdType(getReportAdType()).setBackUrlInfo(adParams.getBackUrlInfo());
            analysis.setClickResponse(JumpUtil.dealClick(activity, ad, analysis));
            ReportUtil.reportAdClick(ad, analysis, null, fiveElement);
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        splashAdView = null;
    }
}
