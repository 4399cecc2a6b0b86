/*
 * Wraps a GDT UnifiedBannerView inside the base banner container, loading it either plainly or
 * with a bidding load parameter, and turns the SDK's callbacks into ResponseBean notifications,
 * listener calls and reports. Both handleBidResponse and loadAd end in loadAdWithBid, which builds
 * a fresh view, settles the refresh interval and starts the load. The anonymous listener then puts
 * the view into bannerView when an ad arrives. The isBidding flag, set only by the bid path, is
 * passed to all four reports, and closing the ad runs destroy.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap {
    private UnifiedBannerView gdtBannerView;
    /**
     * Starts as the interval from AdParams; the first load replaces a non-positive value with the
     * global setting and keeps it for later loads.
     */
    private int refreshSeconds;

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The GDT view is null when destroy runs before any load.
        if (this.gdtBannerView != null) {
            this.gdtBannerView.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long currentTime) {
        // Without bid info, a failure with GDT_NO_AD is notified and nothing is loaded.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 55))
                    .setCode(ClientAdErrorCode.GDT_NO_AD).setSuccess(false));
            return;
        }
        try {
            // Set before loading so the request report and all later callback reports mark this
            // request as bidding; nothing resets it.
            isBidding = true;
            String loadParam = adItemData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(loadParam);
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 204))
                    .setCode(402116).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String adParams) {
        // A null or empty parameter picks the three-argument constructor; a non-empty one is
        // passed as the last argument of the five-argument form.
        if (!TextUtils.isEmpty(adParams)) {
            this.gdtBannerView = new UnifiedBannerView(this.activity, this.adParams.getPositionId(), this.unifiedBannerADListener,
                    null, adParams);
        } else {
            this.gdtBannerView = new UnifiedBannerView(this.activity, this.adParams.getPositionId(), this.unifiedBannerADListener);
        }
        UnifiedBannerView unifiedBannerView = this.gdtBannerView;
        // Example: refreshSeconds 0 with a global setting of 30 stores and applies 30, and later
        // loads reuse 30 without reading the setting again.
        int bannerRefreshSeconds = this.refreshSeconds > 0 ? this.refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
        this.refreshSeconds = bannerRefreshSeconds;
        unifiedBannerView.setRefresh(bannerRefreshSeconds);
        ReportUtil.reportThirdAdRequest(this.adParams.getPositionId(),
                this.reqId, StringDecoder2.decode(new byte[]{}, 180),
                1,1,1,
                ParserField.MediaSource.GDT.intValue(),1, isBidding);
        // The load starts only after the refresh interval is set and the request is reported; its
        // result arrives at the listener below.
        this.gdtBannerView.loadAD();
    }

    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            if (GDTThirdBannerAdWrap.this.gdtBannerView != null) {
                // Clearing first keeps the container at a single banner when an ad is received
                // again.
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            notifyExtend(new ResponseBean()
                    .setSuccess(true)
                    .setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 162), token,
                    1,1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            if (GDTThirdBannerAdWrap.this.bannerAdListener != null) {
                GDTThirdBannerAdWrap.this.bannerAdListener.onAdShow();
            }
            // Milliseconds between the inherited adReadyTime and this exposure.
            long showExposureTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 107), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, showExposureTime, 1, isBidding);
        }

        @Override
        public void onADClosed() {
            if (GDTThirdBannerAdWrap.this.bannerAdListener != null) {
                GDTThirdBannerAdWrap.this.bannerAdListener.onAdClose();
            }
            // Closing tears down the whole wrap, including the GDT view and the container's
            // children.
            destroy();
        }

        @Override
        public void onADClicked() {
            if (GDTThirdBannerAdWrap.this.bannerAdListener != null) {
                GDTThirdBannerAdWrap.this.bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 117), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid,  1, false, isBidding);

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // GDT_NO_AD is the default when the SDK passes no error; otherwise its code is mapped
            // through gdtCodeConvert.
            int errorCode = ClientAdErrorCode.GDT_NO_AD;
            String errorMsg;
            if (null != adError) {
                errorMsg = adError.getErrorMsg();
                errorCode = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                errorMsg = StringDecoder2.decode(new byte[]{}, 109);
            }
            notifyExtend(new ResponseBean()
                    .setError(errorMsg)
                    .setCode(errorCode)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            // Unlike the success report, which sends status 1, code -10000 and an empty message,
            // this one sends status 2 with the mapped code and message.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 208), token,
                    1,1, 2, errorCode, errorMsg, ParserField.MediaSource.GDT, isBidding);

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }

    };
}
