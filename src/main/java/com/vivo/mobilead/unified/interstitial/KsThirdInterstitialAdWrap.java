package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The Kuaishou source of the interstitial race: this build has no Kuaishou interstitial, so it answers "no ad". */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int materialType) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(402130).setError("no Kuaishou interstitial"));
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long deltaTime) {
        isBidding = true;
        loadAd(materialType);
    }
}
