/*
 * Adapts the RewardVideoAD SDK to this package's reward-video listeners. handleBidResponse or
 * loadAd builds a RewardVideoAD, using a bid token when the response carries integration bidding
 * info, reports the request and starts loading. The anonymous RewardVideoADListener then forwards
 * SDK events: load success and non-playback errors go to notifyExtend as ResponseBean results,
 * caching goes to dealCache, and show, expose, reward, click, completion and close go to
 * rewardVideoAdListener or mediaListener. showAd plays only an unshown, unexpired ad while nothing
 * else is playing. isBidding is passed to every report.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    public GDTThirdRewardVideoAdWrap(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long startTime) {
        // Without bidding info, a failed ResponseBean with GDT_NO_AD goes to notifyExtend. If the
        // bid load throws, the fixed code 402116 is sent instead, and isBidding stays true.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                isBidding = true;
                // The load param is used as the bid token; null or empty falls back to a plain
                // load in loadAdWithBid.
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setCode(402116)
                        .setError(StringDecoder.decode(new byte[]{}, 61))
                        .setSuccess(false));
            }

        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(ClientAdErrorCode.GDT_NO_AD)
                    .setError(StringDecoder.decode(new byte[]{}, 116))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null token always takes the non-bid constructor.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidToken) {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(bidToken)) {
            // rewardVideoADListener is an instance field initialized at construction, so it is
            // already non-null here even though it is declared further down.
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, bidToken);
        }
        // The request is reported before loadAD starts.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder2.decode(new byte[]{}, 214), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 2, isBidding);
        rewardVideoAD.loadAD();
    }

    /**
     * Replaced on every load; showAd acts on the latest instance.
     */
    private RewardVideoAD rewardVideoAD;

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            // Load success is passed on as a successful ResponseBean with no show priority.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null).setSuccess(true));
            ReportUtil.reportThirdAdResponse(
                    adParams.getPositionId(),
                    reqId,
                    StringDecoder2.decode(new byte[]{}, 69),
                    token, 1, 2, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            // Caching is handed to dealCache; no listener is called here.
            dealCache();
        }

        @Override
        public void onADShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            // Elapsed time since ready: ready at 1000 ms and shown at 4000 ms gives 3000 ms.
            long exposeTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 35), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, exposeTime, 1, isBidding);
        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 91), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, isBidding);
        }

        // The reward map is ignored; only onRewardVerify is called.
        @Override
        public void onReward(Map<String, Object> map) {

            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 125), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onVideoComplete() {

            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onADClose() {

            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onError(AdError error) {
            // A null error is replaced with a default AdError so the code reads below do not
            // throw.
            if (error == null) {
                error = new AdError();
            }
            // Codes 5002 and 5003 go only to mediaListener as a video error, with no notifyExtend
            // or report. Every other code is treated as a load failure.
            if (error.getErrorCode() == 5002 || error.getErrorCode() == 5003) {
                //视频播放错误
                if (mediaListener != null) {
                    // The SDK code is converted with gdtCodeConvert, as in the load-failure
                    // branch.
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(error.getErrorCode()), error.getErrorMsg()));
                }
            } else {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(error.getErrorCode()))
                        .setError(error.getErrorMsg()));
                ReportUtil.reportThirdAdResponse(
                        adParams.getPositionId(),
                        reqId,
                        StringDecoder2.decode(new byte[]{}, 58),
                        token, 1, 2, 2, error.getErrorCode(), error.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
            }
        }
    };

    @Override
    public void showAd(Activity activity) {
        // Nothing happens if no ad was loaded or it was already shown.
        if (rewardVideoAD == null || rewardVideoAD.hasShown()) {
            return;
        }
        if (!RequestLimit.from().isPlaying()) {
            // At least 1000 ms must remain before expiry. With an expiry of 60000 and a current
            // time of 59500, the check 59500 < 59000 fails and the expiry error is sent. The
            // playing flag is set only when the ad is actually shown.
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                RequestLimit.from().setPlaying(true);
                rewardVideoAD.showAD(activity);
            } else {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.GDT_AD_EXPIRE, StringDecoder2.decode(new byte[]{}, 167)));
                }
            }
        }
    }

}
