package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Collections;
import java.util.List;

/** The vivo source of a union native ad: the position's ads from the ad server (or the ad that won the bidding). */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {
    private final NativeAd mNativeAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        super(activity, nativeAdParams, listener);
        mNativeAd = new NativeAd(activity, nativeAdParams, new NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                notifyLoadFailed(ParserField.MediaSource.VIVO, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeResponse> responses) {
                notifyLoaded(ParserField.MediaSource.VIVO, responses);
            }

            @Override
            public void onAdShow(NativeResponse response) {
                notifyAdShow(response);
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }
        });
    }

    @Override
    public void loadAd() {
        mNativeAd.loadAd();
    }

    /** The won ad is handed on once the union has registered all its sources (posted, as a load answers later). */
    @Override
    public void handleBidResponse(final ADItemData adItemData) {
        isBidding = true;
        MainHandlerManager.getInstance().getMainThreadHandler().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mNativeAd.handleVivoResponse(Collections.singletonList(adItemData));
            }
        });
    }
}
