/*
 * Loads one native express ad of the host's position through the GDT SDK, either plainly or with a
 * bid token from server bidding, and tells the union wrap the outcome through notifyExtend. The
 * flow runs from loadAd or handleBidResponse into loadAdWithBid and then into the GDT listener. A
 * loaded view is rendered, and only a successful render counts as a successful load. Each failure
 * path seen here goes through notifyFailed, which tells the union wrap and reports the failed
 * response. updateView wraps the loaded GDT view in a VivoNativeExpressView, and show, click and
 * close reach the game only once that wrapper exists.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/** The GDT source of a native express ad: one template ad of the GDT position, rendered by the GDT SDK. */
public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    /**
     * Ad type sent with each third-party report this class makes: request, response, show and
     * click.
     */
    private static final String AD_TYPE = "5";
    /**
     * First GDT view of the last load; onADLoaded sets it, updateView wraps it and destroy
     * releases it.
     */
    private NativeExpressADView mAdView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void loadAd() {
        // A plain load passes no token, so loadAdWithBid takes the GDT constructor without a bid
        // token.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long adReadyTime) {
        // A bid answer without integration bidding info fails the source at once instead of
        // falling back to a plain load.
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyFailed(ClientAdErrorCode.GDT_NO_AD, "no bidding info");
            return;
        }
        // Set before the load so the request report and every later report mark this source as
        // bidding.
        mIsBidding = true;
        loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
    }

    /**
     * An empty or null token gives a plain load. A missing context, missing params or empty
     * position id fails with 402116 before any request is reported.
     */
    public void loadAdWithBid(String token) {
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyFailed(402116, "no GDT position");
            return;
        }
        // Width comes from the host's express width through getWidth, and the height is left to
        // GDT.
        ADSize size = new ADSize(getWidth(mContext, mAdParams.getNativeExpressWidth()), ADSize.AUTO_HEIGHT);
        NativeExpressAD ad = TextUtils.isEmpty(token)
                ? new NativeExpressAD(mContext, size, mAdParams.getPositionId(), mListener)
                : new NativeExpressAD(mContext, size, mAdParams.getPositionId(), mListener, token);
        // The request is reported before loadAD, with the bidding flag as it stands now.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, AD_TYPE, 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
        // Asks GDT for one ad; the answer arrives on mListener.
        ad.loadAD(1);
    }

    private void notifyFailed(int code, String msg) {
        // Tells the union wrap that the GDT source failed with this code and message, then sends
        // the failed response report.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(code).setError(msg).setSuccess(false));
        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, AD_TYPE, mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.GDT, mIsBidding);
    }

    @Override
    public void updateView() {
        // Without a loaded GDT view nothing is built and mNativeExpressView keeps its old value,
        // so the game callbacks below stay silent.
        if (mAdView != null) {
            mNativeExpressView = new VivoNativeExpressView(mContext);
            mNativeExpressView.addView(mAdView);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the GDT view is released.
        super.destroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private final NativeExpressAD.NativeExpressADListener mListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError error) {
            // A null error from GDT is treated as GDT_NO_AD.
            if (error == null) {
                notifyFailed(ClientAdErrorCode.GDT_NO_AD, "no ad");
            } else {
                // GDT's own error code is mapped to an SDK code by Error.gdtCodeConvert.
                notifyFailed(Error.gdtCodeConvert(error.getErrorCode()), error.getErrorMsg());
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> views) {
            // Only the first view is used; a null or empty list, or a null first view, fails the
            // load.
            if (views == null || views.isEmpty() || views.get(0) == null) {
                notifyFailed(ClientAdErrorCode.GDT_NO_AD, "no ad");
                return;
            }
            mAdView = views.get(0);
            // No success is reported here: the load counts only when onRenderSuccess or
            // onRenderFail answers this render.
            mAdView.render();
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            notifyFailed(402116, "render failed");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
            // A rendered view is the success the union wrap waits for; the report carries -10000
            // as the code with an empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, AD_TYPE, mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            // The game hears show, click and close only after updateView has built the wrapper;
            // the reports go out either way.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // The show report carries the time elapsed since mAdReadyTime.
            ReportUtil.reportThirdAdShow(AD_TYPE, String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId,
                    System.currentTimeMillis() - mAdReadyTime, 0, mIsBidding);
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(AD_TYPE, String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }
    };
}
