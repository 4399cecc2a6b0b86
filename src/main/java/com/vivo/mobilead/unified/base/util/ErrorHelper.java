/*
 * Four helpers, one for each ad format's listener type, that pass a VivoAdError to onAdFailed
 * after a null check. With a null listener the error is dropped, so callers need not check first.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Hands a format's failure to the media's listener, when one is set.
 */
public class ErrorHelper {

    public static void interstitialError(UnifiedVivoInterstitialAdListener listener, VivoAdError error) {
        // Callers may pass null when the media set no listener.
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void rewardVideoError(UnifiedVivoRewardVideoAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void floaticonError(UnifiedVivoFloatIconAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void exitFloatError(UnifiedVivoExitAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
