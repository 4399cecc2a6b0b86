/*
 * Passes each call to one BaseFloatIconAdWrap built in the constructor. The game's listener
 * reaches the wrap only inside a SafeUnifiedVivoFloatIconAdListener.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/** The SDK's float icon ad: the vivo source alone. */
public class UnifiedVivoFloatIconAd {
    private final BaseFloatIconAdWrap adWrap;

    public UnifiedVivoFloatIconAd(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        adWrap = new BaseFloatIconAdWrap(context, adParams, new SafeUnifiedVivoFloatIconAdListener(listener));
    }

    public void loadAd() {
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        adWrap.showAd(activity);
    }

    /**
     * x and y go to the wrap unchanged.
     */
    public void showAd(Activity activity, int x, int y) {
        adWrap.showAd(activity, x, y);
    }

    public void destroy() {
        adWrap.destroy();
    }
}
