/*
 * Wraps a third-party SDK interstitial ad behind the ThirdInterstitialAdWrap contract, for both
 * regular and full-screen video ads. Bid and numbered loads go through loadAdWithBid, which
 * reports the request, stores the material type and picks the video or regular loader. Each loader
 * destroys any previous SDK ad and then builds a new one, passing the bid load parameter when
 * there is one. One shared listener turns SDK callbacks into ResponseBean results through
 * notifyExtend. It also forwards show, click, close and video events to interstitialListener and
 * mediaListener, and reports them through ReportUtil.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 优量汇（广点通）
 */
public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * The one live SDK ad. Each load replaces it and destroy sets it to null, and the show methods
     * do nothing while it is null.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Stored by loadAdWithBid so that the response reports sent from the listener carry the
     * material type of the last load.
     */
    private int materialType;

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        // A null argument resolves to loadAd(String), because an int parameter cannot take null.
        // This gives a plain load with no bid parameter and no request report, and materialType
        // stays unchanged.
        loadAd(null);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long deltaTime) {
        // Without bidding info there is nothing to load, so the failure goes straight to
        // notifyExtend with the no-ad code.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 48)).setCode(ClientAdErrorCode.GDT_NO_AD)
                    .setSuccess(false));
            return;
        }

        try {
            // Set before loading so that the request report, and every later report, flags this as
            // a bidding load.
            isBidding = true;
            loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            // Any exception thrown while building or loading the ad is turned into a failure
            // result with code 402116 instead of propagating to the caller.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 194)).setCode(402116)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    @Override
    public void showAd() {
        // The show is skipped silently when no ad is loaded or the activity is finishing.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.show(activity);
        }
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Checks and shows with the activity passed in, not the stored field.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        if (unifiedInterstitialAD != null) {
            // Close comes before destroy. Nulling the field afterwards makes a second call a
            // no-op.
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }

    /**
     * Options for full-screen video: sound on, user control enabled and autoplay policy 2, which
     * matches the setVideoPlayPolicy(2) call in loadVideoAd.
     */
    private VideoOption getFullVideoOption() {
        return new VideoOption.Builder().setAutoPlayMuted(false)
                .setEnableUserControl(true)
                .setAutoPlayPolicy(2).build();
    }

    /**
     * Options for regular interstitials: muted autoplay with policy 0 and user control enabled.
     */
    private VideoOption getVideoOption() {
        return new VideoOption.Builder().setAutoPlayMuted(true)
                .setEnableUserControl(true)
                .setAutoPlayPolicy(0).build();
    }

    public void loadAdWithBid(int materialType, String loadParam) {
        // The request is reported before any load starts. isBidding is true only when this is
        // reached through handleBidResponse.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 13), 1, 1, 1, (int)ParserField.MediaSource.GDT, materialType, isBidding);
        this.materialType = materialType;
        // material type 2 is the full screen video ad
        if (materialType == 2) {
            // For example, materialType 2 builds a full-screen ad here, while 1 or any other value
            // goes to the regular loadAd(loadParam).
            loadVideoAd(loadParam);
        } else {
            loadAd(loadParam);
        }
    }

    public void loadVideoAd(String loadParam) {
        // Drops any earlier ad first, so only one SDK instance exists per wrapper.
        destroy();
        // A null or empty loadParam uses the plain constructor. Otherwise the five-argument form
        // gets the bid parameter, with null in its fourth slot.
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        unifiedInterstitialAD.loadFullScreenAD();
    }

    public void loadAd(String loadParam) {
        destroy();
        if (TextUtils.isEmpty(loadParam)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, loadParam);
        }
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        // The regular path uses loadAD, while the video path uses loadFullScreenAD. Each path is
        // paired with its own VideoOption.
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Shared by both load paths. Because the loaders build a fresh ad with this same listener,
     * callbacks always act on the current unifiedInterstitialAD field.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {

        @Override
        public void onADReceive() {
            if (unifiedInterstitialAD != null) {
                // The media listener is attached only once an ad has arrived. Video events reach
                // mediaListener only after that point.
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {

                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {
                    }

                    @Override
                    public void onVideoReady(long l) {
                    }

                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                        // A video start is reported even when mediaListener is null.
                        ReportUtil.reportThirdVideoStart(StringDecoder2.decode(new byte[]{}, 197), String.valueOf(MediaSource.GDT), token, reqId, puuid, 1, isBidding);
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (mediaListener != null) {
                            // The SDK error code is converted to the client's own code space
                            // before it reaches the media listener.
                            mediaListener.onVideoError(new VivoAdError(Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                    }

                    @Override
                    public void onVideoPageClose() {
                    }
                });
            }
            // Success is notified after the media listener is in place, then reported with status
            // 1.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 41), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            // Cache handling is left to the superclass's dealCache.
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // The converted code goes to notifyExtend, but the report below keeps the raw SDK code
            // and message, with status 2.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(adError.getErrorMsg()).setCode(Error.gdtCodeConvert(adError.getErrorCode())).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 237), token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {
            // A render failure is reported as a load failure with RENDER_ERROR, not through
            // interstitialListener.
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 3)).setCode(ClientAdErrorCode.RENDER_ERROR)
                    .setSuccess(false).setMediaSource(MediaSource.GDT));
        }

        @Override
        public void onADExposure() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // The delay is measured from adReadyTime, which is held outside this file, up to
            // exposure.
            long adDelayTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 99), String.valueOf(MediaSource.GDT), token, reqId, puuid, adDelayTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            // The second-to-last flag is always false for clicks here.
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 162), String.valueOf(MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            // The close is forwarded before the ad is released.
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
            // Releases the SDK ad and drops the listener, activity and context references. Any
            // later callbacks find null listeners and skip forwarding.
            destroy();
            interstitialListener = null;
            mediaListener = null;
            activity = null;
            context = null;
        }
    };
}
