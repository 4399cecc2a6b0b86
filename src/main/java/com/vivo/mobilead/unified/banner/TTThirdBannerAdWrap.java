/*
 * Loads one express banner through the TTAdNative SDK, either directly or with a bid load
 * parameter, and puts the rendered view into the shared bannerView frame. Control runs from loadAd
 * or handleBidResponse into loadAdWithBid, then to the SDK load callback, then render, then the
 * express interaction listener, whose render callbacks report success or failure through
 * notifyExtend and ReportUtil. The two listener fields are installed on each loaded ad. Clicks and
 * shows go to bannerAdListener, and a dislike selection closes and destroys the ad. isBidding is
 * set before a bid load and is passed with every report.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {
    /**
     * The ad loaded most recently. It is replaced on each successful load and released in destroy.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Seeded from AdParams at construction. If it is not positive when an ad loads, it is replaced
     * by the FPSetting banner refresh value, then converted to milliseconds for the slide
     * interval.
     */
    private int refreshSeconds;

    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Clears the frame even when no ad ever loaded, so no rendered view stays attached after
        // teardown.
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long adDataCreateTime) {
        //走三方聚合流程
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request and response reports from this load carry the
                // bidding flag; nothing here resets it.
                isBidding = true;
                String loadParams = adItemData.getIntegrationBiddingInfo().getLoadParam();
                loadAdWithBid(loadParams);
            } catch (Exception e) {
                // Any exception while reading the bid info or starting the load becomes a failed
                // response with code 402114 instead of propagating.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.decode(new byte[]{}, 252)).setCode(402114).setSuccess(false));
            }
        } else {
            // A missing item or missing bidding info is reported as no fill (TT_NO_AD), and no
            // request is made.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.decode(new byte[]{}, 88)).setCode(ClientAdErrorCode.TT_NO_AD).setSuccess(false));
        }
    }

    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 211), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Elapsed milliseconds since notifyAdReady stamped adReadyTime.
            long loadTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 119), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, loadTime, 1, isBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The SDK code is converted with ttCodeConvert for the extend callback, while the
            // report below gets the raw SDK code.
            notifyExtend(new ResponseBean().setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setError(msg).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,StringDecoder2.decode(new byte[]{}, 249), token, 1, 1, 2, code, msg, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (view != null) {
                // Removes any earlier view so the frame holds only the newest render.
                bannerView.removeAllViews();
                bannerView.addView(view);
                notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.TT));
                // Success reports pass 1 in the position where failure reports pass 2.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,StringDecoder.decode(new byte[]{}, 135), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            } else {
                // A successful render without a view is still treated as a failure with code
                // 402114.
                notifyExtend(new ResponseBean().setCode(402114).setError(StringDecoder.decode(new byte[]{}, 220)).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,StringDecoder2.decode(new byte[]{}, 3), token, 1, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 245), ParserField.MediaSource.TT, isBidding);
            }
        }
    };

    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // destroy releases the SDK ad and empties bannerView after the close is reported.
            destroy();
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void loadAd() {
        // The non-bid path passes a null bid into the AdSlot builder.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bid) {
        // If the SDK is not initialised, the load fails at once, before any request report or
        // AdSlot is built.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecoder2.decode(new byte[]{}, 216)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        // Using the smaller screen side keeps the width equal to the portrait width in either
        // orientation. For example, 1080 by 2340 px gives pxW 1080 and pxH round(17*1080/108) =
        // 170.
        float pxW = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        // banner height keeps a 108:17 width-to-height ratio
        float pxH = Math.round(17.0F * pxW / 108.0F);

        // The pixel size is converted to dp by dividing by density. For example, 1080 by 170 px at
        // density 3 gives 360 by 57 dp (56.67 is rounded up). Only one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Math.round(pxW / DeviceInfo.getDeviceDensity()), Math.round(pxH / DeviceInfo.getDeviceDensity()))
                .setImageAcceptedSize(640, 100)
                .withBid(bid)
                .build();
        // The request report is sent before the SDK call, ahead of any response report from the
        // callbacks.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 84), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, isBidding);
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyExtend(new ResponseBean().setError(msg).setCode(code).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,StringDecoder2.decode(new byte[]{}, 47), token, 1, 1, 2, code, msg, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as no fill with TT_NO_AD, and nothing is
                // rendered.
                if (list == null || list.size() == 0) {
                    notifyExtend(new ResponseBean().setCode(ClientAdErrorCode.TT_NO_AD).setError(StringDecoder.decode(new byte[]{}, 73)).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,StringDecoder2.decode(new byte[]{}, 171), token, 1, 1, 2, ClientAdErrorCode.TT_NO_AD, StringDecoder2.decode(new byte[]{}, 0), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1).
                bannerAd = list.get(0);
                // For example, a configured 0 falls back to the FPSetting value, and 30 seconds
                // becomes a slide interval of 30000 ms.
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // The listeners must be set before render, because render reports its result
                // through onRenderSuccess or onRenderFail, and only those callbacks add the view
                // to the frame.
                bannerAd.render();
            }
        });
    }
}
