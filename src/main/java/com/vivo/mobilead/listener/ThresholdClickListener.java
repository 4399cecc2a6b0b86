/*
 * Filters clicks so that subclasses see at most one per 500 ms, measured on the elapsed-realtime
 * clock, which does not jump when the wall clock is changed.
 */
package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/** Click listener that lets through one click per threshold interval. */
public abstract class ThresholdClickListener implements View.OnClickListener {
    private static final long THRESHOLD = 500;
    private long mLastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // With mLastClick starting at 0, the first click passes. After a click passes at 1000 ms,
        // one at 1300 is dropped (300 < 500) and one at 1500 passes.
        if (now - mLastClick >= THRESHOLD) {
            mLastClick = now;
            onThreadholdClick(v);
        }
    }

    public abstract void onThreadholdClick(View v);
}
