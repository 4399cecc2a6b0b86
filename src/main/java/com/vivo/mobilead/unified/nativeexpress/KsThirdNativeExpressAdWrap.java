/*
 * Loads a single feed ad through the KsAdSDK load manager and exposes it as a native express ad.
 * The ad is loaded either directly (loadAd) or with bid data taken from a bidding response
 * (handleBidResponse), and both paths run through loadAdWithBid. Each outcome is sent to
 * notifyExtend as a ResponseBean and also to ReportUtil, with mIsBidding tagging the reports.
 * After a successful load, updateView must be called to build mNativeExpressView, apply the video
 * play config and attach the interaction listener that forwards click, dislike and show events to
 * mAdListener.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first ad from a successful load and stays null until then, so updateView returns
     * early before any ad has arrived.
     */
    private KsFeedAd mKsFeedAd;

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long reqestStr) {

        // Without an item or its bidding info there is no load parameter, so this reports KS_NO_AD
        // and never calls the SDK.
        if(adItemData == null || adItemData.getIntegrationBiddingInfo() == null){
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 64)).setCode(ClientAdErrorCode.KS_NO_AD)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.KS));
            return;
        }

        // Any exception thrown while reading the load param or starting the load becomes failure
        // 402130.
        try {
            mIsBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder2.decode(new byte[]{}, 248)).setCode(402130)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // Null bid data means the scene builder skips setBidResponseV2.
        loadAdWithBid(null);
    }

    /**
     * Fails with 402130 unless the SDK is initialized and the context, params and a non-empty
     * position id all exist.
     */
    public void loadAdWithBid(String mWinPrice) {

        if(!KSAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())){
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(StringDecoder2.decode(new byte[]{}, 23))
                    .setSuccess(false));
            return;
        }

        try {
            // The position id must parse as a long, so a value such as "12a" throws
            // NumberFormatException and falls into the catch below.
            long mPositionId = Long.parseLong(mAdParams.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(mPositionId);
            // An empty string is handled like null, so the load goes ahead without bid data.
            if (!TextUtils.isEmpty(mWinPrice)){
                builder.setBidResponseV2(mWinPrice);
            }
            // The result arrives later through one of the two callbacks.
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {

                    // The SDK error code is mapped to a client code through kwaiCodeConvert, while
                    // the raw code i and message s go to the response report.
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(i))
                            .setError(s)
                            .setSuccess(false));

                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 123), mReport.token,
                            0, 1, 2,
                            i, s,
                            ParserField.MediaSource.KS, mIsBidding);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                    // A null list, an empty list, a null first element or an ad with no feed view
                    // for mContext all count as no ad.
                    if (list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getFeedView(mContext) == null){
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setCode(ClientAdErrorCode.KS_NO_AD)
                                .setError(StringDecoder.decode(new byte[]{}, 13))
                                .setSuccess(false));

                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 249), mReport.token,
                                0, 1, 2,
                                ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 208),
                                ParserField.MediaSource.KS, mIsBidding);
                        return;
                    }

                    // Only the first ad is kept and any further ads are ignored.
                    mKsFeedAd = list.get(0);

                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.KS)
                            .setSuccess(true));

                    // Passes -10000 and an empty message where the failure branches pass an error
                    // code and message.
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 117), mReport.token,
                            0, 1, 1, -10000, "",
                            ParserField.MediaSource.KS, mIsBidding);
                }
            });

            // Sent as soon as the load call returns, whichever callback fires later.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 52),1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
        } catch (Exception e){
            // Also catches exceptions thrown synchronously by the load call itself.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(StringDecoder2.decode(new byte[]{}, 78))
                    .setSuccess(false));
        }
    }

    @Override
    public void updateView() {
        if (mKsFeedAd == null) {
            return;
        }

        final View feedView = mKsFeedAd.getFeedView(mContext);;
        if (feedView == null){
            return;
        }

        // Policy 0: auto-play only on network type 100; policy 1: always auto-play.
        boolean acquiescenceAutoPlayNetStatus = false;
        // Any policy other than 0 or 1 leaves auto-play off; for example, policy 0 on any network
        // type other than 100 also gives false.
        int videoPolicy = mAdParams.getVideoPolicy();
        if (videoPolicy == 0){
            if (NetUtils.getNetType(mContext) == 100){
                acquiescenceAutoPlayNetStatus = true;
            }
        } else if (videoPolicy == 1){
            acquiescenceAutoPlayNetStatus = true;
        }

        // Sound is always off, and only the data-flow auto-start flag depends on the policy.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(acquiescenceAutoPlayNetStatus)
                .build();
        mKsFeedAd.setVideoPlayConfig(videoPlayConfig);

        // Without this listener, clicks and shows would not reach mAdListener or the reports.
        mKsFeedAd.setAdInteractionListener(adInteractionListener);

        mNativeExpressView = new KsNativeExpressView(mContext, feedView);
    }

    /**
     * Forwards SDK events to mAdListener, which it casts to UnifiedVivoNativeExpressAdListener.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The click report is sent even when no listener or view exists.
            if (mAdListener != null && mNativeExpressView != null){
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdClick(mNativeExpressView);
            }

            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 146), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId,
                    0, false, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // A dislike is forwarded as onAdClose, and the view is not null-checked here.
            if (mAdListener != null){
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onAdShow() {
            if (mAdListener != null && mNativeExpressView != null){
                ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdShow(mNativeExpressView);
            }

            // For example, with mAdReadyTime at 1000 and the show at 1500, the delay is 500 ms.
            long showDelayTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId,
                    showDelayTime, 0, mIsBidding);
        }

        // Download tip dialog events are ignored.
        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

}
