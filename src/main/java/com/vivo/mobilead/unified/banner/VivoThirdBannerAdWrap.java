/*
 * Adapts a vivo banner load to the shared third-party banner wrapper. A bid response and its price
 * go to the inherited doVivoAdLoad, and the loaded view reaches the banner listener wrapped in a
 * RelativeLayout. Load success or failure becomes a ResponseBean tagged with the vivo media source
 * and is passed to the inherited notifyExtend.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.ResponseBean;

import codec.text.bytes.util.support.StringDecoder2;

public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {

    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData data, long price) {
        doVivoAdLoad(data, price);
    }

    @Override
    public void notifyAdReady() {
        if (bannerAdListener != null) {
            if (bannerAdView != null) {
                // The banner view is put in a new RelativeLayout, so the listener gets a container
                // and not the raw view.
                RelativeLayout rl = new RelativeLayout(context);
                rl.addView(bannerAdView);
                bannerAdListener.onAdReady(rl);
            } else {
                // Ready with no view is reported to the listener as a NO_AD failure instead of a
                // ready callback.
                bannerAdListener.onAdFailed(new VivoAdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 155)));
            }
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError error) {
        ResponseBean responseBean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg());
        notifyExtend(responseBean);
    }

    @Override
    public void notifySuccess() {
        // Unlike the failure bean, the success bean also carries the request ID from the loaded ad
        // data.
        ResponseBean responseBean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID());
        notifyExtend(responseBean);
    }
}
