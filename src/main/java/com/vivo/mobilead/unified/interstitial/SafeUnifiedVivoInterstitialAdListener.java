/*
 * Wraps a caller's interstitial listener so that each of the five callbacks is forwarded to it,
 * and any Throwable the listener throws is caught and logged as a warning instead of reaching the
 * ad code that raised the event. Every callback follows the same try, forward, catch and log
 * shape.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {

    public static final String TAG = null;

    /**
     * This is the delegate, set once by the constructor. If it is null, each forward throws
     * NullPointerException, and the catch logs that exception instead of rethrowing it.
     */
    private UnifiedVivoInterstitialAdListener mListener;

    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable throwable) {
            // Appending "" turns a null exception message into the text "null", so the logger
            // never receives a null string from this path.
            Logger.w(StringDecoder.decode(new byte[]{}, 57), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder.decode(new byte[]{}, 149), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable throwable) {
            Logger.w(StringDecoder.decode(new byte[]{}, 145), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder.decode(new byte[]{}, 47), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 14), throwable.getMessage() + "");
        }
    }
}
