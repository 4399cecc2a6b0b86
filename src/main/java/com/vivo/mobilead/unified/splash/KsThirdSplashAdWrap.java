/*
 * Loads a splash ad through KsAdSDK and adapts its callbacks to the inherited splash listener and
 * reporting. A plain load calls loadAdWithBid with no price, while the bidding path first sets
 * isBidding and passes the bid's load parameter. The load result arrives asynchronously in
 * screenAdListener, which adds the ad view to splashView and reports success or failure through
 * notifyExtend and ReportUtil. Once shown, screenAdInteractionListener forwards click, show, end,
 * error and skip events to splashAdListener when one is set.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    public KsThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void destroy() {
        // Only delegates to the parent; no Ks-specific resources are released here.
        super.destroy();
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long mExpireTs) {
        if(itemData == null || itemData.getIntegrationBiddingInfo() == null){
            // A missing item or missing bidding info ends as a KS_NO_AD failure without any SDK
            // request.
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(ClientAdErrorCode.KS_NO_AD).setError(StringDecoder2.decode(new byte[]{}, 241)).setSuccess(false));
            return;
        }
        try {
            // Set before loading so every request and response report carries the bidding flag; it
            // is never cleared here, so later loads on this instance also report as bidding.
            isBidding = true;
            loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            // Only reached if getLoadParam or something outside loadAdWithBid's own catch throws,
            // since loadAdWithBid handles its own exceptions.
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder2.decode(new byte[]{}, 116)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null price builds the scene with no bid response, which is the non-bidding request.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String price) {
        // The SDK must be initialised first; otherwise a 402130 failure is sent and no request is
        // reported.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder2.decode(new byte[]{}, 67)).setSuccess(false));
            return;
        }

        try {
            // The request is reported before vivoPosID is parsed, so a bad position id still
            // yields a request report followed by a failure.
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 181), 1, 1, 1, MediaSource.KS.intValue(), 1,
                    FPSetting.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 99), 1), isBidding);
            // vivoPosID must be a decimal long; a NumberFormatException falls into the catch below
            // as code 402130.
            long posId = Long.parseLong(vivoPosID);
            KsScene scene = new KsScene.Builder(posId).setBidResponseV2(price).build();
            // Returns without a result; the outcome arrives later in screenAdListener.
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 68)).setSuccess(false));
        }
    }

    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
            // The notified code is converted by kwaiCodeConvert, while the report below keeps the
            // raw SDK code and message.
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setError(msg).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 167), token, 1, 1, 2, code, msg, MediaSource.KS, isBidding);
        }

        @Override
        public void onRequestResult(int code) {

        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
            if (ksSplashScreenAd != null) {
                try {
                    // Binds screenAdInteractionListener to the view, so the later show and click
                    // callbacks depend on this call.
                    View view = ksSplashScreenAd.getView(activity, screenAdInteractionListener);

                    if (view != null) {
                        // The view is added before success is notified, so a success always means
                        // the ad is already in splashView.
                        splashView.addView(view);
                        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(true));
                        // Success reports pass 1 in the status slot where every failure branch
                        // passes 2.
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder2.decode(new byte[]{}, 197), token, 1, 1, 1, -10000, "", MediaSource.KS, isBidding);
                    } else {
                        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(ClientAdErrorCode.KS_NO_AD).setError(StringDecoder.decode(new byte[]{}, 29)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder2.decode(new byte[]{}, 230), token, 1, 1, 2, ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 140), MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    // Exceptions from getView or addView are turned into a 402130 failure and a
                    // matching failure report.
                    notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 91)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 181), token, 1, 1, 2, 402130, StringDecoder2.decode(new byte[]{}, 160), MediaSource.KS, isBidding);
                }
            } else {
                // A null ad object is handled the same way as a null view: KS_NO_AD.
                notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(ClientAdErrorCode.KS_NO_AD).setError(StringDecoder.decode(new byte[]{}, 36)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder2.decode(new byte[]{}, 245), token, 1, 1, 2, ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 30), MediaSource.KS, isBidding);
            }
        }
    };

    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            // Without a listener the callback is skipped, but the click is still reported.
            if (null != splashAdListener) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 192), String.valueOf(MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShowEnd() {
            if (null != splashAdListener) {
                // The end of the display is forwarded as onAdTimeOver.
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdShowError(int code, String extra) {
            if (null != splashAdListener) {
                // The SDK's code and extra text are passed into VivoAdError unchanged.
                splashAdListener.onAdFailed(new VivoAdError(code, extra));
            }
        }

        @Override
        public void onAdShowStart() {
            if (null != splashAdListener) {
                splashAdListener.onAdShow();
            }
            // 上报第三方Show
            long splashShowTime = System.currentTimeMillis() - showTime;
            // The reported duration is the milliseconds since the inherited showTime; for example,
            // if showTime was 1,500 ms before this callback, 1500 is reported.
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 223), String.valueOf(MediaSource.KS), token, reqId, puuid, splashShowTime, 1, isBidding);
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onSkippedAd() {
            if (null != splashAdListener) {
                // A skip is forwarded only as onAdSkip; nothing is reported for it.
                splashAdListener.onAdSkip();
            }
        }
    };

}
