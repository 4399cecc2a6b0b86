/*
 * Loads and shows an interstitial through the Kuaishou SDK as one source of the union's race.
 * Either loadAd (no bid) or handleBidResponse (with the server bid's load parameter, setting
 * isBidding) leads to loadAdWithBid, which checks the SDK, reports the request and asks the load
 * manager. loadListener keeps the first returned ad and tells the union through notifyExtend, and
 * every failing step goes through notifyFailed. When shown, interactionListener forwards show,
 * click, close and video events to the interstitial and media listeners, and reports show and
 * click.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/** The Kuaishou source of the interstitial race: loads the position's interstitial through the Kuaishou SDK. */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    private KsInterstitialAd ksInterstitialAd;
    /**
     * Material type of the latest request, 1 by default, reused in both the request and response
     * reports.
     */
    private int materialType = 1;

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int materialType) {
        this.materialType = materialType;
        // A null bid response loads without server bidding.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long deltaTime) {
        this.materialType = materialType;
        // A bid answer without integration bidding info cannot be loaded, so the union hears a
        // failure at once.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyFailed(ClientAdErrorCode.KS_NO_AD, "no Kuaishou bid answer");
            return;
        }
        // Set before loading so that the request and response reports mark this load as bidding.
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bidResponse) {
        if (!KSAdManagerHolder.isInit()) {
            notifyFailed(402130, "Kuaishou SDK not started");
            return;
        }
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1, MediaSource.KS, materialType, isBidding);
            // The position id must parse as a long; a NumberFormatException here, like any other
            // exception in this block, becomes a failure with code 402130.
            KsScene scene = new KsScene.Builder(Long.parseLong(adParams.getPositionId())).setBidResponseV2(bidResponse).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, loadListener);
        } catch (Exception e) {
            notifyFailed(402130, String.valueOf(e.getMessage()));
        }
    }

    private void notifyFailed(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(false).setCode(code).setError(msg));
        // Result 2 marks a failed response; the success path reports 1, with code -10000 and an
        // empty message.
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, materialType, 2, code, msg, MediaSource.KS, isBidding);
    }

    private final KsLoadManager.InterstitialAdListener loadListener = new KsLoadManager.InterstitialAdListener() {
        @Override
        public void onError(int code, String msg) {
            notifyFailed(Error.kwaiCodeConvert(code), msg);
        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
            // An empty list or a null first element counts as no ad; only ads.get(0) is kept, and
            // any further ads are ignored.
            if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                notifyFailed(ClientAdErrorCode.KS_NO_AD, "no Kuaishou interstitial");
                return;
            }
            ksInterstitialAd = ads.get(0);
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, materialType, 1, -10000, "", MediaSource.KS, isBidding);
        }
    };

    @Override
    public void showAd() {
        // showAd has no activity argument, so it shows on the activity the wrap was built with.
        showVideoAd(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Before a successful load, or with a missing or finishing activity, show does nothing and
        // no listener hears of it.
        if (ksInterstitialAd == null || activity == null || activity.isFinishing()) {
            return;
        }
        ksInterstitialAd.setAdInteractionListener(interactionListener);
        ksInterstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    private final KsInterstitialAd.AdInteractionListener interactionListener = new KsInterstitialAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // The show report carries the milliseconds from notifyAdReady, which set adReadyTime,
            // to this show.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(MediaSource.KS), token, reqId, puuid,
                    System.currentTimeMillis() - adReadyTime, 1, isBidding);
        }

        @Override
        public void onAdClosed() {
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPlayEnd() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(Error.kwaiCodeConvert(code), "video error " + extra));
            }
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the loaded ad makes later show calls return early.
        ksInterstitialAd = null;
    }
}
