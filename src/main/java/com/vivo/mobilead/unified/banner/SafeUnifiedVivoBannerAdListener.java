/*
 * Wraps a banner listener so that any Throwable thrown by one of its five callbacks is caught and
 * logged as a warning instead of reaching the caller. Each callback forwards its arguments
 * unchanged, so the wrapper changes only how failures surface.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {

    public static final String TAG = null;

    /**
     * A null listener is not rejected here; each callback then throws NullPointerException, which
     * its catch block logs.
     */
    private UnifiedVivoBannerAdListener mListener;

    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable t) {
            // Appending an empty string turns a null message into the text null, so the logger
            // always gets a string.
            Logger.w(StringDecoder.decode(new byte[]{}, 62), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            Logger.w(StringDecoder.decode(new byte[]{}, 179), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            Logger.w(StringDecoder.decode(new byte[]{}, 75), t.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable t) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 167), t.getMessage() + "");
        }
    }

    @Override
    public void onAdReady(@NonNull View view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable t) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 115), t.getMessage() + "");
        }
    }
}
