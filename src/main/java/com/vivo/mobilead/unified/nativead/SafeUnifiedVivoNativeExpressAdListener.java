/*
 * Wraps a native express ad listener so that each of its five callbacks is forwarded to the
 * wrapped listener inside a try/catch on Throwable. An exception thrown by the receiving code is
 * logged as a warning instead of propagating back into the ad code that fired the callback.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

// SafeUnifiedVivoNativeExpressAdListener 作用是:外部回调过程中CP端如果有异常，进行捕获并记录日志
public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {

    public static final String TAG = null;
    /**
     * The delegate that receives every callback; this class assigns it only in the constructor, so
     * all five methods forward to the same listener.
     */
    private UnifiedVivoNativeExpressAdListener mListener;

    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdReady(VivoNativeExpressView nativeExpressADView) {
        // Catching Throwable rather than Exception also swallows Errors, so nothing thrown by the
        // delegate reaches the caller, including a NullPointerException when the listener was
        // null.
        try {
            mListener.onAdReady(nativeExpressADView);
        } catch (Throwable e) {
            // Concatenating with an empty string makes a null exception message log as the text
            // null instead of passing null to the logger.
            Logger.w(StringDecoder.decode(new byte[]{}, 73), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView nativeExpressADView) {
        try {
            mListener.onAdShow(nativeExpressADView);
        } catch (Throwable e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 227), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView nativeExpressADView) {
        try {
            mListener.onAdClose(nativeExpressADView);
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 147), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView nativeExpressADView) {
        try {
            mListener.onAdClick(nativeExpressADView);
        } catch (Throwable e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 217), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError adError) {
        try {
            mListener.onAdFailed(adError);
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 123), e.getMessage() + "");
        }
    }
}
