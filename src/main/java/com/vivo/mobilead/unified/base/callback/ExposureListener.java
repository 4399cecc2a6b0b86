package com.vivo.mobilead.unified.base.callback;

/** An ad's view has come on screen. */
public interface ExposureListener {
    void onExposure();
}
