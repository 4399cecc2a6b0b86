/*
 * Adapts the TT reward-video SDK to the ThirdRewardVideoAdWrap contract. The constructor prepares
 * an AdSlot.Builder, and both loadAd and handleBidResponse start a request through loadAdWithBid.
 * Load failures and successes are reported back as ResponseBeans tagged with the TT media source
 * through notifyExtend. A successful load stores the returned ad and attaches the shared
 * interaction listener, which showAd then relies on. That listener forwards show, click, close,
 * completion, error and reward events to rewardVideoAdListener and mediaListener, and clears the
 * stored ad on close or video error.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;
    /**
     * Built once in the constructor and reused for every request; loadAdWithBid may add a bid
     * parameter to it before each build.
     */
    private AdSlot.Builder builder;
    /**
     * Set only from a non-null load result and reset to null on close or video error; showAd does
     * nothing while it is null, so a closed or failed ad cannot be shown again without a new load.
     */
    private TTRewardVideoAd ttRewardVideoAd;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The requested image size is the full screen in pixels, for example 1080 by 2340 on such
        // a display, and the orientation is taken from the current context.
        builder = new AdSlot.Builder()
            .setCodeId(adParams.getPositionId())
            .setSupportDeepLink(true)
            .setImageAcceptedSize(screenWidth, screenHeight)
            .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long bidPrice) {
        // Without bidding info there is nothing to load, so the failure is reported to the extend
        // callback immediately and no SDK request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.TT)
                .setCode(ClientAdErrorCode.TT_NO_AD)
                .setError(StringDecoder.decode(new byte[]{}, 83))
                .setSuccess(false));
        } else {
            try {
                // The bidding flag is set before loading so the request and response reports below
                // carry isBidding as true.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception from reading the load parameter or starting the load becomes a
                // failed ResponseBean instead of propagating to the caller.
                notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder2.decode(new byte[]{}, 11))
                    .setSuccess(false));
            }
        }
    }

    @Override
    public void loadAd() {
        // On the non-bidding path the null load parameter makes loadAdWithBid skip withBid.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // The TT SDK must already be initialised; otherwise the load fails through notifyExtend
        // without contacting the SDK.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                .setError(StringDecoder2.decode(new byte[]{}, 99))
                .setCode(402114)
                .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // Null or empty strings are ignored, so only a real bid parameter is attached to the slot.
        if (!TextUtils.isEmpty(loadParam)) {
            builder.withBid(loadParam);
        }

        // The request report is sent before the SDK call, so it is recorded even when the load
        // later errors.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 14), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 2, isBidding);
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String error) {
                // SDK error codes are mapped to this library's codes through ttCodeConvert, while
                // the report below keeps the raw SDK code and message.
                notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setShowPriority(null)
                    .setSuccess(false)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                    .setError(error));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 6), token, 1, 2, 2, code, error, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad is handled like a no-fill error, both toward the extend callback and
                // in the response report.
                if (ad == null) {
                    notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(ClientAdErrorCode.TT_NO_AD)
                        .setError(StringDecoder2.decode(new byte[]{}, 100)));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 228), token, 1, 2, 2, ClientAdErrorCode.TT_NO_AD, StringDecoder2.decode(new byte[]{}, 14), ParserField.MediaSource.TT, isBidding);
                    return;
                }

                // The listener is attached and the ad stored before success is announced, so the
                // ad is fully wired by the time anyone can call showAd.
                ad.setRewardAdInteractionListener(rewardAdInteractionListener);
                ttRewardVideoAd = ad;
                notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setShowPriority(null)
                    .setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 46), token, 1, 2, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Only this overload, which receives the ad, triggers dealCache; the no-argument
                // overload below does nothing.
                dealCache();
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The call is silently ignored when the activity is missing or finishing, no ad is loaded,
        // or a reward video is already marked as playing in the shared RequestLimit.
        if (activity == null || activity.isFinishing() || ttRewardVideoAd == null || RequestLimit.from().isPlaying()) {
            return;
        }
        RequestLimit.from().setPlaying(true);
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // Render time runs from adReadyTime, which the union wrap sets when it picks this
            // wrap, to the SDK's show event; ready at 1000 ms and shown at 3500 ms gives 2500.
            long renderTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 21), ParserField.MediaSource.TT + "", token, reqId, puuid, renderTime, 1, isBidding);
            ReportUtil.reportThirdVideoStart(StringDecoder2.decode(new byte[]{}, 24), ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);

        }

        @Override
        public void onAdVideoBarClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 158), ParserField.MediaSource.TT + "", token, reqId, puuid, 1, false, isBidding);

        }

        @Override
        public void onAdClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            // Dropping the ad on close makes showAd a no-op until the next successful load.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError() {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ClientAdErrorCode.TT_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 2)));
            }
            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // The reward is forwarded only when verified; the amount, name and error details are
            // not passed on.
            if (rewardVerify && rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    };
}
