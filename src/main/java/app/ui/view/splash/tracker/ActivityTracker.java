package app.ui.view.splash.tracker;

import android.app.Activity;

import ad.manager.core.AppContextHolder;

/**
 * The activity in front, as the program's start keeps it (AppContextHolder).
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return AppContextHolder.getInstance().getActivity();
    }
}
