/*
 * Loads one reward video of the host's position through the Kuaishou SDK, plainly or with a bid
 * answer from server bidding, and tells the union wrap the outcome through notifyExtend. loadAd
 * and handleBidResponse both lead to loadAdWithBid, and the result lands on loadListener, which
 * keeps the ad. showAd then plays the kept ad with interactionListener, which forwards the video's
 * events to the game's reward and media listeners and reports shows and clicks. Playback is
 * guarded by the process-wide RequestLimit flag: showAd sets it, and onPageDismiss clears it.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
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

/** The Kuaishou source of the reward video race: loads the position's reward video through the Kuaishou SDK. */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    /**
     * First ad of the last successful load; while it is null, showAd does nothing.
     */
    private KsRewardVideoAd ksRewardVideoAd;

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // A null bid answer gives a plain load.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long time) {
        // Missing bidding info fails the source with KS_NO_AD instead of loading without a bid.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyFailed(ClientAdErrorCode.KS_NO_AD, "no Kuaishou bid answer");
            return;
        }
        // Set before the request so every report of this load carries the bidding flag.
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bidResponse) {
        // The Kuaishou SDK must already be started through KSAdManagerHolder; otherwise the source
        // fails with 402130 and nothing is requested or reported as a request.
        if (!KSAdManagerHolder.isInit()) {
            notifyFailed(402130, "Kuaishou SDK not started");
            return;
        }
        try {
            // The request is reported before the position id is parsed, so a parse failure below
            // still follows a request report.
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1, MediaSource.KS, 2, isBidding);
            // The position id must parse as a long, e.g. "123456"; a non-numeric id throws and is
            // caught below. The bid answer, or null, is passed to the scene as it is.
            KsScene scene = new KsScene.Builder(Long.parseLong(adParams.getPositionId())).setBidResponseV2(bidResponse).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, loadListener);
        } catch (Exception e) {
            // Any exception becomes a 402130 failure; String.valueOf turns a null message into the
            // text "null".
            notifyFailed(402130, String.valueOf(e.getMessage()));
        }
    }

    private void notifyFailed(int code, String msg) {
        // Tells the union wrap that the Kuaishou source failed, then sends the failed response
        // report.
        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(false).setCode(code).setError(msg));
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 2, code, msg, MediaSource.KS, isBidding);
    }

    private final KsLoadManager.RewardVideoAdListener loadListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            // Kuaishou error codes are mapped to SDK codes by Error.kwaiCodeConvert.
            notifyFailed(Error.kwaiCodeConvert(code), msg);
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
            // Only the first ad is kept; a null or empty list, or a null first ad, fails with
            // KS_NO_AD.
            if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                notifyFailed(ClientAdErrorCode.KS_NO_AD, "no Kuaishou reward video");
                return;
            }
            ksRewardVideoAd = ads.get(0);
            // The host is not told the ad is ready here; notifyAdReady does that when this source
            // wins.
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 1, -10000, "", MediaSource.KS, isBidding);
        }
    };

    /** One reward video plays at a time: the video shows unless another is playing. */
    @Override
    public void showAd(Activity activity) {
        // Returns without any callback when there is no ad, no activity, or another reward video
        // is already playing.
        if (ksRewardVideoAd == null || activity == null || RequestLimit.from().isPlaying()) {
            return;
        }
        // The flag is set before the video shows, so a second showAd in between is refused;
        // onPageDismiss clears it.
        RequestLimit.from().setPlaying(true);
        // The listener is attached before showRewardVideoAd, so every event of this play reaches
        // it.
        ksRewardVideoAd.setRewardAdInteractionListener(interactionListener);
        ksRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    private final KsRewardVideoAd.RewardAdInteractionListener interactionListener = new KsRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onPageDismiss() {
            // The flag is cleared before the game hears the close, so the game's close handler may
            // already show the next reward video.
            RequestLimit.from().setPlaying(false);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The show delay is measured from adReadyTime, which notifyAdReady stamps when this
            // source wins.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(MediaSource.KS), token, reqId, puuid,
                    System.currentTimeMillis() - adReadyTime, 1, isBidding);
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
                // The Kuaishou code is mapped, and extra appears only in the message text.
                mediaListener.onVideoError(new VivoAdError(Error.kwaiCodeConvert(code), "video error " + extra));
            }
        }

        @Override
        public void onRewardVerify() {
            // The reward is forwarded as Kuaishou reports it, with no further check here.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }
    };
}
