/*
 * Gives a splash ad a full-size touch layer for its slide interaction. addSlideLayerIfNeed first
 * removes the layer it added last time, then adds a fresh layer only when the ad's action button
 * is a slide type. The layer's touch listener records raw points from down to up. On release it
 * measures the farthest point from the first one and compares that with the pixel threshold. If
 * the threshold is met, it calls the splash view's onSlide.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide interaction of a splash ad: a transparent layer over the ad content that follows the finger and, once the
 * slide reaches the ad's trigger distance, tells the splash (an InteractionListener) that the user slid.
 */
public class SlideManager implements ISlideManager {
    private final List<Pair<Float, Float>> mCoordinates = new ArrayList<>();
    /**
     * Stays 0 when the ad has no action button or trigger threshold, so any release counts as
     * reached.
     */
    private final float mThresholdPx;

    SlideManager(Context context, ADItemData adItemData) {
        ActiveButton activeButton = adItemData.getActiveButton();
        TriggerThreshold threshold = activeButton == null ? null : activeButton.getTriggerThreshold();
        mThresholdPx = threshold == null ? 0 : DensityUtils.dp2px(context, threshold.getDistance());
    }

    /** Adds the slide layer to {@code parent} when the ad's action button is a slide one; returns the layer's id. */
    public static int addSlideLayerIfNeed(final View splashView, int lastId, ADItemData adItemData, Context context,
                                          ViewGroup parent, VivoActionViewManager actionViewManager) {
        // The old layer is removed even when no new one is added, so repeated calls leave at most
        // one layer.
        if (lastId != -1 && parent != null) {
            View last = parent.findViewById(lastId);
            if (last != null) {
                parent.removeView(last);
            }
        }
        if (adItemData == null || parent == null || adItemData.getActiveButton() == null
                || !adItemData.getActiveButton().isSlideType()) {
            // -1 means no layer; the caller passes the returned id back as lastId next time.
            return -1;
        }
        final SlideManager slideManager = new SlideManager(context, adItemData);
        final ActiveButton activeButton = adItemData.getActiveButton();
        if (actionViewManager != null) {
            // The action view manager gets this same instance and so shares its coordinate list.
            actionViewManager.setSlideManager(slideManager);
        }
        View layer = new View(context);
        layer.setId(View.generateViewId());
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates, so the distance does not depend on where the layer sits.
                Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Clearing before the add makes the down point entry 0, the start that
                    // distances are measured from.
                    slideManager.clearCoordinateArray();
                }
                slideManager.addCoordinateArray(point);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The distance is checked only on ACTION_UP; a cancelled gesture never
                    // triggers onSlide.
                    double distance = slideManager.getCurrentMaxSlideDistance(activeButton);
                    if (slideManager.isSlideDistanceReached(distance) && splashView instanceof InteractionListener) {
                        // Button types 1 and 2 give direction 1; every other type gives -1.
                        int direction = activeButton.getType() == 1 || activeButton.getType() == 2 ? 1 : -1;
                        Analysis analysis = new Analysis().setDirection(direction).setDistance(distance)
                                .setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                                .setX((int) event.getX()).setY((int) event.getY()).setNative(v);
                        ((InteractionListener) splashView).onSlide(v, analysis);
                    }
                }
                // Consuming every event keeps the move and up events coming to this layer.
                return true;
            }
        });
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer.getId();
    }

    @Override
    public void clearCoordinateArray() {
        mCoordinates.clear();
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        mCoordinates.add(coordinate);
    }

    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        // Uses the farthest point, not the last one: from (0,0) through (30,40) back to (10,0),
        // the distances are 0, 50 and 10, so the result is 50.
        double max = 0;
        if (mCoordinates.isEmpty()) {
            return max;
        }
        Pair<Float, Float> start = mCoordinates.get(0);
        for (Pair<Float, Float> point : mCoordinates) {
            max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
        }
        return max;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        // Inclusive, so a distance equal to the threshold counts.
        return distance >= mThresholdPx;
    }
}
