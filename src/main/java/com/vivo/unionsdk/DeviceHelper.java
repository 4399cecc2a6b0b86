/*
 * Adds up foreground time in playMillis from the elapsedRealtime clock, which keeps counting in
 * deep sleep and ignores wall-clock changes. A span opens only while monitoring is on and not
 * paused. It closes on onBackground, which also logs the running total. pauseMonitor closes any
 * open span before it sets paused. Nothing here resets playMillis.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.unionsdk.utils.LOG;

/** Measures the game's play time in the foreground while the monitor runs (for the service's play-time rules). */
public class DeviceHelper {

    private final Context context;
    private final int appType;
    private boolean monitoring;
    private boolean paused;
    /**
     * -1 means no span is open; any other value is the clock reading when the current span began.
     */
    private long foregroundSince = -1;
    private long playMillis;

    public DeviceHelper(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void startMonitor() {
        monitoring = true;
        paused = false;
        onForeground();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseMonitor() {
        onBackground();
        paused = true;
    }

    public void resumeMonitor() {
        paused = false;
        onForeground();
    }

    public void onForeground() {
        // The foregroundSince < 0 test stops a repeated onForeground from restarting the span that
        // is already running and losing its time.
        if (monitoring && !paused && foregroundSince < 0) {
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    public void onBackground() {
        if (foregroundSince >= 0) {
            // Example: a span opened at 5000 ms and closed at 8000 ms adds 3000 ms to playMillis.
            playMillis += SystemClock.elapsedRealtime() - foregroundSince;
            foregroundSince = -1;
            LOG.d("DeviceHelper", context.getPackageName() + " (type " + appType + ") played " + playMillis + " ms");
        }
    }
}
