/*
 * Callback for a splash ad's view: its showing, each way the user can act on it (button, element,
 * wipe, slide, shake), skipping, the countdown running out, and failure.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

public interface SplashClickListener {
    void onAdShow();

    void btnClick(ADItemData adItemData, Analysis analysis);

    void fiveClick(ADItemData adItemData, Analysis analysis, boolean isFiveElement);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void onShake(Analysis analysis);

    void skipAd();

    void timeOver();

    void onAdFailed(VivoAdError error);
}
