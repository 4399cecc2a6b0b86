/*
 * Loads a splash ad through the TT SDK and puts its view into the inherited splashView container.
 * Loading is either plain through loadAd or driven by a bid load parameter through
 * handleBidResponse. Load outcomes arrive on mSplashListener, are passed to notifyExtend as
 * ResponseBean results tagged with the TT media source, and are also reported through ReportUtil.
 * Show, click, skip and time-over events go through adInteractionListener to the current
 * splashAdListener. isBidding is set by handleBidResponse before loading and is sent with every
 * report.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {
    public TTThirdSplashAdWrap(Activity activity, AdParams params) {
        super(activity, params);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, final long loadTime) {
        // A missing item or missing bidding info fails at once with TT_NO_AD, and no SDK request
        // is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(ClientAdErrorCode.TT_NO_AD).setError(StringDecoder.decode(new byte[]{}, 246)).setSuccess(false));
            return;
        }
        try {
            // This is set before loading so that the request report and every later response or
            // event report carry the bidding flag.
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            // An exception thrown while reading the load parameter or starting the load becomes a
            // failure with code 402114 instead of propagating.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder.decode(new byte[]{}, 20)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // The non-bidding path passes a null bid to AdSlot.Builder.withBid.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bid) {
        // Without an initialized TT manager, nothing is requested or reported; the caller only
        // receives a 402114 failure.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 226)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // The request report is wrapped so that a reporting exception cannot stop the ad request.
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 39), 1,
                    1, 1, ParserField.MediaSource.TT.intValue(),
                    1, FPSetting.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 83), 1), isBidding);
        } catch (Exception e) {

        }

        // orientation 1 is kept, every other value is sent as 2
        int orientation = adParams.getSplashOrientation() == 1 ? 1 : 2;

        // The slot asks for images at full device width and height and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                .setOrientation(orientation)
                .withBid(bid)
                .build();
        // A native loader is created from the activity on each call, and the result arrives
        // asynchronously on mSplashListener.
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(activity);
        ttAdNative.loadSplashAd(adSlot, mSplashListener);
    }

    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            // The listener is read into a local once, so the null check and the call use the same
            // reference.
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 113), String.valueOf(ParserField.MediaSource.TT),
                    token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdShow();
            }
            // Elapsed milliseconds since showTime, which notifyAdReady stamps when the container
            // is handed to the app.
            long duration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 215), String.valueOf(ParserField.MediaSource.TT),
                    token, reqId, puuid, duration, 1, isBidding);
        }

        @Override
        public void onAdSkip() {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int i, String s) {
            // The SDK code is converted by Error.ttCodeConvert for the callback, while the report
            // keeps the raw code i and message s.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(s).setCode(Error.ttCodeConvert(i)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 213), token, 1, 1,
                    2, i, s, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            // A null ad is treated like no fill: the callback gets TT_NO_AD and the report uses
            // status 2.
            if (ttSplashAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(ClientAdErrorCode.TT_NO_AD).setError(StringDecoder.decode(new byte[]{}, 175)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 240), token, 1,
                        1, 2, ClientAdErrorCode.TT_NO_AD, StringDecoder2.decode(new byte[]{}, 238),
                        ParserField.MediaSource.TT, isBidding);
                return;
            }
            // Show, click, skip and time-over events of this ad are forwarded through
            // adInteractionListener.
            ttSplashAd.setSplashInteractionListener(adInteractionListener);
            FrameLayout view = splashView;
            if (view != null) {
                // The SDK view goes into the container now, but the app only receives the
                // container later through notifyAdReady.
                view.addView(ttSplashAd.getSplashView());
            }
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            // Success is reported with status 1, code -10000 and an empty message; failure paths
            // send status 2 with their error code.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 208), token, 1, 1,
                    1, -10000, "", ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onTimeout() {
            // A timeout is sent as TT_TIMEOUT to both the callback and the report.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(ClientAdErrorCode.TT_TIMEOUT).setError(StringDecoder.decode(new byte[]{}, 68)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 61), token, 1,
                    1, 2, ClientAdErrorCode.TT_TIMEOUT, StringDecoder.decode(new byte[]{}, 178), ParserField.MediaSource.TT, isBidding);
        }
    };
}
