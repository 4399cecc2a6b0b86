/*
 * Runs the vivo interstitial as one source of the race: a bid answer becomes an ordinary vivo
 * load, and the load's outcome is passed to the union as a ResponseBean through notifyExtend.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The vivo source of the interstitial race. */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long deltaTime) {
        // The bid's material type becomes loadType before doVivoAdLoad runs with the bid's ad item
        // and time delta.
        this.loadType = materialType;
        doVivoAdLoad(adItemData, deltaTime);
    }

    @Override
    public void notifySuccess() {
        // Success carries the loaded adItemData's id, token, show priority and request id; failure
        // below carries the error's id, token, priority, code and message, with no request id.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(AdError error) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                .setId(error.getADID()).setToken(error.getToken()).setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
    }
}
