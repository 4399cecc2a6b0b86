/*
 * Callbacks a splash view receives when slid or shaken, each with an Analysis.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

public interface InteractionListener {
    void onSlide(View view, Analysis analysis);

    void onShake(Analysis analysis);
}
