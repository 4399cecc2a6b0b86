/*
 * Wraps a NativeAd built from the given params and forwards each of its listener events to the
 * matching BaseNativeAdWrap notify method; loadAd only starts the inner load.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import app.base.impl.transport.log.Logger;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = VivoNativeAdWrap.class.getSimpleName();
    private NativeAd mNativeAd;

    public VivoNativeAdWrap(final Activity context, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(context, nativeAdParams, nativeAdListener);
        //初始化vivo nativeAd
        mNativeAd = new NativeAd(context, nativeAdParams, new NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The error code and message are logged only when an error is present, but the
                // error is passed on even when null.
                if (adError != null) {
                    Logger.d(TAG, StringDecoder.decode(new byte[]{}, 135) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 195) + adError.getErrorMsg());
                }
                notifyAdFailure(adError);

            }

            @Override
            public void onADLoaded(List<NativeResponse> nativeAdList) {
                // The loaded list goes on unchanged, with no filtering.
                notifyAdSuccess(nativeAdList);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }
        });
    }

    @Override
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
