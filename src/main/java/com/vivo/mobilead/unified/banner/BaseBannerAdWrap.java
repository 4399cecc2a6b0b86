package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;

/**
 * The vivo source of a banner: one banner ad of the position, rendered into a VBannerView. The view's first showing
 * on screen is its show, a tap on it a click (handled as the ad says: store, deeplink or web); destroy takes it
 * off the screen and closes it.
 */
public abstract class BaseBannerAdWrap extends BaseAdWrap {
    public Activity activity;
    public UnifiedVivoBannerAdListener bannerAdListener;
    public View bannerAdView;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getReportAdType() {
        return "3";
    }

    @Override
    public void loadAd() {
        loadAd(1, 1, -1, true, null);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean appSupportApi, HashMap<String, String> sdkTokens) {
        super.loadAd(materialType, renderType, renderStyle, appSupportApi, sdkTokens);
    }

    @Override
    public boolean materialLoad(long remainTime) {
        enableTime = remainTime;
        VBannerView view = bannerCard(new Runnable() {
            @Override
            public void run() {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClick();
                }
            }
        });
        showOnAttach(view, new Runnable() {
            @Override
            public void run() {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow();
                }
            }
        });
        bannerAdView = view;
        thirdReport();
        notifySuccess();
        return true;
    }

    @Override
    public void onFailed(AdError adError) {
        super.onFailed(adError);
        notifyFailed(adError);
    }

    /** The banner view is ready; the union wrap hands it to the host when this source wins. */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
    }

    public void notifyFailed(AdError adError) {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerAdView != null && bannerAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
        }
        bannerAdView = null;
    }
}
