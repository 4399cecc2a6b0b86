/*
 * Wraps a VIVO bid response item as a bidding candidate. handleBidResponse stores the item and
 * loads it; success and failure are each passed to the extend callback as a ResponseBean, and
 * notifyAdReady later gives the built splash view to the listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder2;

public class VivoThirdSplashAdWrap extends ThirdSplashAdWrap {

    public VivoThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long loadTime) {
        // Stored before loading because notifySuccess reads its id, token, priority and request
        // id.
        this.adItemData = adItemData;
        doVivoAdLoad(adItemData, loadTime);
    }

    @Override
    public void notifyAdReady() {
        // With no listener set, nothing is shown and no failure is reported.
        if (splashAdListener != null ) {
            SplashAdView splashAdView = this.splashAdView;
            if(splashAdView != null){
                // The skip view is shown before onAdReady, and showTime is recorded only after the
                // view has been handed over.
                splashAdView.showSkipView();
                splashAdListener.onAdReady(splashAdView);
                this.showTime = System.currentTimeMillis();
            }else {
                splashAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 23)));
            }

        }
    }


    @Override
    public void notifySuccess() {
        super.notifySuccess();
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true).setId(adItemData.getAdId()).setToken(adItemData.getToken()).setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
        // The failure bean takes id, token and priority from the error, not from adItemData, and
        // adds the error code and message.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setId(adError.getADID()).setToken(adError.getToken()).setShowPriority(adError.getShowPriority()).setCode(adError.getErrorCode()).setError(adError.getErrorMsg()));
    }

}
