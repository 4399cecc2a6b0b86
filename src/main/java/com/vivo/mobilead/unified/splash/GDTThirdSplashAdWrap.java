package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The GDT source of the splash race: this build has no GDT splash, so it answers "no ad". */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false)
                .setCode(402130).setError("no GDT splash"));
    }

    @Override
    public void handleBidResponse(ADItemData data, long reqTime) {
        isBidding = true;
        loadAd();
    }
}
