/*
 * Forwards each reward video callback to a wrapped listener. Any Throwable the listener throws is
 * caught and logged as a warning with its message, so listener faults do not reach the code that
 * fires the callbacks. onAdClose also clears the shared playing flag before forwarding.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {

    /**
     * Set once in the constructor. If it is null, every forwarded call throws a
     * NullPointerException, which the matching catch block logs.
     */
    private UnifiedVivoRewardVideoAdListener mListener;
    public static final String TAG = null;

    public SafeUnifiedVivoRewardVideoAdListener (UnifiedVivoRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending an empty string turns a null exception message into the text "null"
            // instead of passing null to the logger.
            Logger.w(StringDecoder2.decode(new byte[]{}, 94), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 92), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        // Cleared outside the try, so the flag is reset even when the wrapped listener throws.
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 56), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 93), e.getMessage() + "");
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable e) {
            Logger.w(StringDecoder.decode(new byte[]{}, 104), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 254), e.getMessage() + "");
        }
    }
}
