package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ResponseBean;

import java.util.HashMap;

/**
 * The vivo source of a native express ad: one ad of the position, rendered into a VivoNativeExpressView; the
 * result goes to the listener and, inside a union, to its filter (extend callback). The view's first showing on
 * screen is its show, a tap on it a click (handled as the ad says: store, deeplink or web).
 */
public class BaseNativeExpressAdWrap extends BaseAdWrap {
    public UnifiedVivoNativeExpressAdListener nativeExpressListener;

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams);
        this.nativeExpressListener = listener;
        this.reqId = MD5Util.createReqId();
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return "5";
    }

    /** A bidding request: the third SDKs' tokens go with it. */
    public void loadAd(HashMap<String, String> sdkTokens) {
        loadAd(1, 1, -1, true, sdkTokens);
    }

    @Override
    public boolean materialLoad(long remainTime) {
        enableTime = remainTime;
        final VivoNativeExpressView view = new VivoNativeExpressView(context);
        view.addView(bannerCard(new Runnable() {
            @Override
            public void run() {
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdClick(view);
                }
            }
        }));
        showOnAttach(view, new Runnable() {
            @Override
            public void run() {
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdShow(view);
                }
            }
        });
        thirdReport();
        setAdReadyTime(System.currentTimeMillis());
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdReady(view);
        }
        if (extendCallback != null) {
            extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(true)
                    .setId(adItemData.getAdId())
                    .setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getShowPriority())
                    .setReqId(adItemData.getRequestID()));
        }
        return true;
    }

    @Override
    public void onFailed(AdError adError) {
        super.onFailed(adError);
        if (extendCallback != null) {
            extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setError(adError.getErrorMsg()));
        }
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }
}
