/*
 * Reports whether this process counts as foreground by asking ActivityManager for its own memory
 * state. Lower importance numbers mean more important, so any value at or below
 * IMPORTANCE_FOREGROUND counts.
 */
package com.vivo.mobilead.manager;

import android.app.ActivityManager;

/** Whether this app is in the foreground now. */
public final class AppBackgroundManager {

    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppOnForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
