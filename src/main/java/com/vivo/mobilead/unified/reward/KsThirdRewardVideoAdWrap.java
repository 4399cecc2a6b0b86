package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The Kuaishou source of the reward video race: this build has no Kuaishou reward video, so it answers "no ad". */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(402130).setError("no Kuaishou reward video"));
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long time) {
        isBidding = true;
        loadAd();
    }
}
