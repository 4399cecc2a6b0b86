package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/** Follows one slide gesture: the touch points from down to up, and whether it went far enough. */
public interface ISlideManager {
    void clearCoordinateArray();

    void addCoordinateArray(Pair<Float, Float> coordinate);

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
