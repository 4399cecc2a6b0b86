/*
 * Wraps another float icon ad listener and forwards each callback inside try/catch, so any
 * Throwable thrown by that listener is logged as a warning and never reaches the calling ad code.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {
    public static final String TAG = null;
    /**
     * Delegate; if it is null, each call throws inside the try, and that is caught and logged like
     * any other Throwable.
     */
    private UnifiedVivoFloatIconAdListener mListener;

    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable throwable) {
            // Concatenating with an empty string makes a null message log as the text null instead
            // of passing null to the logger.
            Logger.w(StringDecoder2.decode(new byte[]{}, 215), "" + throwable.getMessage());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable throwable) {
            Logger.w(StringDecoder.decode(new byte[]{}, 36), "" + throwable.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder.decode(new byte[]{}, 250), "" + throwable.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 118),  "" + throwable.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable throwable) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 177),  "" + throwable.getMessage());
        }
    }
}
