/*
 * Native ad wrapper that never loads anything: the constructor logs the position id and builds one
 * AdError from the given code and description, and every loadAd call reports that same error
 * through the listener's failure callback.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * 创建一个空广告，加载时直接回调失败
 */
public class EmptyNativeAd extends BaseNativeAdWrap {
    private static final String TAG = null;
    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener, String codeDes, int codeName) {
        super(activity, nativeAdParams, listener);
        Logger.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 254) + nativeAdParams.getPositionId());
        // codeName and codeDes become the first two AdError arguments; the last two are passed as
        // null.
        mVivoAdError = new AdError(
                codeName,
                codeDes,
                (String) null, (int[]) null
        );
    }

    @Override
    public void loadAd() {
        // Fails at once on each call, reusing the single AdError built in the constructor.
        notifyAdFailure(mVivoAdError);
    }
}
