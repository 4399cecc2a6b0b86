/*
 * Loads a splash through the GDT SDK, plainly or with a bid answer, and only fetches it, reporting
 * the outcome to the union wrap through notifyExtend. Only when this source wins does
 * notifyAdReady call showAd with the splash view. After that, GDT's callbacks drive the game's
 * show, click and time-over events. Failures go through notifyFailed, which tells the union wrap
 * and sends the failed response report.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/** The GDT source of the splash race: loads the position's splash through the GDT SDK; the winner shows in the splash view. */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {
    /**
     * Replaced by each load; notifyAdReady shows it.
     */
    private SplashAD splashAD;

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData data, long reqTime) {
        // Missing bidding info fails with 402130 without any load.
        if (data == null || data.getIntegrationBiddingInfo() == null) {
            notifyFailed(402130, "no GDT bid answer");
            return;
        }
        // Set before the request so every report of this load is marked as bidding.
        isBidding = true;
        loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String token) {
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1, MediaSource.GDT, 1, isBidding);
        // The wrap's fetch timeout is narrowed to int for the GDT constructor.
        int timeout = (int) getFetchAdTimeout();
        splashAD = TextUtils.isEmpty(token) ? new SplashAD(activity, adParams.getPositionId(), splashADListener, timeout)
                : new SplashAD(activity, adParams.getPositionId(), splashADListener, timeout, token);
        // Only fetches: nothing shows until notifyAdReady calls showAd.
        splashAD.fetchAdOnly();
    }

    private void notifyFailed(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(MediaSource.GDT).setSuccess(false).setCode(code).setError(msg));
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 1, 2, code, msg, MediaSource.GDT, isBidding);
    }

    /** This source won: the game gets the splash view, and the GDT splash shows in it. */
    @Override
    public void notifyAdReady() {
        // The base readiness runs first, then the GDT splash is shown into splashView.
        super.notifyAdReady();
        if (splashAD != null) {
            splashAD.showAd(splashView);
        }
    }

    private final SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            // A fetched splash is the success the union wrap waits for.
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 1, 1, -10000, "", MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError error) {
            notifyFailed(Error.gdtCodeConvert(error.getErrorCode()), error.getErrorMsg());
        }

        @Override
        public void onADPresent() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // The show delay is measured from showTime.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(MediaSource.GDT), token, reqId, puuid,
                    System.currentTimeMillis() - showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADDismissed() {
            // GDT's dismissal reaches the game as onAdTimeOver; no separate skip is sent from
            // here.
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onADTick(long millisLeft) {
        }

        @Override
        public void onADExposure() {
        }
    };
}
