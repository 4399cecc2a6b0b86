/*
 * Abstract base for native ad loaders. It stores the caller's listener, leaves loading to
 * subclasses and gives BaseAd fixed type values.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;

public abstract class BaseNativeAd extends BaseAd {

    public NativeAdListener mAdListener;

    public BaseNativeAd(Context context, NativeAdParams adInfo, NativeAdListener adListener) {
        super(context, adInfo);
        mAdListener = adListener;
    }

    public abstract void loadAd();

    @Override
    public String getReportAdType() {
        // The report type string comes from StringDecoder.
        return StringDecoder.decode(new byte[]{-88}, 156);
    }

    @Override
    public int getAdType() {
        // Every subclass reports type code 5.
        return 5;
    }

    /**
     * Does nothing here; subclasses override it to handle response items.
     */
    public void handleVivoResponse(List<ADItemData> data) {
    }

}
