/*
 * Records every touch point of one gesture on the slide area, from touch-down to lift. On lift it
 * measures the farthest straight-line distance any point reached from the first one. If that
 * distance meets the threshold, the listener's onSlide gets the slide, along with the values from
 * the setters. The setters should run before the gesture; the point list is shared state that each
 * touch-down resets.
 */
package com.vivo.mobilead.unified.base.dynamic;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide gesture of a dynamic (template) ad: follows the finger on the template's slide area and, once the slide
 * reaches the distance threshold, tells the listener that the ad's action button was slid.
 */
public class DynamicSlideManager implements View.OnTouchListener {
    /**
     * Raw screen points of the current gesture; index 0 is the touch-down point.
     */
    private final List<Pair<Float, Float>> mCoordinates = new ArrayList<>();
    private final ViewBase mViewBase;
    private boolean mAutoDownload;
    private String mClickArea;
    private int mType;
    private float mDistanceThreshold;
    private DynamicInteractionListener mInteractionListener;

    public DynamicSlideManager(ViewBase viewBase, View slideView, ADItemData adItemData) {
        mViewBase = viewBase;
    }

    public void setAutoDownload(boolean autoDownload) {
        mAutoDownload = autoDownload;
    }

    public void setClickArea(String clickArea) {
        mClickArea = clickArea;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDistanceThreshold(float distanceThreshold) {
        mDistanceThreshold = distanceThreshold;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void clearCoordinateArray() {
        mCoordinates.clear();
    }

    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        mCoordinates.add(coordinate);
    }

    /** The farthest the finger went from where it touched down. */
    public double getCurrentMaxSlideDistance() {
        double max = 0;
        // An empty list leaves start null, but the loop then does not run and the result is 0.
        Pair<Float, Float> start = mCoordinates.isEmpty() ? null : mCoordinates.get(0);
        for (Pair<Float, Float> point : mCoordinates) {
            // Example: down at (100, 200), then (130, 90), then (100, 80): distances of about 114
            // and 120, so the result is 120.
            max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
        }
        return max;
    }

    public boolean isSlideDistanceReached(double distance) {
        return distance >= mDistanceThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getCurrentMaxSlideDistance();
            if (isSlideDistanceReached(distance) && mInteractionListener != null) {
                // Types 1 and 2 give direction 1; every other type gives -1.
                int direction = mType == 1 || mType == 2 ? 1 : -1;
                mInteractionListener.onSlide(mViewBase, mAutoDownload, mClickArea, direction, distance,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Returning true takes the down event, so the rest of the gesture comes to this listener.
        return true;
    }
}
