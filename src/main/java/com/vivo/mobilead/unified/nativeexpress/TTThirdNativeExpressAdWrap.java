/*
 * Adapts a TT SDK native express ad to the ThirdNativeExpressAdWrap contract. Both loadAd and
 * handleBidResponse lead to loadAdWithBid, which builds an AdSlot from mAdParams and asks the SDK
 * for one express ad. The loaded ad gets mAdInteractionListener and, when the context is an
 * Activity, a dislike callback, and is then rendered. Render success or failure and SDK load
 * errors go upward through notifyExtend as a ResponseBean tagged with the TT media source, and are
 * also sent to ReportUtil. updateView must run after a successful load, because click, show and
 * dismiss are forwarded to the listener only once mNativeExpressView exists.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.Report;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    /**
     * Holds the single ad taken from the latest successful load. It is rendered, destroyed if
     * rendering fails, and wrapped by TTNativeExpressView in updateView.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void loadAd() {
        // A plain load carries no bid parameter, so withBid is never applied to the slot.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long mAdReadyTime) {
        // Only bid data that carries integration bidding info can drive a bidding load. Anything
        // else sends the TT_NO_AD failure at once.
        if (itemData != null && itemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request, response, show and click reports that follow
                // are flagged as bidding.
                mIsBidding = true;
                loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // An exception while reading the load param or starting the load becomes a failed
                // response with code 402114.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder2.decode(new byte[]{}, 156)).setCode(402114).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 122)).setCode(ClientAdErrorCode.TT_NO_AD).setSuccess(false));
        }
    }

    public void loadAdWithBid(String bidParam) {
        // Loading needs an initialised TT manager, a context, params and a non-empty position id.
        // If any is missing, the call sends a failed response and issues no request.
        if (!TTAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder2.decode(new byte[]{}, 160)).setSuccess(false));
            return;
        }
        int playPolicy = mAdParams.getVideoPolicy();
        boolean isAutoPlay;
        // Policy 0 decides autoplay by network, playing only when NetUtils reports type 100. Any
        // other policy autoplays only when it equals 1, so a value such as 2 turns autoplay off.
        if (playPolicy == 0) {
            isAutoPlay = NetUtils.getNetType(mContext) == 100;
        } else {
            isAutoPlay = playPolicy == 1;
        }
        // One ad is requested per call, and onNativeExpressAdLoad uses only the first element.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdParams.getPositionId()) //广告位id
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);
        // A null or empty bid param leaves the slot as a normal, non-bid request.
        if (!TextUtils.isEmpty(bidParam)) {
            builder.withBid(bidParam);
        }
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());

        // Height 0 is passed along with the width. A non-positive width from getWidth leaves the
        // accepted size unset.
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }

        // 请求广告
        TTAdManagerHolder.get().createAdNative(mContext).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The caller gets the code mapped by Error.ttCodeConvert, while the report keeps
                // the raw SDK code and message.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(Error.ttCodeConvert(code)).setError(message).setSuccess(false));
                Report reportItem = TTThirdNativeExpressAdWrap.this.mReport;
                ReportUtil.reportThirdAdResponse(reportItem.posId, reportItem.reqId, StringDecoder.decode(new byte[]{}, 218), reportItem.token, 0, 1, 2, code, message, ParserField.MediaSource.TT, mIsBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, an empty list or a null first entry all count as no ad and are
                // reported with TT_NO_AD.
                if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(ClientAdErrorCode.TT_NO_AD).setError(StringDecoder2.decode(new byte[]{}, 38)).setSuccess(false));
                    Report reportItem = TTThirdNativeExpressAdWrap.this.mReport;
                    ReportUtil.reportThirdAdResponse(reportItem.posId, reportItem.reqId, StringDecoder2.decode(new byte[]{}, 69), reportItem.token, 0, 1, 2, ClientAdErrorCode.TT_NO_AD, StringDecoder2.decode(new byte[]{}, 203), ParserField.MediaSource.TT, mIsBidding);
                    return;
                }
                mNativeExpressAd = ads.get(0);
                // The interaction listener is attached before render so that onRenderSuccess or
                // onRenderFail reaches this wrapper.
                mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                dislike(mNativeExpressAd);
                // Load success sends no response here; the caller's response waits for the render
                // callback.
                mNativeExpressAd.render();
            }
        });
        // The request report is sent once the load call returns, whatever the later outcome.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 49), 1, 0, 1, ParserField.MediaSource.TT.intValue(), 1, mIsBidding);
    }

    /**
     * Dislike needs an Activity; with any other context the ad gets no dislike callback.
     */
    private void dislike(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        if (mContext != null && mContext instanceof Activity) {
            // 使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                // Choosing a dislike reason closes the ad through the same onAdClose that the SDK
                // dismiss path uses.
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 用户选择不喜欢原因后，移除广告展示
                    if (mAdListener != null) {
                        ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    public void updateView() {
        // Wraps the loaded ad with the report token, request id, position id and bidding flag.
        // Until this runs, click, show and dismiss forwarding stays silent.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }

    /**
     * Bridges TT interaction and render events to the app listener, to notifyExtend and to
     * ReportUtil.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            //广告点击回调
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            // The click is reported even when no listener or view exists.
            ReportUtil.reportThirdAdClick(StringDecoder2.decode(new byte[]{}, 204), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            //广告展示回调
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Elapsed milliseconds from mAdReadyTime to display; for example, ready at 1000 and
            // shown at 1450 gives 450.
            long reportLoadTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 53), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, reportLoadTime, 0, mIsBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            //渲染失败回调
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(Error.ttCodeConvert(code)).setError(msg).setSuccess(false));
            if (mNativeExpressAd != null) {
                // The ad that failed to render is destroyed before the failure is reported.
                mNativeExpressAd.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 97), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            //渲染成功回调
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            // Success is reported with status 1, code -10000 and an empty message, unlike
            // failures, which use status 2 with the real code and message.
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder2.decode(new byte[]{}, 116), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onAdDismiss() {
            // An SDK dismiss is forwarded as onAdClose, the same event a dislike selection sends.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }
    };
}
