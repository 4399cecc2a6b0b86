/*
 * Base for native ad loaders: it keeps the listener and ad parameters, passes the parameters'
 * position id up to BaseAdWrap, and leaves loadAd to subclasses. Subclasses report each outcome
 * through the notify methods, and each forwards to the matching NativeAdListener callback only
 * when a listener was given; with a null listener the event is silently dropped.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import app.base.impl.transport.log.Logger;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public abstract class BaseNativeAdWrap extends BaseAdWrap {

    private static final String TAG = null;
    public NativeAdListener mAdListener;
    public NativeAdParams mNativeAdParams;

    public BaseNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        // nativeAdParams must not be null, because its position id is read for the super call; the
        // third super argument is always null here.
        super(activity, nativeAdParams.getPositionId(), null);
        mAdListener = listener;
        mNativeAdParams = nativeAdParams;
    }

    public abstract void loadAd();

    /**
     * Empty in this class, so calling it has no effect unless a subclass overrides it.
     */
    public void setAdReadyTime(long loadTime) {

    }

    public void notifyAdFailure(AdError adError) {
        // A null error skips the debug log but is still passed on to onNoAD.
        if (adError != null) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 200) + adError);
        }
        if (null != mAdListener) {
            mAdListener.onNoAD(adError);
        }
    }

    public void notifyAdSuccess(List<NativeResponse> data) {
        if (null != mAdListener) {
            mAdListener.onADLoaded(data);
        }
    }

    public void notifyAdClick(NativeResponse nativeResponse) {
        if (null != mAdListener) {
            mAdListener.onClick(nativeResponse);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse) {
        if (null != mAdListener) {
            mAdListener.onAdShow(nativeResponse);
        }
    }

}
