/*
 * Loads a full-screen video ad from the third-party SDK for use as an interstitial, reports each
 * step and turns every outcome into a ResponseBean passed to notifyExtend. Requests enter through
 * loadAd(int) or handleBidResponse, and both reach loadAdWithBid, which records the material type
 * and picks the video or non-video slot request. Each successful load stores the ad, attaches an
 * interaction listener that forwards show, click, close and completion events to the inherited
 * listeners, and reports the response. showAd or showVideoAd then displays the stored ad, so a
 * successful load must come first. destroy drops the listener and activity references.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 穿山甲第三方插屏
 */
public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Set by whichever load callback succeeds and read by both show methods. While it is null,
     * setFullScreenVideoAdInteractionListener returns early and both show methods do nothing.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Only the video path keeps its loader in this field; the non-video path creates its loader
     * inline and does not keep it.
     */
    private TTAdNative vExpandAdHelper;

    /**
     * Holds the last type passed to loadAdWithBid. The load callbacks read it when they build
     * their response reports.
     */
    private int materialType;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The listeners are cleared after super.destroy. SDK callbacks that arrive later find them
        // null and skip forwarding, but they still send their reports.
        this.interstitialListener = null;
        this.mediaListener = null;
        this.activity = null;
        this.context = null;
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long localBidTime) {
        // Without bidding info there is no load parameter, so failure is notified at once and no
        // SDK request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 245))
                    .setCode(ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false));
            return;
        }

        try {
            // The flag is set before loading so that every report from this request is marked as
            // bidding. Nothing in this class sets it back to false, so later loads on the same
            // instance still carry it.
            isBidding = true;
            loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 224))
                    .setCode(402114)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String price) {
        // The request is reported before the branch, so each load is counted once whichever slot
        // type it uses.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 189), 1, 1, 1, ParserField.MediaSource.TT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        // material type 2 is video
        if (materialType == 2) {
            // For example, materialType 2 goes to the orientation-aware video request, and any
            // other value, such as 1, goes to the fixed-size request.
            loadVideoAd(price);
        } else {
            loadAd(price);
        }
    }

    @Override
    public void loadAd() {
        this.loadAd(null);
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    public void loadAd(String price) {
        // The loader is created from the activity, so an uninitialised SDK manager or a missing or
        // finishing activity ends the call with a notified failure and no request.
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 245))
                    .setCode(ClientAdErrorCode.TT_NO_INIT)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // The slot asks for one ad with deep links allowed and fixed accepted sizes. The price
        // argument, which is null on a plain load, is handed to withBid.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260, 0)
                .setImageAcceptedSize(750, 750)
                .withBid(price)
                .build();


        //开始请求广告
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The notified result carries the code converted by Error.ttCodeConvert, while the
                // report below keeps the SDK's raw code and message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(Error.ttCodeConvert(code))
                        .setSuccess(false));

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 51), token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The field is stored first because setFullScreenVideoAdInteractionListener reads
                // it and returns early when it is null.
                TTThirdInterstitialAdWrap.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                setFullScreenVideoAdInteractionListener();
                // Success is notified as soon as the ad loads; cache handling happens separately,
                // through dealCache in the cached callback.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setSuccess(true));
                // The seventh report argument is 1 here for success and 2 in the error report. A
                // success report fills the code and message slots with -10000 and "".
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 107), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Of the two cached overloads, only this one, which receives the ad, calls
                // dealCache.
                dealCache();
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    public void loadVideoAd(String price) {
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 198))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }


        // The loader is created from the same activity that the guard above has just checked.
        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setOrientation(DensityUtils.getOrientation(activity) == 2 ? 2 : 1)
                .withBid(price)
                .build();

        //请求广告
        vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(message)
                        .setCode(Error.ttCodeConvert(code))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 24), token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                TTThirdInterstitialAdWrap.this.ttFullScreenVideoAd = ad;
                // As in the non-video path, the field is assigned before the interaction listener
                // is attached, because that method reads the field.
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 122), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                dealCache();
            }
        });
    }

    private void setFullScreenVideoAdInteractionListener() {
        // Both load callbacks call this method right after they store the ad.
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Each forward checks for null because destroy clears the listeners while a shown
                // ad can still raise events.
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }

                long localShowTime = System.currentTimeMillis();
                // adReadyTime is inherited. For example, if it was 1000 and the ad is shown at
                // 4500, the reported ready duration is 3500 ms.
                long readyDuration = localShowTime - adReadyTime;
                ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 50), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, readyDuration, 1, isBidding);
                // The video-start report is sent from the show callback, right after the show
                // report, so the two are always sent together.
                ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 130), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                if (interstitialListener != null) {
                    // The bar click is the only event from the SDK that is forwarded as onAdClick.
                    interstitialListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 168), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mediaListener != null) {
                    // Completion goes to mediaListener, not interstitialListener, so it reaches
                    // only a media listener that has been set.
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    @Override
    public void showAd() {
        // This method uses the activity captured at construction and returns silently if no ad has
        // loaded or that activity is finishing.
        if (ttFullScreenVideoAd == null || activity.isFinishing()) {
            return;
        }
        // Both show methods pass the GAME_GIFT_BONUS scene and a null scene string.
        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Unlike showAd, this method uses the activity the caller supplies and checks only that it
        // is not null, not whether it is finishing.
        if (activity == null) {
            return;
        }

        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }


}
