/*
 * Serves the VIVO media source through the third-party wrapper contract by handing all loading to
 * an inner BaseNativeExpressAdWrap. The inner wrap's extend results pass straight to notifyExtend.
 * Its listener events go through mNativeExpressAdListener, which stores the ready view in
 * mNativeExpressView and forwards close, failure, show and click to mAdListener. The request id
 * and ready time are passed to the inner wrap instead of being kept here.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder2;

public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Created once in the constructor and then used for plain loads, bid loads, the request id and
     * the ready time.
     */
    private final BaseNativeExpressAdWrap mNativeExpressAdWrap;

    public VivoThirdNativeExpressAdWrap(Context context, AdParams params) {
        super(context, params);
        // mNativeExpressAdListener has a field initialiser, which runs before this constructor
        // body, so it is already set when passed here.
        mNativeExpressAdWrap = new BaseNativeExpressAdWrap(mContext, mAdParams, mNativeExpressAdListener);
        mNativeExpressAdWrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean responseBean) {
                notifyExtend(responseBean);
            }
        });
    }

    @Override
    public void loadAd() {
        // Same preconditions as the TT wrapper, but checked against the VIVO helper's init state,
        // and a failure uses code 40218.
        if (!VivoAdHelper.from().isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setCode(40218).setError(StringDecoder2.decode(new byte[]{}, 91)).setSuccess(false));
            return;
        }
        mNativeExpressAdWrap.loadAd();
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long mAdReadyTime) {
        // Bid data goes straight to doVivoAdLoad, without the preconditions that loadAd checks.
        mNativeExpressAdWrap.doVivoAdLoad(itemData, mAdReadyTime);
    }

    private UnifiedVivoNativeExpressAdListener mNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView bannerView) {
            // Ready is not forwarded to mAdListener; only the view is stored.
            mNativeExpressView = bannerView;
        }

        @Override
        public void onAdClose(VivoNativeExpressView bannerView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(bannerView);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdFailed(adError);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView bannerView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(bannerView);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView bannerView) {
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(bannerView);
            }
        }
    };

    @Override
    public void setReqId(String reqId) {
        // Forwarded to the inner wrap, which is the object that issues the requests.
        mNativeExpressAdWrap.setReqId(reqId);
    }

    @Override
    public void setAdReadyTime(long mAdReadyTime) {
        // The ready time is likewise kept only by the inner wrap.
        mNativeExpressAdWrap.setAdReadyTime(mAdReadyTime);
    }
}
