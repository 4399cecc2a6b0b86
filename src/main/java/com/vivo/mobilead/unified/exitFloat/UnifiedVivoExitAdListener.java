package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/** What a game hears of an exit float ad. */
public interface UnifiedVivoExitAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(int position);

    void onAdClose();

    void onAdFailed(VivoAdError error);
}
