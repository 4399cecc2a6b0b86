/*
 * Callback for a light component: closing, a click by index, and load finish.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

public interface LightComponentsListener {
    void onClose();

    void commonClick(int index, Analysis analysis);

    void onLoadFinish();
}
