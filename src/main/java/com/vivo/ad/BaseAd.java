package com.vivo.ad;

import android.content.Context;

import com.vivo.mobilead.nativead.NativeAdParams;

/** The base of an ad request: the context and the ad position that it asks for, and its kind for reports. */
public abstract class BaseAd {
    protected Context mContext;
    protected String mPosID;

    public BaseAd(Context context, NativeAdParams adParams) {
        mContext = context;
        mPosID = adParams == null ? null : adParams.getPositionId();
    }

    public abstract int getAdType();

    public int getRenderType() {
        return 1;
    }

    public abstract String getReportAdType();
}
