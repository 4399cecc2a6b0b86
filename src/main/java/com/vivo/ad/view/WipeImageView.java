/*
 * Turns a wipe on the splash image into a click. Each move and the release measure the
 * straight-line distance in dp from the down point. The first time that distance reaches the
 * threshold in a gesture, the listener gets a WIPE click. Returning true keeps the whole gesture
 * here, and since super isn't called, no ordinary tap click fires.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

/** A layer over the splash ad that takes a wipe: once a finger has gone the threshold distance (dp), it is an ad click. */
public class WipeImageView extends ADImageView {
    private float distanceThreshold;
    private double distance;
    private float startX, startY;
    private boolean triggered;

    public WipeImageView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The longest wipe so far, in dp. */
    public double getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                mX = (int) startX;
                mY = (int) startY;
                triggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Pixels divided by density give dp. A move of 90 px across and 120 px down on a
                // density-3 screen is 150 px, or 50 dp, enough for a 40 dp threshold. With the
                // threshold left at 0, the first move triggers.
                double dp = Math.hypot(event.getX() - startX, event.getY() - startY) / getResources().getDisplayMetrics().density;
                distance = Math.max(distance, dp);
                if (!triggered && dp >= distanceThreshold) {
                    triggered = true;
                    if (mOnADWidgetClickListener != null) {
                        mOnADWidgetClickListener.onClick(this, Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.WIPE).setDistance(dp));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
